/*
 * RecyclerView adapter that shows a list of GeneralTask records as cards. Each card holds a
 * disabled inner list of title/value rows. moduleType, fixed at construction, and each task's type
 * together choose between a plain card (MyHolder) and a card with delete, visit and issue actions
 * (MySwipeMenuHolder). The task type is also the view type, so recycled holders only get rows of
 * the same type. Positions are stored as view tags at bind time, and every click goes to the one
 * OnItemClickListener with the clicked view and that position.
 */
package com.welvevio.grideasylib.core.collection.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvevio.collection.GeneralTask;
import com.welvevio.grideasylib.R;
import com.welvevio.libs.adapter.common.BaseAdapterHelper;
import com.welvevio.libs.adapter.common.QuickAdapter;
import com.welvevio.libs.widget.CoexitListView;

import java.util.List;

/**
 * @description 实有楼房中间栏适配器
 */
public class BanInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied; a null list gives zero items.
     */
    private List<GeneralTask> mDatas;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Passed into each holder when it is created, so set it before the RecyclerView creates
     * holders; holders made earlier keep the listener they were given.
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * 1 uses the action layout for every task; 2 uses it only for type 6; any other value uses it
     * only for type 7.
     */
    private int moduleType;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public BanInfoAdapter(Context context, List<GeneralTask> datas, int moduleType) {
        this.mDatas = datas;
        this.mContext = context;
        this.moduleType = moduleType;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // 根据实体区分不同的 View Type
        return mDatas.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // 根据不同的模块，各自定义不同的布局文件
        if (moduleType == 1) {
            View v = mInflater.inflate(R.layout.item_swipe_menu, parent, false);
            holder = new MySwipeMenuHolder(v, mOnItemClickListener);
        } else if (moduleType == 2) {
            // 法人信息模块下，定制不同布局
            if (viewType == 6) {
                View v = mInflater.inflate(R.layout.item_swipe_menu, parent, false);
                holder = new MySwipeMenuHolder(v, mOnItemClickListener);
            } else {
                View v = mInflater.inflate(R.layout.item_ban_info, parent, false);
                holder = new MyHolder(v, mOnItemClickListener);
            }
        } else {
            if (viewType == 7) {
                View v = mInflater.inflate(R.layout.item_swipe_menu, parent, false);
                holder = new MySwipeMenuHolder(v, mOnItemClickListener);
            } else {
                View v = mInflater.inflate(R.layout.item_ban_info, parent, false);
                holder = new MyHolder(v, mOnItemClickListener);
            }

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof MyHolder) {
            MyHolder mHolder = (MyHolder) holder;
            // The position stored here is what MyHolder.onClick passes on; it is refreshed on each
            // bind so recycled views report their current row.
            mHolder.itemContent.setTag(position);

            GeneralTask bean = mDatas.get(position);

            if (bean != null) {

                // This is never set back to visible, which is sound only because holders are
                // reused within the same task type.
                if (bean.getType() == 6) {
                    mHolder.ivMore.setVisibility(View.GONE);
                }

                final List<GeneralTask.ListField> listFields = bean.getListFields();

                if (listFields != null && listFields.size() > 0) {
                    // A fresh inner adapter is built on every bind from that task's field list.
                    QuickAdapter<GeneralTask.ListField> adapter = new QuickAdapter<GeneralTask.ListField>(
                            mContext, R.layout.ban_info_inner_list_item, listFields) {
                        @Override
                        protected void convert(BaseAdapterHelper helper,
                                               GeneralTask.ListField bean) {
                            if (bean != null) {
                                helper.setText(R.id.tv_info, bean.getTitle() + "：");
                                helper.setText(R.id.tv_info_des, bean.getValue());

                                // Only the last field row uses the highlight colour; every other
                                // row is dark grey, and both are set each time because inner rows
                                // are recycled.
                                if (helper.getPosition() == listFields.size() - 1) {
                                    helper.setTextColorRes(R.id.tv_info_des, R.color.login_forget_psw_tv_color);
                                } else {
                                    helper.setTextColorRes(R.id.tv_info_des, R.color.textcolor_black_333333);
                                }
                            }
                        }
                    };
                    mHolder.listview.setAdapter(adapter);
                    // The inner list is made non-clickable, disabled and non-focusable so it does
                    // not act on touches or take focus of its own.
                    mHolder.listview.setClickable(false);
                    mHolder.listview.setPressed(false);
                    mHolder.listview.setEnabled(false);
                    mHolder.listview.setFocusable(false);
                } else {
                    // Clearing the adapter stops a recycled card from showing the previous task's
                    // rows.
                    mHolder.listview.setAdapter(null);
                }
            }
        } else if (holder instanceof MySwipeMenuHolder) {
            MySwipeMenuHolder mHolders = (MySwipeMenuHolder) holder;
            // All four clickable views carry the same position; listeners tell them apart by the
            // view passed to onItemClick.
            mHolders.itemContent.setTag(position);
            mHolders.delete.setTag(position);
            // 设置它们的TAG
            mHolders.visit.setTag(position);
            mHolders.issue.setTag(position);

            GeneralTask bean = mDatas.get(position);

            if (bean != null) {

                // Type 6 hides the more icon and the visit button; type 4 hides only the icon;
                // type 7 shows the issue button and hides the icon. Any other type keeps the
                // layout's own visibility.
                if (bean.getType() == 6) {
                    // 法人信息
                    mHolders.ivMore.setVisibility(View.GONE);
                    // 隐藏回访
                    mHolders.visit.setVisibility(View.GONE);
                } else if (bean.getType() == 4) {
                    // 隐藏图标
                    mHolders.ivMore.setVisibility(View.GONE);
                } else if (bean.getType() == 7) {
                    // 实有人口信息
                    mHolders.issue.setVisibility(View.VISIBLE);
                    mHolders.ivMore.setVisibility(View.GONE);
                }

                final List<GeneralTask.ListField> listFields = bean.getListFields();

                if (listFields != null && listFields.size() > 0) {
                    QuickAdapter<GeneralTask.ListField> adapter = new QuickAdapter<GeneralTask.ListField>(
                            mContext, R.layout.ban_info_inner_list_item, listFields) {
                        @Override
                        protected void convert(BaseAdapterHelper helper, GeneralTask.ListField bean) {
                            if (bean != null) {
                                helper.setText(R.id.tv_info, bean.getTitle() + "：");
                                helper.setText(R.id.tv_info_des, bean.getValue());

                                // For the first row only, the icon is shown if any field of the
                                // task has the value "已发行". The loop runs over all fields each
                                // time a row is converted.
                                for (GeneralTask.ListField bean1 : listFields) {
                                    if (bean1.getValue().equals("已发行") && helper.getPosition() == 0) {
                                        helper.getView(R.id.iv_icon_eid_item).setVisibility(View.VISIBLE);
                                    }
                                }

                                // Same colouring as the plain card: the last row is highlighted
                                // and the rest are dark grey.
                                if (helper.getPosition() == listFields.size() - 1) {
                                    helper.setTextColorRes(R.id.tv_info_des, R.color.login_forget_psw_tv_color);
                                } else {
                                    helper.setTextColorRes(R.id.tv_info_des, R.color.textcolor_black_333333);
                                }
                            }
                        }
                    };
                    mHolders.listview.setAdapter(adapter);
                    mHolders.listview.setClickable(false);
                    mHolders.listview.setPressed(false);
                    mHolders.listview.setEnabled(false);
                    mHolders.listview.setFocusable(false);
                } else {
                    mHolders.listview.setAdapter(null);
                }
            }
        }
    }

    /**
     * Takes effect only for holders created after this call.
     */
    public void setItemClickListener(OnItemClickListener onItemClickListener) {

        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Plain card holder: only the item content area is clickable.
     */
    class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        CoexitListView listview;
        View itemContent;
        ImageView ivMore;
        OnItemClickListener mOnItemClickListener;

        public MyHolder(View itemView, OnItemClickListener onItemClickListener) {
            super(itemView);
            listview = (CoexitListView) itemView.findViewById(R.id.listView);
            itemContent = itemView.findViewById(R.id.item_content);
            ivMore = (ImageView) itemView.findViewById(R.id.iv_more);
            itemContent.setOnClickListener(this);
            mOnItemClickListener = onItemClickListener;
        }

        @Override
        public void onClick(View v) {
            // Taps are ignored when no listener was set at creation.
            if (mOnItemClickListener != null) {
                //注意这里使用getTag方法获取position
                mOnItemClickListener.onItemClick(v, (int) v.getTag());
            }
        }
    }

    /**
     * Action card holder with four click targets (content, delete, visit, issue), all routed to
     * the same listener.
     */
    public class MySwipeMenuHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        CoexitListView listview;
        ImageView ivMore;
        View itemContent;
        TextView delete;
        TextView visit;
        TextView issue;
        OnItemClickListener mOnItemClickListener;

        public MySwipeMenuHolder(View itemView, OnItemClickListener onItemClickListener) {
            super(itemView);
            listview = (CoexitListView) itemView.findViewById(R.id.listView);
            ivMore = (ImageView) itemView.findViewById(R.id.iv_more);
            delete = (TextView) itemView.findViewById(R.id.delete);
            visit = (TextView) itemView.findViewById(R.id.visit);
            issue = (TextView) itemView.findViewById(R.id.issue);
            itemContent = itemView.findViewById(R.id.item_content);
            itemContent.setOnClickListener(this);
            visit.setOnClickListener(this);
            issue.setOnClickListener(this);
            delete.setOnClickListener(this);
            mOnItemClickListener = onItemClickListener;
        }

        @Override
        public void onClick(View v) {
            // Taps are ignored when no listener was set at creation.
            if (mOnItemClickListener != null) {
                //注意这里使用getTag方法获取position
                mOnItemClickListener.onItemClick(v, (int) v.getTag());
            }
        }
    }
}
