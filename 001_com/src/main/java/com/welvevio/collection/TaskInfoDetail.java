/*
 * Holds one task's display and state data as a serializable bean: identity, rewards and audit
 * settings, address parts and coordinates, parent and child links, the user's own claim of the
 * task, and detail rows of the inner TaskDetailsInfo type. Every accessor reads or writes a single
 * field with no checks or derived values. Fields keep Java defaults (0, false, null) until a
 * setter or reflective mapper fills them, and status values are plain ints that callers must
 * interpret.
 */
package com.welvevio.collection;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class TaskInfoDetail implements Serializable {
	/**
	 * These int codes cover 0 to 4 and are separate from the TaskStatus enum, whose ids reuse the
	 * same numbers for other constants. For example, 1 is offline here but ONPROGRESS there, so an
	 * int must be read against the set it came from.
	 */
	public static final int offline = 1;
	public static final int get_task = 3;
	public static final int start_task = 2;
	public static final int un_get = 4;
	public static final int task_finish = 0;

	/**
	 * The fixed UID lets serialized copies still load after compatible field additions. Changing
	 * it makes older copies fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Primitive ints such as taskId default to 0 when never set, so 0 cannot be told apart from an
	 * absent value.
	 */
	private int taskId;
	private String taskName;
	private String title;
	private int difficulty;
	private int auditDays;//审核天数
	private Date closeDate;// 任务结束日期
	private int credits;// 积分
	private boolean locationEnabled;//定位是否启用
	/**
	 * Any int is accepted here. Nothing checks it against the constants above or against
	 * TaskStatus.
	 */
	private int status;// 任务状态
	private boolean display;// 是否可见
	private int maxAmount;// 该任务最大可领取任务数量
	private String taskAgreement;// 任务协议
	private String taskAgreementUrl;// 《任务协议》
	private String taskValidTime;// 任务有效期
	private String childTitle;// 审核不通过的子任务标题
	private int taskTitleformId;// 审核不通过时，点击进入查看页面的表单id
	private long moduleId;// 标识列表中不同的行
	private String province;//省
	private String city;//市
	private String region;//区县
	private String street;//街道
	private String address; //具体地址
	/**
	 * These are boxed Doubles, unlike the primitive coordinates in SubmitTask, so a missing
	 * coordinate stays null. Writing double x = getGpsLng() on an unset value throws
	 * NullPointerException.
	 */
	private Double gpsLng;//gps经度
	private Double gpsLat;//gps纬度
	private int sceneType; //场景类型
	private String flowNum;//流水号
	private String extDesc;//外部描述
	private boolean manySubmit;//任务是否允许被重复多次领取保存在本地
	/**
	 * Progress and counts such as receiveNum are held as text. Nothing here parses them, so
	 * whatever format arrives is kept as is.
	 */
	private String finishRatio;//任务完成进度
	private int createTask;//是否为用户自建任务
	private String iconUrl;//任务列表请求任务图标
	private String receiveNum;//任务已被领取的数量
	private String gradeAstrict;//用户的任务等级限定
	/**
	 * The getter hands back this same list, so callers that add or remove rows change this
	 * object's state directly.
	 */
	private List<TaskDetailsInfo> taskDetailsInfos;//自建任务的任务详情列表
	private int type;//父子任务类型
	private int parentId;//父任务id
	private boolean canDelete;//是否可删除
	private boolean subtask;//父任务为false,子任务为true
	private boolean canEditName;//是否可修改任务点名称(true可以修改，false不可以修改)
	private boolean showCode;//是否属于场景任务
	private int finishFlag; //控制跳转
	private String sceneTypeName;//任务场景类型名称
    private int userTaskId;//用户领取到的任务id
    /**
     * This is independent of status; setting one never updates the other.
     */
    private int userTaskStatus;//用户任务的任务状态
    private boolean finish; //任务是否已完成
    private boolean previewFlag; //任务预览强制关闭
    private int remains; //任务剩余数量
    private String remarks; //任务备注
    private String taskType; //任务类型id
    private int flag;
    private String auditInfo;
    private String taskAddress;//任务地址
    private String taskCode;//任务编号
    
	public List<TaskDetailsInfo> getTaskDetailsInfos() {
		return taskDetailsInfos;
	}

	public void setTaskDetailsInfos(List<TaskDetailsInfo> taskDetailsInfos) {
		this.taskDetailsInfos = taskDetailsInfos;
	}

	/**
	 * As a non-static inner class, each row holds a hidden reference to the TaskInfoDetail it was
	 * built from. It can only be created as outer.new TaskDetailsInfo(...), and Java serialization
	 * writes that outer object along with the row.
	 */
	public class TaskDetailsInfo implements Serializable{
		private static final long serialVersionUID = 1L;
		private String title;//标题
		private String subtitle;//副标题
		private String subtitleValue;//副标题值
		private String text;//内容
		private String subType;//类别
		private String subtitleText;

		/**
		 * Leaves all six strings null so they can be filled through setters.
		 */
		public TaskDetailsInfo() {
			super();
		}

		/**
		 * Sets only title and text. For example, new TaskDetailsInfo("A", "B") still has null
		 * subtitle, subtitleValue, subType and subtitleText.
		 */
		public TaskDetailsInfo(String title, String text) {
			super();
			this.title = title;
			this.text = text;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getSubtitle() {
			return subtitle;
		}

		public void setSubtitle(String subtitle) {
			this.subtitle = subtitle;
		}

		public String getSubtitleValue() {
			return subtitleValue;
		}

		public void setSubtitleValue(String subtitleValue) {
			this.subtitleValue = subtitleValue;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getSubType() {
			return subType;
		}

		public void setSubType(String subType) {
			this.subType = subType;
		}

		public String getSubtitleText() {
			return subtitleText;
		}

		public void setSubtitleText(String subtitleText) {
			this.subtitleText = subtitleText;
		}

	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getTaskId() {
		return taskId;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public int getDifficulty() {
		return difficulty;
	}

	public void setDifficulty(int difficulty) {
		this.difficulty = difficulty;
	}

	public int getAuditDays() {
		return auditDays;
	}

	public void setAuditDays(int auditDays) {
		this.auditDays = auditDays;
	}

	/**
	 * Returns the stored Date itself, not a copy, so mutating the result moves this task's close
	 * date.
	 */
	public Date getCloseDate() {
		return closeDate;
	}

	public void setCloseDate(Date closeDate) {
		this.closeDate = closeDate;
	}

	public int getCredits() {
		return credits;
	}

	public void setCredits(int credits) {
		this.credits = credits;
	}

	public boolean isLocationEnabled() {
		return locationEnabled;
	}

	public void setLocationEnabled(boolean locationEnabled) {
		this.locationEnabled = locationEnabled;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public boolean isDisplay() {
		return display;
	}

	public void setDisplay(boolean display) {
		this.display = display;
	}

	public int getMaxAmount() {
		return maxAmount;
	}

	public void setMaxAmount(int maxAmount) {
		this.maxAmount = maxAmount;
	}

	public String getTaskAgreement() {
		return taskAgreement;
	}

	public void setTaskAgreement(String taskAgreement) {
		this.taskAgreement = taskAgreement;
	}

	public String getTaskAgreementUrl() {
		return taskAgreementUrl;
	}

	public void setTaskAgreementUrl(String taskAgreementUrl) {
		this.taskAgreementUrl = taskAgreementUrl;
	}

	public String getTaskValidTime() {
		return taskValidTime;
	}

	public void setTaskValidTime(String taskValidTime) {
		this.taskValidTime = taskValidTime;
	}

	public String getChildTitle() {
		return childTitle;
	}

	public void setChildTitle(String childTitle) {
		this.childTitle = childTitle;
	}

	public int getTaskTitleformId() {
		return taskTitleformId;
	}

	public void setTaskTitleformId(int taskTitleformId) {
		this.taskTitleformId = taskTitleformId;
	}

	public long getModuleId() {
		return moduleId;
	}

	public void setModuleId(long moduleId) {
		this.moduleId = moduleId;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * May return null; the primitive lat and lng in SubmitTask never do.
	 */
	public Double getGpsLng() {
		return gpsLng;
	}

	public void setGpsLng(Double gpsLng) {
		this.gpsLng = gpsLng;
	}

	public Double getGpsLat() {
		return gpsLat;
	}

	public void setGpsLat(Double gpsLat) {
		this.gpsLat = gpsLat;
	}

	public int getSceneType() {
		return sceneType;
	}

	public void setSceneType(int sceneType) {
		this.sceneType = sceneType;
	}

	public String getFlowNum() {
		return flowNum;
	}

	public void setFlowNum(String flowNum) {
		this.flowNum = flowNum;
	}

	public String getExtDesc() {
		return extDesc;
	}

	public void setExtDesc(String extDesc) {
		this.extDesc = extDesc;
	}

	/**
	 * The is prefix makes bean mappers name this property manySubmit; a get prefix would be needed
	 * only for a boxed Boolean.
	 */
	public boolean isManySubmit() {
		return manySubmit;
	}

	public void setManySubmit(boolean manySubmit) {
		this.manySubmit = manySubmit;
	}

	public String getFinishRatio() {
		return finishRatio;
	}

	public void setFinishRatio(String finishRatio) {
		this.finishRatio = finishRatio;
	}

	/**
	 * createTask is an int, not a boolean, so any value is stored without being narrowed to a yes
	 * or no.
	 */
	public int getCreateTask() {
		return createTask;
	}

	public void setCreateTask(int createTask) {
		this.createTask = createTask;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getReceiveNum() {
		return receiveNum;
	}

	public void setReceiveNum(String receiveNum) {
		this.receiveNum = receiveNum;
	}

	public String getGradeAstrict() {
		return gradeAstrict;
	}

	public void setGradeAstrict(String gradeAstrict) {
		this.gradeAstrict = gradeAstrict;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * parentId is stored as given. Nothing here checks it against subtask or type, so a parent
	 * task can carry a non-zero parentId.
	 */
	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public boolean isCanDelete() {
		return canDelete;
	}

	public void setCanDelete(boolean canDelete) {
		this.canDelete = canDelete;
	}

	/**
	 * The subtask flag is set separately from parentId and type; the setters keep no link between
	 * the three.
	 */
	public boolean isSubtask() {
		return subtask;
	}

	public void setSubtask(boolean subtask) {
		this.subtask = subtask;
	}

	public boolean isCanEditName() {
		return canEditName;
	}

	public void setCanEditName(boolean canEditName) {
		this.canEditName = canEditName;
	}

	public boolean isShowCode() {
		return showCode;
	}

	public void setShowCode(boolean showCode) {
		this.showCode = showCode;
	}

	public int getFinishFlag() {
		return finishFlag;
	}

	public void setFinishFlag(int finishFlag) {
		this.finishFlag = finishFlag;
	}

	public String getAuditInfo() {
		return auditInfo;
	}

	public void setAuditInfo(String auditInfo) {
		this.auditInfo = auditInfo;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getTaskType() {
		return taskType;
	}

	public void setTaskType(String taskType) {
		this.taskType = taskType;
	}

	public int getRemains() {
		return remains;
	}

	public void setRemains(int remains) {
		this.remains = remains;
	}

	public boolean isPreviewFlag() {
		return previewFlag;
	}

	public void setPreviewFlag(boolean previewFlag) {
		this.previewFlag = previewFlag;
	}

	public String getTaskAddress() {
		return taskAddress;
	}

	public void setTaskAddress(String taskAddress) {
		this.taskAddress = taskAddress;
	}

	public String getTaskCode() {
		return taskCode;
	}

	public void setTaskCode(String taskCode) {
		this.taskCode = taskCode;
	}

	/**
	 * userTaskId is separate from taskId: one task can map to several user task ids, and this bean
	 * keeps only one of them.
	 */
	public int getUserTaskId() {
		return userTaskId;
	}

	public void setUserTaskId(int userTaskId) {
		this.userTaskId = userTaskId;
	}

	public int getUserTaskStatus() {
		return userTaskStatus;
	}

	public void setUserTaskStatus(int userTaskStatus) {
		this.userTaskStatus = userTaskStatus;
	}

	public boolean isFinish() {
		return finish;
	}

	public void setFinish(boolean finish) {
		this.finish = finish;
	}
	/**
	 * sceneTypeName is stored apart from sceneType, so changing one leaves the other as it was.
	 */
	public String getSceneTypeName() {
		return sceneTypeName;
	}
	public void setSceneTypeName(String sceneTypeName) {
		this.sceneTypeName = sceneTypeName;
	}

}
