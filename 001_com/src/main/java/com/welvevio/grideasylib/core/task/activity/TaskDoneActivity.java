/*
 * Hosts one fragment listing submitted tasks of the routed taskType, inside a container built in
 * code. The container's id is generated once and kept in the saved instance state, so after
 * recreation the restored fragment finds a view with the same id. The fragment is added only on a
 * fresh start, because otherwise the fragment manager restores it.
 */
package com.welvevio.grideasylib.core.task.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.common.base.BaseRequestActivity;
import com.welvevio.grideasylib.core.task.fragment.AuditedOkFragment;

/**
 * 已提交任务：我的任务中 taskType 类的任务列表
 */
@Route(path = "/caiji/taskDone")
public class TaskDoneActivity extends BaseRequestActivity {

    @Autowired
    String title;
    @Autowired
    int taskType;

    private static final String KEY_CONTAINER_ID = "container_id";
    private int mContainerId = View.NO_ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injects the route's extras before setTitleText and newInstance read title and taskType.
        ARouter.getInstance().inject(this);
        setTitleText(title);
        getNavigationBar().getLeftButton().setBackgroundResource(R.drawable.btn_back_selector);

        FrameLayout container = new FrameLayout(mContext);
        if (savedInstanceState != null) {
            mContainerId = savedInstanceState.getInt(KEY_CONTAINER_ID, View.NO_ID);
        }
        if (mContainerId == View.NO_ID) {
            // generateViewId returns an id that does not clash with ids generated from resources.
            mContainerId = View.generateViewId();
        }
        container.setId(mContainerId);
        setContentView(container);
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction().add(container.getId(), AuditedOkFragment.newInstance(taskType)).commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CONTAINER_ID, mContainerId);
    }
}
