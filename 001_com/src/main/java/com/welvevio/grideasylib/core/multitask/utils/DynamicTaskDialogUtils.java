/*
 * Shows a one-button dialog that cannot be cancelled, summarising a batch submission. The total
 * and successful task counts are formatted into the batch_task_result_hint string, and the
 * button's listener does nothing.
 */
package com.welvevio.grideasylib.core.multitask.utils;

import android.content.Context;
import android.view.View;

import com.welvevio.grideasylib.R;
import com.welvevio.libs.widget.dialog.SingleButtonDialog;

/**
 * 动态任务dialog管理辅助类
 */

public class DynamicTaskDialogUtils {
    /**
     * 显示批量任务提交结果提示框
     *
     * @param mContext
     * @param allTaskSize 任务总数
     * @param successSize 成功数
     */
    public static void showAllTaskResultDialog(Context mContext, int allTaskSize, int successSize) {
        SingleButtonDialog taskFailDialog = new SingleButtonDialog(mContext, R.style.baseDialog, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        taskFailDialog.setCancelable(false);
        taskFailDialog.setTitleText(R.string.task_submit_done);
        // The counts are format arguments in this order: the total first, then the successes.
        taskFailDialog.setContentText(mContext.getString(R.string.batch_task_result_hint, allTaskSize, successSize));
        taskFailDialog.setButtonText(mContext.getString(R.string.ok));
        taskFailDialog.show();
    }
}
