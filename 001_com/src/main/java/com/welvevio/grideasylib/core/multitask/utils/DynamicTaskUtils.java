/*
 * Builds a DynamicTaskVO for local storage from a task's details, the filled-form JSON and photo
 * JSON, the logged-in user and the current location. The store name comes from the child title if
 * there is one. Otherwise it is the form answer whose formId matches the task's title form id, or
 * else the task title. Null details give a null result.
 */
package com.welvevio.grideasylib.core.multitask.utils;

import com.welvevio.collection.TaskInfoDetail;
import com.welvevio.common.map.LocationUtils;
import com.welvevio.grideasylib.AppUserManager;
import com.welvevio.grideasylib.db.vo.DynamicTaskVO;
import com.welvevio.libs.utils.DateUtils;
import com.welvevio.libs.utils.StringUtils;
import com.orhanobut.logger.Logger;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicTaskUtils {

	/**
	 * 生成本地存储的任务
	 */
	public static DynamicTaskVO produceTaskInfo(
			TaskInfoDetail taskInfoDetail, String jsonArray,
			String photoJSONObject) {
		DynamicTaskVO dynamicTaskVO = null;
		if (taskInfoDetail != null) {
			dynamicTaskVO = new DynamicTaskVO();
			dynamicTaskVO.setTaskID(taskInfoDetail.getTaskId());
			if (AppUserManager.getLoginUserInfo() != null) {
				dynamicTaskVO.setUserId(AppUserManager.getLoginUserInfo()
						.getId());
			}

			if (StringUtils.isEmpty(taskInfoDetail.getChildTitle())) {
				String storeName = getContent(jsonArray, taskInfoDetail.getTaskTitleformId());
				if (!StringUtils.isEmpty(storeName)) {
					dynamicTaskVO.setTaskStoreName(storeName);
				} else {
					dynamicTaskVO.setTaskStoreName(taskInfoDetail.getTitle());
				}
			} else {

				dynamicTaskVO.setTaskStoreName(taskInfoDetail.getChildTitle());
			}

			String[] s = new String[]{"门楼牌任务", "调查问卷任务", "地址核实任务"};
			// getSceneType must be 1, 2 or 3 because it indexes the label array counting from 1.
			// Scene type 2 gives index 1, the questionnaire-task label; 0 or 4 throws
			// ArrayIndexOutOfBoundsException.
			String type = s[taskInfoDetail.getSceneType() - 1];

			Logger.d("type==" + type);
			dynamicTaskVO.setTaskType(type);
			dynamicTaskVO.setTaskReward(String.valueOf(taskInfoDetail.getCredits()));
			dynamicTaskVO.setTaskDifficultLevel(taskInfoDetail.getDifficulty());
			dynamicTaskVO.setTaskAddress(LocationUtils.getAddrStr());
			dynamicTaskVO.setLongitude(String.valueOf(LocationUtils.getLongitude()));
			dynamicTaskVO.setLatitude(String.valueOf(LocationUtils.getLatitude()));
			if (!StringUtils.isEmpty(taskInfoDetail.getTaskValidTime())) {

				Date date = DateUtils.getStringDateFormat(taskInfoDetail.getTaskValidTime());

				// A validity date that DateUtils cannot turn into a Date is stored as 0 instead of
				// leaving the overdue time unset.
				long dateFormat = date != null ? date.getTime() : 0;
				dynamicTaskVO.setTaskOverdueTime(dateFormat);
			}
			if (taskInfoDetail.getCloseDate() != null) {
				dynamicTaskVO.setTaskEndTime(taskInfoDetail.getCloseDate().getTime());
			}

			dynamicTaskVO.setTaskSaveTime(System.currentTimeMillis());
			// Both JSON strings are stored unchanged; getContent only reads the form string.
			dynamicTaskVO.setTaskBaseInfo(jsonArray);
			dynamicTaskVO.setTaskPhotoInfo(photoJSONObject);
		}
		return dynamicTaskVO;

	}

	/**
	 * Expects an object whose "formInfo" value parses as an array of objects. Returns the
	 * "content" of the first entry whose integer "formId" equals formId, so formInfo
	 * [{"formId":7,"content":"A"}] with formId 7 gives "A". A missing "formInfo" or any parse
	 * error gives null, and entries without "formId" are skipped.
	 */
	private static String getContent(String jString, int formId) {
		String result = null;
		if (!StringUtils.isEmpty(jString)) {
			try {
				JSONObject jsonObject = new JSONObject(jString);
				String array = jsonObject.getString("formInfo");
				if (!StringUtils.isEmpty(array)) {
					JSONArray jsonArray = new JSONArray(array);
					int length = jsonArray.length();
					JSONObject child;
					for (int i = 0; i < length; i++) {
						child = jsonArray.getJSONObject(i);
						if (child.has("formId")) {
							int id = child.getInt("formId");
							if (id == formId) {
								result = child.getString("content");
								break;
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

}
