/*
 * Shows the everyday-task drafts saved locally for one data type, read from the database once when
 * the screen is created. Each draft's stored display JSON is parsed into title/value pairs. The
 * first pair's value becomes the row heading, and all pairs fill a nested list under it. An empty
 * view is attached so the list shows placeholder content when no drafts exist.
 */
package com.welvevio.grideasylib.core.task.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.welvevio.collection.MyGeneralTask;
import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.common.base.BaseRequestActivity;
import com.welvevio.grideasylib.db.manager.EverydayTaskManager;
import com.welvevio.grideasylib.db.vo.EverydayTaskVO;
import com.welvevio.grideasylib.widget.refreshlistview.RefreshListView;
import com.welvevio.libs.adapter.common.BaseAdapterHelper;
import com.welvevio.libs.adapter.common.QuickAdapter;
import com.welvevio.libs.utils.GsonTools;

import java.util.List;

/**
 * 已保存的日常任务草稿（dataType 类），每条列出保存时的显示字段
 */
@Route(path = "/caiji/taskEverydaySave")
public class EverydaySaveTaskActivity extends BaseRequestActivity {

    /**
     * Filled from the route's extras by inject(this) in onCreate, and read by the query below.
     */
    @Autowired
    int dataType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_list_activity);
        // Must run before the query so that dataType holds the routed value instead of the default
        // 0.
        ARouter.getInstance().inject(this);
        setTitleText(R.string.saveLegalTask);
        getNavigationBar().getLeftButton().setBackgroundResource(R.drawable.btn_back_selector);

        RefreshListView refreshListView = (RefreshListView) findViewById(R.id.refreshListView);
        // Runs once, on the calling thread. Drafts saved while this screen stays open are not
        // listed until it is created again.
        List<EverydayTaskVO> dataList = new EverydayTaskManager(mContext).queryAllTask(dataType);
        refreshListView.setAdapter(new QuickAdapter<EverydayTaskVO>(mContext, R.layout.task_list_item, dataList) {
            @Override
            protected void convert(BaseAdapterHelper baseAdapterHelper, EverydayTaskVO item) {
                // displayInfo holds the draft's fields as [{title, value}].
                List<MyGeneralTask.ListField> fields = GsonTools.getObjects(item.getDisplayInfo(), MyGeneralTask.ListField.class);
                // A null or empty parse result clears both the heading and the inner list. This
                // way, a row view that is reused for this draft shows nothing left over from
                // another draft.
                if (fields != null && fields.size() > 0) {
                    // The first pair serves as the heading and also appears again as the first
                    // line of the inner list, because the whole list is passed below.
                    baseAdapterHelper.setText(R.id.taskTitleTextView, fields.get(0).getValue());
                    baseAdapterHelper.setAdapter(R.id.listView, new QuickAdapter<MyGeneralTask.ListField>(mContext, R.layout.task_everyday_inner_list_item, fields) {
                        @Override
                        protected void convert(BaseAdapterHelper baseAdapterHelper, MyGeneralTask.ListField field) {
                            // Each inner line is built from the task_type_title_value string, with
                            // the pair's title and value as its two arguments.
                            baseAdapterHelper.setText(R.id.textView, mContext.getString(R.string.task_type_title_value, field.getTitle(), field.getValue()));
                        }
                    });
                } else {
                    baseAdapterHelper.setText(R.id.taskTitleTextView, "");
                    baseAdapterHelper.setAdapter(R.id.listView, null);
                }
            }
        });

        // Inflated without a parent and added to the list's parent so that it is actually laid
        // out. setEmptyView only toggles the visibility of a view that is already in the
        // hierarchy.
        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.no_content_layout, null);
        ((ViewGroup) refreshListView.getParent()).addView(emptyView);
        refreshListView.setEmptyView(emptyView);
    }
}
