/*
 * RecyclerView adapter that lists GridInfo entries by name, reusing the item_cith_parts row layout
 * and its tv_city_parts text view. onBindViewHolder writes each row's position into its root
 * view's tag. The holder's click handler reads that tag back and passes the view and position to
 * the OnItemClickListener the holder received when it was created.
 */
package com.welvevio.grideasylib.core.collection.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvevio.collection.GridInfo;
import com.welvevio.grideasylib.R;

import java.util.List;

/**
 * @description 网格查询adapter
 */
public class GridInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept as given, not copied; when it is null getItemCount reports zero.
     */
    private List<GridInfo> mDatas;
    protected LayoutInflater mInflater;
    protected Context mContext;
    /**
     * Read only in onCreateViewHolder, so it has to be set before the first holders are created
     * for them to report clicks.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public GridInfoAdapter(Context context, List<GridInfo> datas) {
        this.mDatas = datas;
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        View v = mInflater.inflate(R.layout.item_cith_parts, parent, false);
        RecyclerView.ViewHolder viewHolder = new ViewHolder(v, mOnItemClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GridInfo bean = mDatas.get(position);
        String name = bean.getName();
        // Refreshed on every bind so a recycled row carries its current position, not the one it
        // was first bound to.
        holder.itemView.setTag(position);
        // When the name is null the text view keeps whatever text it already shows.
        if (name != null) {
            ((ViewHolder) holder).tabName.setText(name);
        }
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tabName;
        OnItemClickListener mOnItemClickListener;

        public ViewHolder(View itemView, OnItemClickListener onItemClickListener) {
            super(itemView);
            tabName = (TextView) itemView.findViewById(R.id.tv_city_parts);
            // The row's root view handles taps, which is the same view whose tag holds the
            // position.
            itemView.setOnClickListener(this);
            mOnItemClickListener = onItemClickListener;
        }

        @Override
        public void onClick(View v) {
            // With no listener captured at creation, taps do nothing.
            if (mOnItemClickListener != null) {
                //注意这里使用getTag方法获取position
                mOnItemClickListener.onItemClick(v, (int) v.getTag());
            }
        }
    }
}
