/*
 * Binds DynamicTaskVO records into rows showing store name, reward, difficulty, scene type and a
 * deadline or save time, with submit and delete buttons that report the row position to an
 * AdapterListener. Rendering also writes back into each record: getView may set its overdue flag
 * and, for expired ones, an error text. getChoiceList later uses that flag to collect the records
 * still fit to submit. removeMoreItem drops the records gathered by the last getChoiceList call,
 * removeSuccessTask drops a given list, and both then refresh the list.
 */
package com.welvevio.grideasylib.core.task.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.db.vo.DynamicTaskVO;
import com.welvevio.libs.AppConstant;
import com.welvevio.libs.adapter.BaseListAdapter;
import com.welvevio.libs.utils.DateUtils;
import com.welvevio.libs.utils.StringUtils;
import com.welvevio.utils.TextViewStyleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 任务适配器
 */
public class SaveTaskAdapter extends BaseListAdapter<DynamicTaskVO> {

    /**
     * Optional; while it is null, taps on submit and delete do nothing.
     */
    private AdapterListener adapterListener;                                                         // 适配器回调接口
    /**
     * Handed out live through getChoiceMap and emptied by removeMoreItem; nothing in this adapter
     * adds entries to it.
     */
    private HashMap<Integer, Boolean> choiceMap = new HashMap<Integer, Boolean>();                        // 记录选择情况
    /**
     * Reused buffer filled by getChoiceList; the same instance is returned to callers and later
     * read by removeMoreItem, so a caller holding it sees it change on the next call.
     */
    private ArrayList<DynamicTaskVO> choiceList = new ArrayList<DynamicTaskVO>();

    public SaveTaskAdapter(Context context, List<DynamicTaskVO> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final DynamicTaskVO dynamicTaskVO = getList().get(position);
        ViewHolder viewHolder;

        if (convertView == null) {
            // A holder is built only for a freshly inflated row; a recycled row brings its holder
            // in the tag, so every view below must be set again on each bind or it keeps the
            // previous record's values.
            convertView = getInflater().inflate(R.layout.save_task_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.titleTextView = (TextView) convertView
                    .findViewById(R.id.titleTextView);
            viewHolder.secondTitleTextView = (TextView) convertView
                    .findViewById(R.id.secondTitleTextView);
            viewHolder.moneyTextView = (TextView) convertView
                    .findViewById(R.id.moneyTextView);
            viewHolder.tvTaskIncome = (TextView) convertView.findViewById(R.id.tvTaskIncome);
            viewHolder.difficultTextView = (TextView) convertView
                    .findViewById(R.id.difficultTextView);
            viewHolder.tvTaskSceneType = (TextView) convertView.findViewById(R.id.tvTaskSceneType);

            viewHolder.endTimeTextView = (TextView) convertView
                    .findViewById(R.id.endTimeTextView);
            viewHolder.endTextViewTitle = (TextView) convertView.findViewById(R.id.endTextViewTitle);

            viewHolder.submitButton = (Button) convertView
                    .findViewById(R.id.submitButton);
            viewHolder.deleteButton = (Button) convertView
                    .findViewById(R.id.deleteButton);
            viewHolder.choiceCheckBox = (CheckBox) convertView
                    .findViewById(R.id.choiceCheckBox);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // 设置标题
        viewHolder.titleTextView.setText(dynamicTaskVO.getTaskType());   // 前面隐藏 不需要显示
        viewHolder.titleTextView.setVisibility(View.GONE);

        String html = getContext().getString(R.string.task_second_title, dynamicTaskVO.getTaskStoreName());
        // The highlight bounds are index 1 and html.length() - 1 of the formatted string, so a
        // 12-character string is coloured between bounds 1 and 11.
        viewHolder.secondTitleTextView.setText(TextViewStyleUtils.updateTextColor(html, ContextCompat.getColor(getContext(), R.color.my_benifit_orange_color)
                , 1, html.length() - 1));

        // 设置奖励
        viewHolder.moneyTextView.setText(getContext().getResources()
                .getString(R.string.mytask_bonus, dynamicTaskVO.getTaskReward()));

        // 设置收益 不显示
        viewHolder.tvTaskIncome.setText(getContext().getResources()
                .getString(R.string.myTask_income, dynamicTaskVO.getSszCoin()));
        viewHolder.tvTaskIncome.setVisibility(View.GONE);

        // 设置任务难度
        int difficult = dynamicTaskVO.getTaskDifficultLevel();
        // Level 0 maps to the simple text, 1 to normal, and every other value, negative ones
        // included, to the abnormal text.
        if (difficult == 0) {
            viewHolder.difficultTextView.setText(getContext().getResources()
                    .getString(R.string.mytask_difficult_simple));
        } else if (difficult == 1) {
            viewHolder.difficultTextView.setText(getContext().getResources()
                    .getString(R.string.mytask_difficult_normal));
        } else {
            viewHolder.difficultTextView.setText(getContext().getResources()
                    .getString(R.string.mytask_difficult_abnormal));
        }


        // 场景类型 同任务类型
        viewHolder.tvTaskSceneType.setText(getContext().getResources().getString(R.string.mytask_scene_type, dynamicTaskVO.getTaskType()));

        // 工单过期时间不为0且已过期  任务状态为 逾期 不可提交
        if (dynamicTaskVO.getTaskOverdueTime() != 0 && DateUtils.isDue(dynamicTaskVO.getTaskOverdueTime())) {
            // A zero overdue time skips this check entirely. An expired record gets an error text
            // here as well as the flag, and that text is what the button shows in the else branch
            // further down.
            dynamicTaskVO.setErrorInfo(getContext().getString(R.string.task_overdue));
            dynamicTaskVO.setOverdue(true);
        }


        // For APP_ID 2 the row shows the save time with a visible submit button, and this branch
        // never touches the overdue flag or the button text, so only the expiry check above can
        // mark such a record overdue.
        if (AppConstant.APP_ID == 2) {
            viewHolder.endTextViewTitle.setText(R.string.task_waiting_save);
            viewHolder.endTimeTextView.setText(DateUtils.getTimeFormat("yyyy-MM-dd HH:mm", dynamicTaskVO.getTaskSaveTime()));
            viewHolder.submitButton.setVisibility(View.VISIBLE);
            viewHolder.deleteButton.setVisibility(View.INVISIBLE);
        } else {
            // 工单截止时间
            if (dynamicTaskVO.getTaskOverdueTime() != 0) {
                // A non-zero overdue time is shown as the deadline; with zero, the task's end time
                // is shown under the other caption.
                viewHolder.endTextViewTitle.setText(R.string.task_waiting_endtime);
                // 设置截止时间
                viewHolder.endTimeTextView.setText(DateUtils.getTimeFormat("yyyy-MM-dd HH:mm", dynamicTaskVO.getTaskOverdueTime()));
            } else {
                viewHolder.endTextViewTitle.setText(R.string.task_waiting_dealine);
                // 设置截止时间
                viewHolder.endTimeTextView.setText(DateUtils.getTimeFormat("yyyy-MM-dd HH:mm", dynamicTaskVO.getTaskEndTime()));
            }


            // 若任务不过期且无错误提示  显示提交状态 否则显示错误信息
            if (!dynamicTaskVO.isOverdue() && StringUtils.isEmpty(dynamicTaskVO.getErrorInfo())) {
                dynamicTaskVO.setOverdue(false);
                viewHolder.deleteButton.setVisibility(View.INVISIBLE);
                viewHolder.submitButton.setBackgroundResource(R.drawable.btn_blue_white3_selector);
                viewHolder.submitButton.setText(R.string.submit_task);
                viewHolder.submitButton.setTextColor(ContextCompat.getColor(getContext(), R.color.bg_btn_blue));
            } else {
                // Any non-empty error text sets the overdue flag even when the time has not
                // passed, so getChoiceList leaves the record out; the button then shows that text
                // with no background, and the delete button appears.
                dynamicTaskVO.setOverdue(true);
                viewHolder.deleteButton.setVisibility(View.VISIBLE);
                viewHolder.submitButton.setBackground(null);
                viewHolder.submitButton.setText(dynamicTaskVO.getErrorInfo());
                viewHolder.submitButton.setTextColor(ContextCompat.getColor(getContext(), R.color.my_benifit_orange_color));
            }
        }


        // 删除当前行操作
        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterListener != null) {
                    // position is captured at bind time; listeners are replaced on every bind, so
                    // a recycled row reports the position of the record it currently shows.
                    adapterListener.delete(position);
                }
            }
        });

        // 提交当前任务
        viewHolder.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterListener != null) {

                    adapterListener.submitTask(position);
                }

            }
        });

        return convertView;
    }

    /**
     * Caches the row's child views in the row tag so findViewById runs once per inflated row.
     */
    static class ViewHolder {
        TextView titleTextView;                                                          // 标题
        TextView secondTitleTextView;                                                    // 副标题
        TextView moneyTextView;                                                          // 奖励金额
        TextView difficultTextView;                                                      // 难度
        TextView endTimeTextView;                                                        // 截至时间
        TextView tvTaskIncome, tvTaskSceneType;
        Button deleteButton;                                                             // 删除按钮
        Button submitButton;                                                             // 提交按钮
        CheckBox choiceCheckBox;                                                         // 选中按钮
        TextView endTextViewTitle;
    }

    /**
     * 适配器点击回调事件接口<br>
     *
     */
    public interface AdapterListener {
        void delete(int position);                        // 删除当前选中项

        void submitTask(int position);                    // 提交当前任务
    }

    public AdapterListener getAdapterListener() {
        return adapterListener;
    }

    public void setAdapterListener(AdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    public HashMap<Integer, Boolean> getChoiceMap() {
        return choiceMap;
    }

    public void removeMoreItem() {
        // removeAll matches by DynamicTaskVO equality against the buffer from the most recent
        // getChoiceList call, so call that first; with an empty buffer nothing is removed.
        getList().removeAll(choiceList);
        choiceMap.clear();
        notifyDataSetChanged();
    }

    public void removeSuccessTask(List<DynamicTaskVO> successList) {
        // Each list element equal to any element of successList is removed before the rows are
        // redrawn.
        getList().removeAll(successList);
        notifyDataSetChanged();
    }


    // 获取未过期的存储数据
    public ArrayList<DynamicTaskVO> getChoiceList() {
        // The buffer is rebuilt on each call. Records carry the overdue flag from their last bind
        // in getView, so a record that was never bound keeps whatever flag it arrived with.
        choiceList.clear();
        for (DynamicTaskVO vo : getList()) {
            if (!vo.isOverdue()) {
                choiceList.add(vo);
            }
        }
        return choiceList;
    }

}
