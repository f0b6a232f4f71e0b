/*
 * Shows one type of the user's tasks, one page at a time. The task type comes from the fragment
 * arguments and is combined with the page number to build the request URL. The "result" array is
 * parsed into MyTask objects and passed to the shared list handling in the base class. The
 * progress dialog shows on every request until a page returns at least one task.
 */
package com.welvevio.grideasylib.core.task.fragment;

import android.os.Bundle;

import com.welvevio.collection.MyTask;
import com.welvevio.libs.utils.CommonUtils;
import com.welvevio.libs.utils.GsonTools;
import com.welvevio.libs.utils.LogUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：我的任务－－－已审核
 */
public class AuditedOkFragment extends TaskBaseFragment{

	private int taskType;
	private boolean isShowDialog = true;

	/**
	 * Stores taskType in the arguments bundle so onCreate can read it back, and it survives
	 * recreation; a missing value reads as 0.
	 */
	public static AuditedOkFragment newInstance(int taskType) {
		AuditedOkFragment fragment = new AuditedOkFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("taskType", taskType);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			taskType = args.getInt("taskType", 0);
		}
	}

	@Override
	protected void requestVillage(int pageNumber) {
		// For example, taskType 3 and page 2 give "/collection/task/mytask/3/2.do".
		String url = CommonUtils.getRequestAddressUrl(String.format("/collection/task/mytask/%1$s/%2$s.do",taskType,pageNumber));
		LogUtils.e("MY_Task url="+ url);
		sendRequest(0, url, null, isShowDialog);
	}

	@Override
	protected void onResult(JSONObject jsonObject, int requestCode) {
		try {
			List<MyTask> myTasks = GsonTools.getObjects(jsonObject.getString("result"), MyTask.class);
			if (myTasks != null && myTasks.size() > 0) {
				isShowDialog = false;
			}
			updateList(myTasks);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
