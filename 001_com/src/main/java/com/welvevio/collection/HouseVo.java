/*
 * Carries one house record as a serializable bean. Each getter and setter reads or writes one
 * field with no checks, so values stay null, or false for the flag, until they are set.
 */
package com.welvevio.collection;

import java.io.Serializable;
import java.util.Date;

/**
 * With serial warnings suppressed and no serialVersionUID, Java derives the version id from the
 * class shape. Adding or renaming a field therefore makes older serialized copies fail to
 * deserialize with InvalidClassException.
 */
@SuppressWarnings("serial")
public class HouseVo implements Serializable{
	
	private Integer houseId;//主键ID
	private String mlpType;//门牌类型
	private String mlpNnumber;//门牌号
	private String buildingCode;//楼幢号
	private String houseCode;//房屋编码
	private String updateUserName;//最后更新用户
	private Date lastUpdateTime;//最后更新时间
	private boolean locationEnable;//是否启用定位
	
	public String getBuildingCode() {
		return buildingCode;
	}

	public void setBuildingCode(String buildingCode) {
		this.buildingCode = buildingCode;
	}

	
	/**
	 * The boolean getter uses the is prefix, so bean-based mappers see the property as
	 * locationEnable. Renaming either accessor changes that property name.
	 */
	public boolean isLocationEnable() {
		return locationEnable;
	}

	public void setLocationEnable(boolean locationEnable) {
		this.locationEnable = locationEnable;
	}

	public Integer getHouseId() {
		return houseId;
	}
	
	public void setHouseId(Integer houseId) {
		this.houseId = houseId;
	}
	
	public String getMlpType() {
		return mlpType;
	}
	
	public void setMlpType(String mlpType) {
		this.mlpType = mlpType;
	}
	
	public String getMlpNnumber() {
		return mlpNnumber;
	}
	
	public void setMlpNnumber(String mlpNnumber) {
		this.mlpNnumber = mlpNnumber;
	}
	
	public String getHouseCode() {
		return houseCode;
	}
	
	public void setHouseCode(String houseCode) {
		this.houseCode = houseCode;
	}
	
	public String getUpdateUserName() {
		return updateUserName;
	}
	
	public void setUpdateUserName(String updateUserName) {
		this.updateUserName = updateUserName;
	}
	
	public Date getLastUpdateTime() {
		return lastUpdateTime;
	}
	
	public void setLastUpdateTime(Date lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}


	
}
