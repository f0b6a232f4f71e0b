/*
 * Carries one person record as a serializable bean. Accessors store and return each field
 * unchanged, with no validation of the card number or of any other text.
 */
package com.welvevio.collection;

import java.io.Serializable;
import java.util.Date;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class structure. Any field
 * change then breaks reading of earlier serialized forms.
 */
@SuppressWarnings("serial")
public class PopulationVo implements Serializable{
	
	private Integer populationId;//主键ID
	
	private String username;//姓名
	
	private String hourceAddress;//房屋地址
	
	private String houseCode;//房屋编号
	
	private String cardNumber;//身份证号码
	
	private Date lastUpdateTime;//最后更新时间
	
	private boolean locationEnable;//是否启用定位
	
	private String updateUserName;//最后更新用户
	
	/**
	 * This is a free-form String with no inline note, unlike its neighbours. No set of accepted
	 * values is checked anywhere in this class.
	 */
	private String poputionType;
	
	
	
	
	public String getPoputionType() {
		return poputionType;
	}

	public void setPoputionType(String poputionType) {
		this.poputionType = poputionType;
	}

	/**
	 * The primitive flag defaults to false, so a value that was never set reads the same as one
	 * explicitly disabled.
	 */
	public boolean isLocationEnable() {
		return locationEnable;
	}

	public void setLocationEnable(boolean locationEnable) {
		this.locationEnable = locationEnable;
	}

	public String getUpdateUserName() {
		return updateUserName;
	}
	
	public void setUpdateUserName(String updateUserName) {
		this.updateUserName = updateUserName;
	}
	
	public Integer getPopulationId() {
		return populationId;
	}
	
	public void setPopulationId(Integer populationId) {
		this.populationId = populationId;
	}
	
	public String getUsername() {
		return username;
	}
	
	public void setUsername(String username) {
		this.username = username;
	}
	
	public String getHourceAddress() {
		return hourceAddress;
	}
	
	public void setHourceAddress(String hourceAddress) {
		this.hourceAddress = hourceAddress;
	}
	
	public String getHouseCode() {
		return houseCode;
	}
	
	public void setHouseCode(String houseCode) {
		this.houseCode = houseCode;
	}
	
	public String getCardNumber() {
		return cardNumber;
	}
	
	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	/**
	 * Returns the stored Date object itself, so a caller that mutates it also changes this record.
	 */
	public Date getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(Date lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}
	
	
	

}
