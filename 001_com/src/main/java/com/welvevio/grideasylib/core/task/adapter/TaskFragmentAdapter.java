/*
 * Renders one summary row of task counts, namely saved, audited, total and suspended, from the
 * first UserTaskNum in the list, and opens the matching screen when one of three areas is tapped.
 * The saved count comes from setDynamicTaskCount rather than from the record, so it has to be set
 * before the list redraws. When no user is logged in every count is blanked. Taps land in this
 * adapter's onClick, which starts SaveTaskActivity or routes through ARouter.
 */
package com.welvevio.grideasylib.core.task.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welvevio.collection.UserTaskNum;
import com.welvevio.grideasylib.AppUserManager;
import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.core.task.activity.SaveTaskActivity;
import com.welvevio.libs.adapter.BaseListAdapter;

import java.util.List;

public class TaskFragmentAdapter extends BaseListAdapter<UserTaskNum> implements View.OnClickListener {

    /**
     * Reassigned on each getView, so these fields always point at the views of the row built last.
     */
    RelativeLayout rlSavingTask, rlAuditOkTask;
    TextView tvSavingTask, tvAuditOkTask, tvTaskStatistics;       // 任务列表的 保存、审核完成、任务统计
    private TextView tvSuspendTask;     // 挂起任务
    private RelativeLayout rlSuspendTask;

    private int saveTaskCount = 0;   // 保存任务数量
    /**
     * Shown as the saved-task count; it stays 0 until setDynamicTaskCount is called.
     */
    private int dynamicTaskCount = 0;   // 动态任务数量
    /**
     * Field initializers run after the base constructor returns, so this holds what getContext()
     * gives at that point; onClick uses it to start activities and read strings.
     */
    private Context mContext = getContext();

    private Activity fragment;

    public TaskFragmentAdapter(Context context, List<UserTaskNum> list) {
        super(context, list);
    }

    public TaskFragmentAdapter(Context context, List<UserTaskNum> list, Activity mainUi) {
        super(context, list);
        fragment = mainUi;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each call inflates a fresh row and attaches new listeners.
        View fragmentView = View.inflate(getContext(), R.layout.task_fragment_listview_item, null);

        rlSavingTask = (RelativeLayout) fragmentView.findViewById(R.id.rlSavingTask);    // 保存任务
        tvSavingTask = (TextView) fragmentView.findViewById(R.id.tvSavingTask);

        rlAuditOkTask = (RelativeLayout) fragmentView.findViewById(R.id.rlAuditOkTask);
        tvAuditOkTask = (TextView) fragmentView.findViewById(R.id.tvAuditOkTask);

        tvTaskStatistics = (TextView) fragmentView.findViewById(R.id.tvTaskStatistics);

        // 挂起任务
        tvSuspendTask = (TextView) fragmentView.findViewById(R.id.tvSuspendTask);
        rlSuspendTask = (RelativeLayout) fragmentView.findViewById(R.id.rlSuspendTask);

        // Every position reads element 0, so the list must hold at least one record; any later
        // elements are never shown.
        UserTaskNum userTaskInfo = getList().get(0);

        rlSavingTask.setOnClickListener(this);
        rlAuditOkTask.setOnClickListener(this);
        rlSuspendTask.setOnClickListener(this);

        // 显示统计条数

        if (!AppUserManager.isLogin()) {
            tvSavingTask.setText("");
            tvAuditOkTask.setText("");
            tvTaskStatistics.setText("");
            tvSuspendTask.setText("");

        } else {

            // 待审核 + 审核有效 + 审核无效
            int taskNum = userTaskInfo.getPreAuditTaskNum() + userTaskInfo.getAuditValidTaskNum() +
                    userTaskInfo.getAuditInvalidTaskNum();
            tvSavingTask.setText(String.valueOf(dynamicTaskCount));
            // The audited figure adds waiting, valid and invalid audit counts; for example 2 + 5 +
            // 1 shows 8.
            tvAuditOkTask.setText(String.valueOf(taskNum));
            tvTaskStatistics.setText(String.valueOf(userTaskInfo.getTaskTotalNum()));
            tvSuspendTask.setText(String.valueOf(userTaskInfo.getCancelTaskTaskNum()));


        }
        return fragmentView;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dispatch is by view id over the three areas given this listener in getView. The audited
        // area routes to "/caiji/taskDone" with a title string and taskType 5, the suspended area
        // to "/caiji/taskSuspended", and any other id does nothing.
        if (id == R.id.rlSavingTask) {
            // 保存任务
            Intent mIntent = new Intent(mContext, SaveTaskActivity.class);
            mContext.startActivity(mIntent);
        } else if (id == R.id.rlAuditOkTask) {
            // 审核完成任务
            ARouter.getInstance().build("/caiji/taskDone")
                    .withString("title", mContext.getString(R.string.wait_useful_task)).withInt("taskType", 5)
                    .navigation();
        } else if (id == R.id.rlSuspendTask) {
            // 挂起任务
            ARouter.getInstance().build("/caiji/taskSuspended")
                    .navigation();
        }
    }

    public void setSaveTaskCount(int saveTaskCount) {
        this.saveTaskCount = saveTaskCount;
    }

    /**
     * Only stores the value; call notifyDataSetChanged afterwards for the row to show it.
     */
    public void setDynamicTaskCount(int dynamicTaskCount) {
        this.dynamicTaskCount = dynamicTaskCount;
    }
}
