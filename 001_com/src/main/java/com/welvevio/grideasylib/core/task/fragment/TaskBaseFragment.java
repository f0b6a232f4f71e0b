/*
 * Base class for paged task lists with pull-to-refresh and load-more. Subclasses send the request
 * in requestVillage and pass parsed tasks to updateList. pageNumber and fresh_state are shared
 * state: the refresh, load-more and retry handlers set them before each request, and updateList
 * reads them to decide whether to replace or append. On timeout or network failure, a failed
 * load-more page is rolled back.
 */
package com.welvevio.grideasylib.core.task.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvevio.collection.MyTask;
import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.common.fragment.BaseRequestFragment;
import com.welvevio.grideasylib.core.task.adapter.TaskAdapter;
import com.welvevio.grideasylib.widget.refreshlistview.OnRefreshListener;
import com.welvevio.grideasylib.widget.refreshlistview.RefreshListView;
import com.welvevio.libs.adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class TaskBaseFragment extends BaseRequestFragment {
	private RefreshListView mListView;
	private BaseListAdapter<MyTask> adapter;
	protected int pageNumber = 1;
	private List<MyTask> taskList;
	private View noNetworkLayout;
	private View noContentLayout;
	/**
	 * 1 means replace the list (refresh or first load); 2 means append a further page.
	 */
	int fresh_state = 1;
	private boolean isFirst = true;
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater) {
		// The view, its adapter and the first request are created only once; a cached rootView is
		// reused when the fragment's view is rebuilt.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.task_waiting_audit_activity, null);
			init();
			requestVillage(pageNumber);
		} else {
			// 缓存的rootView需要判断是否已经被加过parent，
			//如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		showNavigationBar(false);
		getNavigationBar().getLeftButton().setBackgroundResource(R.drawable.btn_back_selector);
		return rootView;
	}

	private void init() {
		mListView = (RefreshListView) rootView.findViewById(R.id.task_lorder_village_listview);
		mListView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				pageNumber = 1;
				fresh_state = 1;
				requestVillage(pageNumber);
			}

			@Override
			public void onLoadMoreData() {
				// Load-more moves to the next page; dataFailOperation undoes this if the request
				// fails.
				pageNumber ++;
				fresh_state = 2;
				requestVillage(pageNumber);
			}
		});
		adapter = setAdapter();
		if (adapter == null) {
			taskList = new ArrayList<>();
			// taskList must be the same list that backs the adapter, because updateList changes it
			// in place and then calls notifyDataSetChanged.
			adapter = new TaskAdapter(mContext, 4, taskList);
		} else {
			taskList = adapter.getList();
		}
		mListView.setAdapter(adapter);
		noContentLayout = rootView.findViewById(R.id.noContentLayout);
		noNetworkLayout = rootView.findViewById(R.id.noNetworkLayout);

		noNetworkLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.noNetworkLayout) {
			pageNumber = 1;
			requestVillage(pageNumber);
		}
	}

	protected abstract void requestVillage(int pageNumber);
	
	protected void updateList(List<MyTask> myTasks) {
		mListView.onRefreshFinish();
		if (fresh_state == 1) {
			taskList.clear();
			if (myTasks != null && myTasks.size() > 0) {
				noContentLayout.setVisibility(View.GONE);
				if (isFirst) {//第一次加载才设置
					mListView.setPullToRefreshEnable(true);
				}
				// Pages appear to hold 10 items, so a shorter page is treated as the last one. For
				// example, 7 tasks turns load-more off.
				if (myTasks.size() < 10) {
					mListView.setLoadingMoreEnable(false);
				}else {
					mListView.setLoadingMoreEnable(true);
				}
			}else{
				noContentLayout.setVisibility(View.VISIBLE);
			}
			isFirst = false;
		}else {
			if (myTasks == null || myTasks.size() < 10) {
				mListView.setLoadingMoreEnable(false);
			}
		}
		
		// A null result leaves the list as it is; on a refresh it has already been cleared, so the
		// list stays empty.
		if (myTasks != null) {
			taskList.addAll(myTasks);
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Subclasses can override this to supply their own adapter, whose getList becomes taskList.
	 * Returning null selects the default TaskAdapter.
	 */
	protected BaseListAdapter<MyTask> setAdapter(){
		return null;
	}

	protected abstract void onResult(JSONObject jsonObject, int requestCode);
	
	@Override
	protected void onResponseResult(JSONObject jsonObject, int requestCode) {
		// Any response hides the no-network view before the subclass parses it.
		noNetworkLayout.setVisibility(View.GONE);
		onResult(jsonObject, requestCode);
	}
	
	@Override
	protected void handlerOnTimeout(int requestCode) {
		super.handlerOnTimeout(requestCode);
		dataFailOperation();
	}
	
	@Override
	protected void networkFail(int requestCode) {
		super.networkFail(requestCode);
		dataFailOperation();
		// The no-network view replaces the list only when there is nothing to show.
		if (taskList.size() <=0) {
			noContentLayout.setVisibility(View.GONE);
			noNetworkLayout.setVisibility(View.VISIBLE);
		}
	}
	
	private void dataFailOperation(){
		mListView.onRefreshFinish();
		// For example, a load-more that moved the page from 2 to 3 and then failed resets it to 2,
		// so the next load-more asks for page 3 again.
		if (fresh_state == 2 && pageNumber > 1) {
			pageNumber--;
		}
	}
	
	@Override
	protected void onHandlerErrorLogin() {
		super.onHandlerErrorLogin();
		// After the login error is handled, the same page is requested again.
		requestVillage(pageNumber);
	}
	
	
}
