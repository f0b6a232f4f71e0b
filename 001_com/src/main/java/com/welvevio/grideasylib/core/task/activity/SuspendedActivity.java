/*
 * Shows a paged, pull-to-refresh list of cancelled tasks fetched from the server. onCreate builds
 * the list and its empty view, hooks up the refresh listener and loads page 1. Pull-down resets
 * pageNumber to 1, and load-more raises it before each request. Every response lands in
 * onResponseResult, which parses the JSON array into CancelTask rows and hands them to updateList.
 * There, page 1 replaces the rows in dataList and later pages are appended to it.
 */
package com.welvevio.grideasylib.core.task.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welvevio.collection.CancelTask;
import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.common.base.BaseRequestActivity;
import com.welvevio.libs.adapter.common.BaseAdapterHelper;
import com.welvevio.libs.adapter.common.QuickAdapter;
import com.welvevio.libs.utils.CommonUtils;
import com.welvevio.libs.utils.DateUtils;
import com.welvevio.libs.utils.GsonTools;
import com.welvevio.libs.utils.HandleNetwrokResultUtils;
import com.welvevio.libs.utils.LogUtils;
import com.welvevio.libs.utils.StringUtils;
import com.welvevio.grideasylib.widget.refreshlistview.OnRefreshListener;
import com.welvevio.grideasylib.widget.refreshlistview.RefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 挂起任务
 *
 */
@Route(path = "/caiji/taskSuspended")
public class SuspendedActivity extends BaseRequestActivity {

    private RefreshListView refreshListView;
    private QuickAdapter<CancelTask> adapter;
    private List<CancelTask> dataList = new ArrayList<CancelTask>();
    /**
     * Page to request next. It starts at 1, is set back to 1 by pull-down, is raised by load-more,
     * and is lowered again when a later page returns an empty result string.
     */
    private int pageNumber = 1;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_suspended_activity);
        mContext = this;
        setupViews();
        setupListeners();
        // The first load passes true for the loading flag, while refresh and load-more pass false.
        requestList(true);
    }

    private void setupViews() {
        setTitleText(R.string.task_suspend_task_title);

        getNavigationBar().getLeftButton().setBackgroundResource(R.drawable.btn_back_selector);

        refreshListView = (RefreshListView) findViewById(R.id.refreshListView);
        // Each row shows the task name, the scene type formatted into a string resource, and the
        // cancel time as yyyy-MM-dd HH:mm. A null item sets none of these views.
        adapter = new QuickAdapter<CancelTask>(mContext, R.layout.task_suspended_list_item, dataList) {
            @Override
            protected void convert(BaseAdapterHelper baseAdapterHelper, CancelTask item) {
                if (item != null) {
                    baseAdapterHelper.setText(R.id.taskTitleTextView, item.getTaskName());
                    baseAdapterHelper.setText(R.id.tvTaskSceneType, mContext.getString(R.string.mytask_scene_type, item.getTaskSceneType()));
                    baseAdapterHelper.setText(R.id.endDateTv, DateUtils.getTimeFormat("yyyy-MM-dd HH:mm", item.getCancelTime()));
                }
            }
        };
        refreshListView.setAdapter(adapter);

        // The empty view is added to the list's parent so it can take the list's place when the
        // adapter has no rows. This requires the list to sit inside a ViewGroup.
        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.no_content_layout, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) refreshListView.getParent()).addView(emptyView);
        refreshListView.setEmptyView(emptyView);
    }

    private void setupListeners() {
        refreshListView.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Pull-down starts again from the first page, so updateList clears the old rows.
                pageNumber = 1;
                requestList(false);
            }

            @Override
            public void onLoadMoreData() {
                // The page is raised before the request so the URL asks for the next page.
                // onResponseResult steps it back if the result string is empty.
                pageNumber += 1;
                requestList(false);
            }
        });
    }

    /**
     * 请求任务列表
     */
    private void requestList(boolean isShowCanelLoading) {
        // The page number fills the path, e.g. page 3 gives /collection/task/cancelTaskList/3.do,
        // which CommonUtils turns into a full request address.
        String url = CommonUtils.getRequestAddressUrl(String.format("/collection/task/cancelTaskList/%1$s.do", pageNumber));
        LogUtils.d("url====================" + url);
        sendRequest(0, url, null, isShowCanelLoading);
    }

    private void updateList(List<CancelTask> listVos) {
        // Ends any refresh or load-more in progress and re-enables pull-down, whatever the reply
        // holds.
        refreshListView.onRefreshFinish();
        refreshListView.setPullToRefreshEnable(true);

        if (pageNumber == 1) {
            dataList.clear();
        }

        if (listVos != null && listVos.size() > 0) {
            // Fewer than 10 rows is taken as the last page: 7 rows turn load-more off, while
            // exactly 10 keep it on so the next page can be requested.
            refreshListView.setLoadingMoreEnable(listVos.size() < 10 ? false : true);
            dataList.addAll(listVos);
            adapter.replaceAll(dataList);
        } else {

            // An empty first page still pushes the cleared list to the adapter, so old rows
            // disappear and the empty view shows. An empty later page keeps the current rows.
            if (pageNumber == 1) {
                adapter.replaceAll(dataList);
            }

            refreshListView.setLoadingMoreEnable(false);
        }
    }

    @Override
    protected void onResponseResult(JSONObject jsonObject, int requestCode) {
        super.onResponseResult(jsonObject, requestCode);
        // requestCode is not checked because this screen sends only one kind of request.
        String jsonArrayStr = HandleNetwrokResultUtils.getResult(jsonObject);
        // An empty result string skips updateList, leaving the rows as they were; the refresh is
        // ended and an advanced page is stepped back.
        if (!StringUtils.isEmpty(jsonArrayStr)) {
            List<CancelTask> listVos = GsonTools.getObjects(jsonArrayStr, CancelTask.class);
            updateList(listVos);
        } else {
            refreshListView.onRefreshFinish();
            refreshListView.setPullToRefreshEnable(true);
            if (pageNumber > 1) {
                pageNumber -= 1;
            }
        }
    }


}
