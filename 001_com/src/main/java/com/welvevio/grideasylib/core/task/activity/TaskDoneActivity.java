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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        setTitleText(title);
        getNavigationBar().getLeftButton().setBackgroundResource(R.drawable.btn_back_selector);

        FrameLayout container = new FrameLayout(mContext);
        container.setId(View.generateViewId());
        setContentView(container);
        fragmentManager.beginTransaction().add(container.getId(), AuditedOkFragment.newInstance(taskType)).commit();
    }
}
