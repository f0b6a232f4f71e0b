/*
 * Binds MyTask records into rows showing name, reward, scene type, difficulty and audit date. A
 * single status code, fixed at construction, chooses the date caption for the whole list and, for
 * rejected tasks, shows the reason. APP_ID adjusts some visibilities inside the waiting-audit and
 * audit-complete cases. After the switch the state image is hidden for every row, so the image
 * choices made inside the cases are never seen.
 */
package com.welvevio.grideasylib.core.task.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvevio.collection.MyTask;
import com.welvevio.grideasylib.R;
import com.welvevio.libs.AppConstant;
import com.welvevio.libs.adapter.BaseListAdapter;
import com.welvevio.libs.utils.DateUtils;
import com.welvevio.libs.utils.StringUtils;

import java.util.List;

/**
 * 我的任务适配器
 */
public class TaskAdapter extends BaseListAdapter<MyTask> {

    /**
     * Used for inflating rows and for every string lookup in getView.
     */
    private Context mContext;

    /**
     * Values for the status argument; TASK_IN_PROGRESS has no case in getView, so with it only the
     * fields common to all statuses are filled.
     */
    public final static int TASK_IN_PROGRESS = 1;    // 任务进行中
    public final static int TASK_WAITING_AUDIT = 2;    // 待审核
    public final static int TASK_CHECK_NO = 3;        // 审核无效
    public final static int TASK_AUDIT_OK = 4;        // 审核完成
    public final static int TASK_WAITING_SUBMIT = 5;    // 待提交

    /**
     * Fixed per adapter instance, so every row of one list takes the same switch branch.
     */
    private int status;

    public TaskAdapter(Context context, int status, List<MyTask> list) {
        super(context, list);
        mContext = context;
        this.status = status;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.task_waiting_submit_listview_item, null);
            holder = new ViewHolder();
            holder.taskTitleTextView = (TextView) convertView.findViewById(R.id.taskTitleTextView);
            holder.taskContinueButton = (Button) convertView.findViewById(R.id.taskContinueButton);
            holder.tvLocation = (TextView) convertView.findViewById(R.id.tvLocation);
            holder.tvTaskIncome = (TextView) convertView.findViewById(R.id.tvTaskIncome);
            holder.tvTaskLevel = (TextView) convertView.findViewById(R.id.tvTaskLevel);
            holder.tvTaskSceneType = (TextView) convertView.findViewById(R.id.tvTaskSceneType);
            holder.endTextViewTitle = (TextView) convertView.findViewById(R.id.endTextViewTitle);
            holder.endDateTv = (TextView) convertView.findViewById(R.id.endDateTv);
            holder.noReasonLayout = convertView.findViewById(R.id.noReasonLayout);
            holder.noReasonTextView = (TextView) convertView.findViewById(R.id.taskNoReasonTextView);
            holder.taskStateIv = (ImageView) convertView.findViewById(R.id.task_state_imageview);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null record leaves a recycled row showing whatever it was last bound to.
        final MyTask myTask = getList().get(position);
        if (myTask != null) {
            String title = "";
            holder.taskContinueButton.setVisibility(View.GONE);
            title = myTask.getTaskName();
            // Both branches show getTaskName() as the title.
            if (!StringUtils.isEmpty(myTask.getTaskName())) {
                holder.taskTitleTextView.setText(myTask.getTaskName());
            } else {
                holder.taskTitleTextView.setText(title);
            }

            // tvLocation holds the reward text, built from getCredits().
            holder.tvLocation.setText(mContext.getString(R.string.mytask_bonus, myTask.getCredits()));
            holder.tvTaskSceneType.setText(mContext.getString(R.string.mytask_scene_type, myTask.getTaskSceneType()));

            // 0 is simple, 1 normal, and any other value abnormal, the same mapping
            // SaveTaskAdapter uses.
            if (myTask.getDifficult() == 0) {
                holder.tvTaskLevel.setText(mContext.getString(R.string.mytask_difficult_simple));
            } else if (myTask.getDifficult() == 1) {
                holder.tvTaskLevel.setText(mContext.getString(R.string.mytask_difficult_normal));
            } else {
                holder.tvTaskLevel.setText(mContext.getString(R.string.mytask_difficult_abnormal));
            }

            // A missing audit date blanks the field, so a recycled row does not keep an older
            // date.
            if (myTask.getAuditDate() != null) {
                holder.endDateTv.setText(DateUtils.getTimeFormat("yyyy-MM-dd HH:mm", myTask.getAuditDate()));
            } else {
                holder.endDateTv.setText("");
            }

            switch (status) {
                case TASK_WAITING_SUBMIT:  //待提交

                    holder.taskStateIv.setVisibility(View.VISIBLE);
                    holder.taskStateIv.setImageResource(R.drawable.mark_rw_ing);
                    holder.endTextViewTitle.setText(R.string.task_waiting_endtime);

                    break;
                case TASK_WAITING_AUDIT://待审核
                    holder.taskStateIv.setVisibility(View.VISIBLE);
                    holder.taskStateIv.setImageResource(R.drawable.mark_rw_dsh);
                    holder.endTextViewTitle.setText(mContext.getString(R.string.submit_x));

                    // For APP_ID 2 the reward line is hidden as well as the state image; for
                    // APP_ID 3 only the image is hidden.
                    if (AppConstant.APP_ID == 2) {
                        holder.tvLocation.setVisibility(View.GONE);
                        holder.taskStateIv.setVisibility(View.INVISIBLE);
                    }

                    if (AppConstant.APP_ID == 3) {
                        holder.taskStateIv.setVisibility(View.INVISIBLE);
                    }

                    break;
                case TASK_CHECK_NO://审核无效
                    // Only this case makes the reason layout visible; the other statuses leave it
                    // as the layout file sets it.
                    holder.taskStateIv.setVisibility(View.INVISIBLE);
                    holder.noReasonLayout.setVisibility(View.VISIBLE);
                    // An empty audit result clears the reason text, while the reason
                    // layout is still shown.
                    if (!StringUtils.isEmpty(myTask.getAuditResult())) {
                        holder.noReasonTextView.setText(mContext.getString(R.string.invalid_reason,
                                StringUtils.ToSBC(myTask.getAuditResult())));

                    } else {
                        holder.noReasonTextView.setText("");
                    }
                    holder.endTextViewTitle.setText(mContext.getString(R.string.task_check_endtime));

                    break;
                case TASK_AUDIT_OK://审核完成
                    holder.taskStateIv.setVisibility(View.VISIBLE);
                    holder.taskStateIv.setImageResource(R.drawable.mark_rw_ok);

                    if (AppConstant.APP_ID == 2) {
                        holder.taskStateIv.setVisibility(View.GONE);
                    }

                    if (AppConstant.APP_ID == 3) {
                        holder.taskStateIv.setVisibility(View.GONE);
                    }
                    // Audited and rejected rows share the check-time caption above the audit date.
                    holder.endTextViewTitle.setText(mContext.getString(R.string.task_check_endtime));

                    break;


            }

            // Runs after the switch for every non-null record, so it overrides each state image
            // visibility set above.
            holder.taskStateIv.setVisibility(View.GONE);  //设置不显示任务状态图片
        }

        return convertView;
    }


    /**
     * Child views cached in the row tag so a recycled row skips the lookups.
     */
    static class ViewHolder {
        TextView taskTitleTextView;
        Button taskContinueButton;
        ImageView taskStateIv;                  // 图片状态
        TextView tvLocation;                     // 任务奖励
        TextView tvTaskIncome, tvTaskLevel, tvTaskSceneType;                            // 任务的收益和等级
        TextView endTextViewTitle;                         // 任务文人提示标识 ：截止、待审核
        TextView endDateTv, noReasonTextView;
        View noReasonLayout;
    }
}
