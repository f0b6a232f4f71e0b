/*
 * Shows a paged, pull-to-refresh list of general tasks, filtered by a data type and a status
 * handed in through ARouter. onCreate injects dataType, status and title, builds the list, hooks
 * up paging and loads page 1. Each response is parsed into MyGeneralTask rows in onResponseResult
 * and merged into dataList by updateList, where page 1 replaces the rows and later pages append.
 * Each row holds a nested list that shows every title/value field of its task.
 */
package com.welvevio.grideasylib.core.task.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.welvevio.collection.MyGeneralTask;
import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.common.base.BaseRequestActivity;
import com.welvevio.libs.adapter.common.BaseAdapterHelper;
import com.welvevio.libs.adapter.common.QuickAdapter;
import com.welvevio.libs.utils.CommonUtils;
import com.welvevio.libs.utils.HandleNetwrokResultUtils;
import com.welvevio.libs.utils.StringUtils;
import com.welvevio.grideasylib.widget.refreshlistview.OnRefreshListener;
import com.welvevio.grideasylib.widget.refreshlistview.RefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 任务列表
 *
 */
@Route(path = "/caiji/taskList")
public class TaskListActivity extends BaseRequestActivity {
    /**
     * dataType and status come from the launching route and go straight into the request path.
     * TaskTypeActivity opens this screen with status 0, 1 or 2.
     */
    @Autowired
    int dataType;
    @Autowired
    int status;
    @Autowired
    String title;
    private RefreshListView refreshListView;
    private QuickAdapter<MyGeneralTask> listAdapter;
    private List<MyGeneralTask> dataList = new ArrayList<MyGeneralTask>();
    /**
     * Page to request next. It is reset to 1 by pull-down, raised by load-more, and lowered after
     * an empty result string for a later page.
     */
    private int pageNumber = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_list_activity);
        // Injection must come before setupViews and requestList, which read title, dataType and
        // status. Without it the ints stay 0 and title stays null.
        ARouter.getInstance().inject(this);
        setupViews();
        setupListeners();
        requestList(true);
    }

    private void setupViews() {
        setTitleText(title);
        getNavigationBar().getLeftButton().setBackgroundResource(R.drawable.btn_back_selector);

        refreshListView = (RefreshListView) findViewById(R.id.refreshListView);
        listAdapter = new QuickAdapter<MyGeneralTask>(mContext, R.layout.task_list_item, dataList) {
            @Override
            protected void convert(BaseAdapterHelper baseAdapterHelper, MyGeneralTask myTask) {

                if (myTask != null) {

                    // The first field's value doubles as the row title, or empty text when the
                    // task has no fields. A null field list sets neither the title nor the inner
                    // list.
                    List<MyGeneralTask.ListField> taskList =myTask.getListFields();
                    if (taskList != null) {
                        baseAdapterHelper.setText(R.id.taskTitleTextView,  taskList.isEmpty() ? "" : taskList.get(0).getValue());
                        // Every row gets a fresh inner adapter over that task's own field list,
                        // and each field prints as its title and value through a formatted string
                        // resource.
                        baseAdapterHelper.setAdapter(R.id.listView, new QuickAdapter<MyGeneralTask.ListField>(mContext, R.layout.task_everyday_inner_list_item, taskList) {
                            @Override
                            protected void convert(BaseAdapterHelper baseAdapterHelper, MyGeneralTask.ListField listVo) {
                                if (listVo != null) {
                                    baseAdapterHelper.setText(R.id.textView, mContext.getString(R.string.task_type_title_value, listVo.getTitle(), listVo.getValue()));
                                }
                            }
                        });
                    }
                }
            }
        };
        refreshListView.setAdapter(listAdapter);

        // The empty view is added to the list's parent so it can stand in for the list when there
        // are no rows. The list must therefore have a ViewGroup parent.
        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.no_content_layout, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) refreshListView.getParent()).addView(emptyView);
        refreshListView.setEmptyView(emptyView);

    }

    /**
     * 请求任务列表
     */
    private void requestList(boolean showCancelLoading) {
        // All three values fill the path in order, e.g. dataType 3, status 1 and page 2 give
        // /collection/caiji/myGeneralTasks/3/1/2.do.
        String url = CommonUtils.getRequestAddressUrl(String.format("/collection/caiji/myGeneralTasks/%1$s/%2$s/%3$s.do", dataType, status, pageNumber));
        sendRequest(0, url, null, showCancelLoading);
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
                // The page is raised before the request so the next page is fetched.
                // onResponseResult undoes this if the result string is empty.
                pageNumber += 1;
                requestList(false);
            }
        });


        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


            }

        });
    }


    private void updateList(List<MyGeneralTask> listVos) {
        // The refresh state is cleared first, whatever the reply holds.
        refreshListView.onRefreshFinish();
        refreshListView.setPullToRefreshEnable(true);

        if (pageNumber == 1) {
            dataList.clear();
        }

        if (listVos != null && listVos.size() > 0) {
            // A page shorter than 10 rows is taken as the last one: 4 rows turn load-more off,
            // while 10 rows keep it on.
            refreshListView.setLoadingMoreEnable(listVos.size() < 10 ? false : true);
            dataList.addAll(listVos);
            listAdapter.replaceAll(dataList);
        } else {
            // Only the first page pushes an empty result, so the old rows are cleared and the
            // empty view appears. An empty later page keeps the current rows.
            if (pageNumber == 1) {
                listAdapter.replaceAll(dataList);
            }
            refreshListView.setLoadingMoreEnable(false);
        }
    }

    @Override
    protected void onResponseResult(JSONObject jsonObject, int requestCode) {
        super.onResponseResult(jsonObject, requestCode);
        // The result is parsed as a JSON array with fastjson. requestCode is not looked at, since
        // this screen sends only one kind of request.
        String msg = HandleNetwrokResultUtils.getResult(jsonObject);
        if (!StringUtils.isEmpty(msg)) {
            // An empty result string skips parsing and leaves the list unchanged; the refresh is
            // ended and an advanced page is stepped back.
            List<MyGeneralTask> listVos = JSON.parseArray(msg, MyGeneralTask.class);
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
