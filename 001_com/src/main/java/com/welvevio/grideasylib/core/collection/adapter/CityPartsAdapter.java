/*
 * RecyclerView adapter that lists IndexInfoVO entries by tab name, one text row each. Each row
 * stores its position as a tag on its root view at bind time. A tap hands that view and position
 * to the OnItemClickListener that was captured when the holder was created.
 */
package com.welvevio.grideasylib.core.collection.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.core.index.vo.IndexInfoVO;

import java.util.List;

/**
 * @description 城部件列表适配器
 */
public class CityPartsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Held by reference; a null list gives zero items.
	 */
	private List<IndexInfoVO> mDatas;
	protected LayoutInflater mInflater;
	protected Context mContext;
	/**
	 * Copied into each holder when it is created, so it must be set before holders exist to
	 * receive their clicks.
	 */
	private OnItemClickListener mOnItemClickListener;

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	public CityPartsAdapter(Context context, List<IndexInfoVO> datas) {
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
		View v = mInflater.inflate(R.layout.item_cith_parts, parent, false);
		RecyclerView.ViewHolder viewHolder = new ViewHolder(v, mOnItemClickListener);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		IndexInfoVO bean = mDatas.get(position);
		String name = bean.getTabName();
		// The tag is refreshed on each bind, so a recycled row reports the position it currently
		// shows.
		holder.itemView.setTag(position);
		// A null tab name leaves the TextView's current text as it is.
		if (name != null) {
			((ViewHolder)holder).tabName.setText(name);
		}
	}

	public void setItemClickListener(OnItemClickListener listener) {
		this.mOnItemClickListener = listener;
	}

	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		TextView tabName;
		CityPartsAdapter.OnItemClickListener mOnItemClickListener;

		public ViewHolder(View itemView, CityPartsAdapter.OnItemClickListener onItemClickListener) {
			super(itemView);
			tabName = (TextView) itemView.findViewById(R.id.tv_city_parts);
			// The whole row is the click target; onClick reads the position back from its tag.
			itemView.setOnClickListener(this);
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
