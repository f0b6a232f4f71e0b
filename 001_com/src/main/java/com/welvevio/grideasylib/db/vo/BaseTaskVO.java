/*
 * Holds the collected details of one survey task on top of TaskVO: developer and property
 * contacts, fees, area, parking, building numbering, facilities, four ratings, a comment and the
 * collection duration. Eight numeric fields start at DEFAUL_INT (-1), while the building count and
 * the four rating fields start at 0. An object made with the no-argument constructor therefore
 * reports -1 or 0 for every field that no setter assigned. The long constructor assigns every
 * field declared here except villageFacilityIdList, which stays null until its setter runs. The
 * accessors only read and write fields and perform no checks.
 */
package com.welvevio.grideasylib.db.vo;

import java.util.List;

public class BaseTaskVO extends TaskVO {
	/**
	 * @desc 默认整型变量值
	 * */
	public final static int DEFAUL_INT=-1;
	/**
	 * Fixed version number used by Java serialization, so serialized instances stay readable while
	 * the field set is unchanged.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Starts at -1, as do the next seven numeric fields, so getPropertyFee returns -1 until
	 * something assigns it.
	 */
	private double propertyFee=DEFAUL_INT;
	private double areaSize=DEFAUL_INT;
	private int parkingType=DEFAUL_INT;
	private int parkingNumber=DEFAUL_INT;
	private double parkingFee=DEFAUL_INT;
	private int buildingNameRule=DEFAUL_INT;
	private int buildingNameStart=DEFAUL_INT;
	private int buildingNmaeEnd=DEFAUL_INT;
	private String developerName;
	private String propertyName;
	private String propertyPhone;
	private String villageFacility;
	/**
	 * Has no initializer, so it starts at 0, as do the four rating fields below, unlike the -1
	 * fields above.
	 */
	private int buildingNumber;
	private String buildingTypeName;
	/**
	 * Per the constructor's doc, this is a building list already turned into one string; nothing
	 * in this class converts it either way.
	 */
	private String buildList;
	/**
	 * Per the constructor's doc, this is a picture list turned into a string; its format is set
	 * wherever it is written.
	 */
	private String pictureList;
	private int envorimentLevle;
	private int sanitationLevle;
	private int propteryLevle;
	private int securityLevle;
	private String comment;
	/**
	 * The unit is not fixed here; the stored value is passed through as given.
	 */
	private long taskComsumeTime;//任务的采集时长
	
	
	/**
	 * Leaves every field at its declared default: -1, 0 or null.
	 */
	public BaseTaskVO() {
	}
	/**
	 * @category 构造函数
	 * @param developerName 开发商名称
	 * @param propertyName 物业名称
	 * @param propertyPhone 物业电话
	 * @param areaSize 小区总面积
	 * @param parkingType 停车类型
	 * @param parkingNumber 停车位数量
	 * @param parkingFee 停车位费
	 * @param villageFacility 小区配套设施
	 * @param buildingNameRule 楼栋号编排规则
	 * @param buildingNameStart 楼栋号起始值
	 * @param buildingNmaeEnd 楼栋号截至值
	 * @param buildingNumber 楼栋数
	 * @param buildingTypeName 楼栋类别Name
	 * @param buildList String 楼栋数组转化成的字符串名称
	 * @param pictureList 图片list数组转化成字符串
	 * @param envorimentLevle 环境等级
	 * @param sanitationLevle 卫生等级
	 * @param propteryLevle 物业等级
	 * @param securityLevle 安保等级
	 * @param comment 评论
	 * 
	 * */
	public BaseTaskVO(String developerName, String propertyName,
			String propertyPhone, double propertyFee, double areaSize,
			int parkingType, int parkingNumber, double parkingFee,
			String villageFacility, int buildingNameRule,
			int buildingNameStart, int buildingNmaeEnd, int buildingNumber,
			String buildingTypeName, String buildList, String pictureList,
			int envorimentLevle, int sanitationLevle, int propteryLevle,
			int securityLevle, String comment,long taskComsumeTime) {
		// The arguments are positional and several neighbours share a type: parkingType and
		// parkingNumber are both int, and propertyFee and areaSize are both double. A swapped pair
		// therefore compiles without error. propertyFee (fourth) and taskComsumeTime (last) are
		// missing from the doc above.
		super();
		this.developerName = developerName;
		this.propertyName = propertyName;
		this.propertyPhone = propertyPhone;
		this.propertyFee = propertyFee;
		this.areaSize = areaSize;
		this.parkingType = parkingType;
		this.parkingNumber = parkingNumber;
		this.parkingFee = parkingFee;
		this.villageFacility = villageFacility;
		this.buildingNameRule = buildingNameRule;
		this.buildingNameStart = buildingNameStart;
		this.buildingNmaeEnd = buildingNmaeEnd;
		this.buildingNumber = buildingNumber;
		this.buildingTypeName = buildingTypeName;
		this.buildList = buildList;
		this.pictureList = pictureList;
		this.envorimentLevle = envorimentLevle;
		this.sanitationLevle = sanitationLevle;
		this.propteryLevle = propteryLevle;
		this.securityLevle = securityLevle;
		this.comment = comment;
		this.taskComsumeTime=taskComsumeTime;
	}
	public String getDeveloperName() {
		return developerName;
	}
	public void setDeveloperName(String developerName) {
		this.developerName = developerName;
	}
	public String getPropertyName() {
		return propertyName;
	}
	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}
	public String getPropertyPhone() {
		return propertyPhone;
	}
	public void setPropertyPhone(String propertyPhone) {
		this.propertyPhone = propertyPhone;
	}
	/**
	 * Returns -1 when neither the long constructor nor the setter has assigned a fee.
	 */
	public double getPropertyFee() {
		return propertyFee;
	}
	public void setPropertyFee(double propertyFee) {
		this.propertyFee = propertyFee;
	}
	public double getAreaSize() {
		return areaSize;
	}
	public void setAreaSize(double areaSize) {
		this.areaSize = areaSize;
	}
	public int getParkingType() {
		return parkingType;
	}
	public void setParkingType(int parkingType) {
		this.parkingType = parkingType;
	}
	public int getParkingNumber() {
		return parkingNumber;
	}
	public void setParkingNumber(int parkingNumber) {
		this.parkingNumber = parkingNumber;
	}
	public double getParkingFee() {
		return parkingFee;
	}
	public void setParkingFee(double parkingFee) {
		this.parkingFee = parkingFee;
	}
	public String getVillageFacility() {
		return villageFacility;
	}
	public void setVillageFacility(String villageFacility) {
		this.villageFacility = villageFacility;
	}
	/**
	 * Returns -1 until assigned, like the start and end values that follow it.
	 */
	public int getBuildingNameRule() {
		return buildingNameRule;
	}
	public void setBuildingNameRule(int buildingNameRule) {
		this.buildingNameRule = buildingNameRule;
	}
	public int getBuildingNameStart() {
		return buildingNameStart;
	}
	public void setBuildingNameStart(int buildingNameStart) {
		this.buildingNameStart = buildingNameStart;
	}
	public int getBuildingNmaeEnd() {
		return buildingNmaeEnd;
	}
	public void setBuildingNmaeEnd(int buildingNmaeEnd) {
		this.buildingNmaeEnd = buildingNmaeEnd;
	}
	public int getBuildingNumber() {
		return buildingNumber;
	}
	public void setBuildingNumber(int buildingNumber) {
		this.buildingNumber = buildingNumber;
	}
	public String getBuildingTypeName() {
		return buildingTypeName;
	}
	public void setBuildingTypeName(String buildingTypeName) {
		this.buildingTypeName = buildingTypeName;
	}
	public String getBuildList() {
		return buildList;
	}
	public void setBuildList(String buildList) {
		this.buildList = buildList;
	}
	public String getPictureList() {
		return pictureList;
	}
	public void setPictureList(String pictureList) {
		this.pictureList = pictureList;
	}
	public int getEnvorimentLevle() {
		return envorimentLevle;
	}
	public void setEnvorimentLevle(int envorimentLevle) {
		this.envorimentLevle = envorimentLevle;
	}
	public int getSanitationLevle() {
		return sanitationLevle;
	}
	public void setSanitationLevle(int sanitationLevle) {
		this.sanitationLevle = sanitationLevle;
	}
	public int getPropteryLevle() {
		return propteryLevle;
	}
	public void setPropteryLevle(int propteryLevle) {
		this.propteryLevle = propteryLevle;
	}
	public int getSecurityLevle() {
		return securityLevle;
	}
	public void setSecurityLevle(int securityLevle) {
		this.securityLevle = securityLevle;
	}
	public long getTaskComsumeTime() {
		return taskComsumeTime;
	}
	public void setTaskComsumeTime(long taskComsumeTime) {
		this.taskComsumeTime = taskComsumeTime;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	@Override
	public String toString() {
		// Lists every field declared in this class except villageFacilityIdList, and none of
		// TaskVO's fields.
		return "BaseTaskVO [developerName=" + developerName + ", propertyName="
				+ propertyName + ", propertyPhone=" + propertyPhone
				+ ", propertyFee=" + propertyFee + ", areaSize=" + areaSize
				+ ", parkingType=" + parkingType + ", parkingNumber="
				+ parkingNumber + ", parkingFee=" + parkingFee
				+ ", villageFacility=" + villageFacility + ", buildingNameRule="
				+ buildingNameRule + ", buildingNameStart=" + buildingNameStart
				+ ", buildingNmaeEnd=" + buildingNmaeEnd + ", buildingNumber="
				+ buildingNumber + ", buildingTypeName=" + buildingTypeName
				+ ", buildList=" + buildList + ", pictureList=" + pictureList
				+ ", envorimentLevle=" + envorimentLevle + ", sanitationLevle="
				+ sanitationLevle + ", propteryLevle=" + propteryLevle
				+ ", securityLevle=" + securityLevle + ", comment=" + comment
				+ ", taskComsumeTime=" + taskComsumeTime + "]";
	}
	/**
	 * Returns the stored list itself, or null if the setter was never called.
	 */
	public List<Integer> getVillageFacilityIdList() {
		return villageFacilityIdList;
	}
	/**
	 * Stores the caller's list reference without copying it, so later changes to that list show up
	 * through the getter.
	 */
	public void setVillageFacilityIdList(List<Integer> villageFacilityIdList) {
		this.villageFacilityIdList = villageFacilityIdList;
	}
	/**
	 * Separate from the villageFacility string; neither constructor sets it, so it starts null.
	 */
	private List<Integer> villageFacilityIdList;
	
	
}
