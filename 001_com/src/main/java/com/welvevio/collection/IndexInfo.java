/*
 * Read-only response holding the task points for the map or search. Each TaskVO carries one
 * point's identity, grouping, position, display data and progress.
 */
package com.welvevio.collection;

import java.io.Serializable;
import java.util.List;

/**
 * 地图/搜索返回的任务点列表，坐标为百度 BD-09。
 */
public class IndexInfo implements Serializable {

	/**
	 * Nothing initialises this list, so it stays null when the response carries none.
	 */
	private List<TaskVO> taskList;

	public List<TaskVO> getTaskList() {
		return taskList;
	}

	public static class TaskVO implements Serializable {

		private int taskId;
		/**
		 * 大于 0 时为一组任务，打开该组的任务列表
		 */
		private int parentId;
		private String name;
		private String address;
		/**
		 * lat and lng are primitive doubles, so a point without coordinates reads as 0,0 instead
		 * of failing.
		 */
		private double lat;
		private double lng;
		private String taskType;
		private String moduleName;
		private String iconUrl;
		/**
		 * 距离，单位米
		 */
		private int distance;
		/**
		 * finishRatio, taskCredits and gradeAstrict are kept as text. This class neither parses
		 * nor checks them.
		 */
		private String finishRatio;
		private String taskCredits;
		private String gradeAstrict;
		private boolean markRedDot;

		public int getTaskId() {
			return taskId;
		}

		public int getParentId() {
			return parentId;
		}

		public String getName() {
			return name;
		}

		public String getAddress() {
			return address;
		}

		public double getLat() {
			return lat;
		}

		public double getLng() {
			return lng;
		}

		public String getTaskType() {
			return taskType;
		}

		public String getModuleName() {
			return moduleName;
		}

		public String getIconUrl() {
			return iconUrl;
		}

		public int getDistance() {
			return distance;
		}

		public String getFinishRatio() {
			return finishRatio;
		}

		public String getTaskCredits() {
			return taskCredits;
		}

		public String getGradeAstrict() {
			return gradeAstrict;
		}

		public boolean isMarkRedDot() {
			return markRedDot;
		}
	}
}
