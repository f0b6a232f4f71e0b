/*
 * Holds what is gathered for one building-filling task, on top of the shared TaskVO data: how
 * units, floors and rooms are numbered, which rooms are removed or renamed, exterior pictures,
 * four area ratings and the task's timing. Every member is a plain field with a getter and setter,
 * so other code fills and reads the object and nothing here computes or checks a value. TaskVO is
 * Serializable, so instances serialize together with their inherited fields. buildingName lives in
 * a field of this class rather than in TaskVO's.
 */
package com.welvevio.grideasylib.db.vo;

/**
 * 楼栋装填
 * 
 */
public class BuildingTaskVO extends TaskVO {
	/**
	 * Serialized copies can only be read back while this value matches; changing it makes older
	 * copies fail with an InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private int buildingId;
	/**
	 * Shadows TaskVO's private buildingName. The overridden accessors below read and write this
	 * field, so TaskVO's own copy stays null for objects built by these constructors.
	 */
	private String buildingName;
	/**
	 * Kept as an int flag rather than a boolean, so the bean property is named isUnit and the
	 * accessors are getIsUnit and setIsUnit.
	 */
	private int isUnit; // 是否单元
	private int unitNameRule; // 单元命名规则
	private int unitNameStart; // 单元起始名
	private int unitNameEnd; // 单元结束号
	private int unitNumber; // 单元个数

	/**
	 * The unit and floor counts are stored as given, next to their start and end numbers; none is
	 * computed from the others here, so callers keep them consistent.
	 */
	private int floorNumber; // 楼层个数
	private int floorStartNumber; // 楼层起始编号
	private int floorEndNumber; // 楼层结束号

	private int roomNameRule; // 房间命名规则
	private int roomNameStart; // 房间起始名
	private int roomNameEnd; // 房间结束号

	private int elevatorSize; // 电梯个数
	/**
	 * pictureList, deleteRoomList and standarRoomList each hold a whole list in one String; this
	 * class never splits or parses them, so the code that fills them decides the delimiter format.
	 */
	private String pictureList; // 外观图片地址
	private String deleteRoomList;// 删除房间编号
	private String standarRoomList;// 修改为标准房号
	/**
	 * The explicit 0 equals the int default, so all four ratings start at 0 until set.
	 */
	private int envorimentLevle = 0; // 楼宇情况、环境状况打分
	private int sanitationLevle;// 公共卫生
	private int propteryLevle; // 物业管理
	private int securityLevle; // 安全状况
	/**
	 * Start, end and total consumed time are independent longs; taskComsumeTime is not derived
	 * from the other two anywhere in this class.
	 */
	private long taskStartTime; // 任务开始时间
	private long taskEndTime; // 任务结束时间
	private String comment; // 备注
	private long taskComsumeTime; // 任务总消费时间
	/**
	 * Reached only through its own setter: the full constructor leaves it null and toString does
	 * not print it.
	 */
	private String unitList; // 单元字符

	public int getBuildingId() {
		return buildingId;
	}

	public void setBuildingId(int buildingId) {
		this.buildingId = buildingId;
	}

	public int getIsUnit() {
		return isUnit;
	}

	public void setIsUnit(int unit) {
		this.isUnit = unit;
	}

	public int getUnitNameRule() {
		return unitNameRule;
	}

	public void setUnitNameRule(int unitNameRule) {
		this.unitNameRule = unitNameRule;
	}

	public int getUnitNameStart() {
		return unitNameStart;
	}

	public void setUnitNameStart(int unitNameStart) {
		this.unitNameStart = unitNameStart;
	}

	public int getUnitNameEnd() {
		return unitNameEnd;
	}

	public void setUnitNameEnd(int unitNameEnd) {
		this.unitNameEnd = unitNameEnd;
	}

	public int getUnitNumber() {
		return unitNumber;
	}

	public void setUnitNumber(int unitSize) {
		this.unitNumber = unitSize;
	}

	public int getRoomNameRule() {
		return roomNameRule;
	}

	public void setRoomNameRule(int roomNameRule) {
		this.roomNameRule = roomNameRule;
	}

	public int getRoomNameStart() {
		return roomNameStart;
	}

	public void setRoomNameStart(int roomNameStart) {
		this.roomNameStart = roomNameStart;
	}

	public int getRoomNameEnd() {
		return roomNameEnd;
	}

	public void setRoomNameEnd(int roomNameEnd) {
		this.roomNameEnd = roomNameEnd;
	}

	public int getElevatorSize() {
		return elevatorSize;
	}

	public void setElevatorSize(int elevatorSize) {
		this.elevatorSize = elevatorSize;
	}

	public String getPictureList() {
		return pictureList;
	}

	public void setPictureList(String imageList) {
		this.pictureList = imageList;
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

	/**
	 * Leaves every field at 0 or null so the object can be filled step by step through the
	 * setters.
	 */
	public BuildingTaskVO() {
	}

	public long getTaskStartTime() {
		return taskStartTime;
	}

	public void setTaskStartTime(long taskStartTime) {
		this.taskStartTime = taskStartTime;
	}

	public long getTaskEndTime() {
		return taskEndTime;
	}

	public void setTaskEndTime(long taskEntTime) {
		this.taskEndTime = taskEntTime;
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

	/**
	 * Overrides TaskVO's accessor so the value stored here is what callers get, even when they
	 * hold the object as a TaskVO.
	 */
	@Override
	public String getBuildingName() {
		return buildingName;
	}

	@Override
	public void setBuildingName(String buildingName) {
		this.buildingName = buildingName;
	}

	public String getDeleteRoomList() {
		return deleteRoomList;
	}

	public void setDeleteRoomList(String deleteRoomList) {
		this.deleteRoomList = deleteRoomList;
	}

	public String getStandarRoomList() {
		return standarRoomList;
	}

	public void setStandarRoomList(String standarRoomList) {
		this.standarRoomList = standarRoomList;
	}

	public int getFloorNumber() {
		return floorNumber;
	}

	public void setFloorNumber(int floorNumber) {
		this.floorNumber = floorNumber;
	}

	public int getFloorStartNumber() {
		return floorStartNumber;
	}

	public void setFloorStartNumber(int floorStartNumber) {
		this.floorStartNumber = floorStartNumber;
	}

	public int getFloorEndNumber() {
		return floorEndNumber;
	}

	public void setFloorEndNumber(int floorEndNumber) {
		this.floorEndNumber = floorEndNumber;
	}

	/**
	 * Prints building, unit, floor, room, rating and timing fields in declaration order, taking
	 * buildingName from this class's own field; inherited TaskVO fields such as taskId do not
	 * appear.
	 */
	@Override
	public String toString() {
		return "BuildingTaskVO [buildingId=" + buildingId + ", buildingName="
				+ buildingName + ", isUnit=" + isUnit + ", unitNameRule="
				+ unitNameRule + ", unitNameStart=" + unitNameStart
				+ ", unitNameEnd=" + unitNameEnd + ", unitNumber=" + unitNumber
				+ ", floorNumber=" + floorNumber + ", floorStartNumber="
				+ floorStartNumber + ", floorEndNumber=" + floorEndNumber
				+ ", roomNameRule=" + roomNameRule + ", roomNameStart="
				+ roomNameStart + ", roomNameEnd=" + roomNameEnd
				+ ", elevatorSize=" + elevatorSize + ", pictureList="
				+ pictureList + ", deleteRoomList=" + deleteRoomList
				+ ", standarRoomList=" + standarRoomList + ", envorimentLevle="
				+ envorimentLevle + ", sanitationLevle=" + sanitationLevle
				+ ", propteryLevle=" + propteryLevle + ", securityLevle="
				+ securityLevle + ", taskStartTime=" + taskStartTime
				+ ", taskEndTime=" + taskEndTime + ", comment=" + comment
				+ ", taskComsumeTime=" + taskComsumeTime + "]";
	}

	/**
	 * Assigns each argument directly with no checks. super() is TaskVO's no-argument constructor,
	 * so inherited fields such as taskId, userId and saveTime stay 0 or null until their setters
	 * are called.
	 */
	public BuildingTaskVO(int buildingId, String buildingName, int isUnit,
			int unitNameRule, int unitNameStart, int unitNameEnd,
			int unitNumber, int floorNumber, int floorStartNumber,
			int floorEndNumber, int roomNameRule, int roomNameStart,
			int roomNameEnd, int elevatorSize, String pictureList, String deleteRoomList,
			String standarRoomList, int envorimentLevle, int sanitationLevle,
			int propteryLevle, int securityLevle, long taskStartTime,
			long taskEndTime, String comment, long taskComsumeTime) {
		super();
		this.buildingId = buildingId;
		this.buildingName = buildingName;
		this.isUnit = isUnit;
		this.unitNameRule = unitNameRule;
		this.unitNameStart = unitNameStart;
		this.unitNameEnd = unitNameEnd;
		this.unitNumber = unitNumber;
		this.floorNumber = floorNumber;
		this.floorStartNumber = floorStartNumber;
		this.floorEndNumber = floorEndNumber;
		this.roomNameRule = roomNameRule;
		this.roomNameStart = roomNameStart;
		this.roomNameEnd = roomNameEnd;
		this.elevatorSize = elevatorSize;
		this.pictureList = pictureList;
		this.deleteRoomList = deleteRoomList;
		this.standarRoomList = standarRoomList;
		this.envorimentLevle = envorimentLevle;
		this.sanitationLevle = sanitationLevle;
		this.propteryLevle = propteryLevle;
		this.securityLevle = securityLevle;
		this.taskStartTime = taskStartTime;
		this.taskEndTime = taskEndTime;
		this.comment = comment;
		this.taskComsumeTime = taskComsumeTime;
	}

	public String getUnitList() {
		return unitList;
	}

	public void setUnitList(String unitList) {
		this.unitList = unitList;
	}
}
