/*
 * Builds the task tab: a two-level expandable list whose groups and children come from string and
 * image array resources. Tapping a child opens the task-type screen through ARouter, passing
 * indexes that are derived from its position. The view is created in a fixed order: context, then
 * data, then the DB counter, views and the adapter. isAddView gates the refreshes that happen on
 * tab updates, resume and login.
 */
package com.welvevio.grideasylib.core.task.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welvevio.collection.UserTaskNum;
import com.welvevio.grideasylib.AppUserManager;
import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.common.fragment.BaseTabFragment;
import com.welvevio.grideasylib.core.index.activity.MainActivity;
import com.welvevio.grideasylib.core.my.activity.LoginActivity;
import com.welvevio.grideasylib.core.task.adapter.TaskExpandableListAdapter;
import com.welvevio.grideasylib.core.task.utils.TaskUtils;
import com.welvevio.grideasylib.core.task.vo.TaskChildVO;
import com.welvevio.grideasylib.db.manager.DynamicTaskManager;
import com.welvevio.libs.utils.GsonTools;
import com.welvevio.libs.utils.StringUtils;
import com.welvevio.libs.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务页面
 */
public class TaskFragment extends BaseTabFragment {

	private View rootView;
	private Context mContext;

	private ArrayList<String> groupList = new ArrayList<String>();
	private ArrayList<List<TaskChildVO>> childList = new ArrayList<List<TaskChildVO>>();
	private ExpandableListView expandableListView;
	private TaskExpandableListAdapter expandableListAdapter;

	private UserTaskNum userTaskInfo;
	private DynamicTaskManager dynamicTaskManager;
	private List<UserTaskNum> list = new ArrayList<UserTaskNum>();

	private int dynamicTaskCount = 0;
	private boolean isAddView = false;

	/***
	 * 初始化View界面
	 */
	@Override
	public View onCreateView(LayoutInflater layoutInflater) {
		// Marks the view as created, so updateRequestData and onResume only refresh after this
		// point.
		this.isAddView = true;
		rootView = layoutInflater.inflate(R.layout.task_fragment, null);
		this.mContext = getActivity();
		// Needs mContext, which is set just above, and must run before setupListeners, which
		// builds the adapter from groupList and childList.
		this.initData();
		
		dynamicTaskManager = new DynamicTaskManager(mContext);
		getTaskCount();
		initView();
		setupListeners();

		requestTaskNum(true);
		return rootView;
	}

	private void getTaskCount() {
		if (dynamicTaskManager != null) {
			dynamicTaskCount = dynamicTaskManager.taskCount();
		}
	}

	/***
	 * 初始化控件的事件监听
	 */
	private void setupListeners() {
		expandableListAdapter = new TaskExpandableListAdapter(mContext, groupList, childList);
		expandableListView.setAdapter(expandableListAdapter);

		// Every group starts expanded.
		int len = groupList.size();
		for (int i = 0; i < len; i++) {
			expandableListView.expandGroup(i);
		}

		expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
					long id) {
				// Positions are turned into 1-based values. For example, group 0 and child 2 give
				// taskType 1 and sceneType 3.
				String titile = childList.get(groupPosition).get(childPosition).getTitle();
				int dataType = TaskUtils.getDataType(mContext, titile);
				// A child whose title equals the incidentTask string shows the "expect" toast
				// instead of navigating.
				if(!titile.equals(mContext.getString(R.string.incidentTask)) && !titile.equals(mContext.getString(R.string.incidentTask))){
					ARouter.getInstance().build("/caiji/taskType")
                            .withInt("taskType", groupPosition + 1)
                            .withInt("dataType", dataType)
                            .withInt("sceneType", childPosition + 1)
                            .withString("title", titile)
                            .navigation();
				}else {
					ToastUtils.showToast(mContext,mContext.getString(R.string.expect) , Toast.LENGTH_SHORT);
				}
				
				// Returning true marks the click as handled.
				return true;
			}
		});
	}

	/***
	 * 初始化控件
	 */
	private void initView() {
		setTitleText(R.string.task_fragment);

		expandableListView = (ExpandableListView) rootView.findViewById(R.id.expandableListView);

		// 初始化要显示的数据
		list.clear();
		// list always holds a single default UserTaskNum.
		list.add(new UserTaskNum());
	}

	/***
	 * 提供网格列表的内容数据准备
	 */
	private void initData() {
		String[] groupTitles = mContext.getResources().getStringArray(R.array.taskGroupList);
		String[] smallTitles = mContext.getResources().getStringArray(R.array.specialTaskList);
		String[] commonTitles = mContext.getResources().getStringArray(R.array.everydayTaskList);

		TypedArray iconSmall = mContext.getResources().obtainTypedArray(R.array.specialTaskImageList);
		TypedArray iconCommon = mContext.getResources().obtainTypedArray(R.array.everydayTaskImageList);

		// Only two child lists are built, special and then everyday, so groups 0 and 1 pair with
		// them by index.
		int size = groupTitles.length;

		groupList.clear();
		childList.clear();

		for (int i = 0; i < size; i++) {
			groupList.add(groupTitles[i]);
		}

		List<TaskChildVO> childList0 = new ArrayList<TaskChildVO>();
		for (int j = 0; j < smallTitles.length; j++) {
			TaskChildVO taskChildVO = new TaskChildVO();
			// Only special-task children get a number, starting at 1.
			taskChildVO.setNumber(j + 1);
			// If the image array is shorter than the title array, getResourceId returns 0.
			taskChildVO.setPictureId(iconSmall.getResourceId(j, 0));
			taskChildVO.setTitle(smallTitles[j]);
			taskChildVO.setShow(true);
			childList0.add(taskChildVO);
		}
		childList.add(childList0);

		List<TaskChildVO> childList1 = new ArrayList<TaskChildVO>();
		for (int j = 0; j < commonTitles.length; j++) {
			TaskChildVO taskChildVO = new TaskChildVO();
			taskChildVO.setPictureId(iconCommon.getResourceId(j, 0));
			taskChildVO.setTitle(commonTitles[j]);
			taskChildVO.setShow(true);
			childList1.add(taskChildVO);
		}
		childList.add(childList1);

		// The TypedArrays are recycled only after every child has read its resource id.
		iconSmall.recycle();
		iconCommon.recycle();
	}

	private void requestTaskNum(boolean isAutoDissmiss) {
	}

	@Override
	protected void onResponseResult(JSONObject jsonObject, int requestCode) {
		try {
			// An empty result leaves userTaskInfo at its previous value.
			String result = jsonObject.getString("result");
			if (!StringUtils.isEmpty(result)) {
				userTaskInfo = GsonTools.getObject(result, UserTaskNum.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onHandlerErrorLogin() {
		super.onHandlerErrorLogin();
		requestTaskNum(true);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent date) {
		super.onActivityResult(requestCode, resultCode, date);

		switch (requestCode) {
		// Code 1 matches the login activity started in onClick.
		case 1:// 登录
			if (AppUserManager.isLogin()) {
				requestTaskNum(true);
			}
			break;
		}
	}

	private void updateTaskNumber() {
		if(AppUserManager.isLogin()) {
			getTaskCount();
			requestTaskNum(true);
		}
	}

	@Override
	public void updateRequestData() {
		if(isAddView)
			updateTaskNumber();
	}

	@Override
	public void onResume() {
		super.onResume();
		// This casts the host to MainActivity and refreshes only when tab index 2 is current and
		// the view has been created.
		if(((MainActivity)getActivity()).getCurrentIndex() == 2 && isAddView)
			updateTaskNumber();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		// Login is started with request code 1, which onActivityResult handles.
		if (id == R.id.adq_rightButton) {// 登录
			Intent mIntent = new Intent(mContext, LoginActivity.class);
			startActivityForResult(mIntent, 1);
		} else if (id == R.id.adq_leftButton) {// 返回
			getActivity().finish();
		}
	}
}
