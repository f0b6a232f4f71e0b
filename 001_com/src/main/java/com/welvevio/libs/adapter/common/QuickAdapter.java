/*
 * Backs a list-style view with its own copy of a list. Each row is inflated or reused through
 * BaseAdapterHelper, and the subclass's convert fills it for its item. Because getView reads items
 * by position from that copy, replaceAll is the way to change the data, and it refreshes the views
 * afterwards.
 */
package com.welvevio.libs.adapter.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用Adapter：每一项用layoutResId的布局，子类在convert中通过BaseAdapterHelper给控件赋值。
 * 数据是传入列表的副本，更新用replaceAll。
 */
public abstract class QuickAdapter<T> extends BaseAdapter {
	private final Context context;
	private final int layoutResId;
	private final List<T> data;

	public QuickAdapter(Context context, int layoutResId, List<T> data) {
		this.context = context;
		this.layoutResId = layoutResId;
		// A null list gives an empty adapter. The copy means later changes to the caller's list do
		// not reach the adapter.
		this.data = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseAdapterHelper helper = BaseAdapterHelper.get(context, convertView, parent, layoutResId,
				position);
		convert(helper, getItem(position));
		return helper.getConvertView();
	}

	/**
	 * 给一项的控件赋值
	 */
	protected abstract void convert(BaseAdapterHelper helper, T item);

	/**
	 * 用新数据替换全部数据并刷新
	 */
	public void replaceAll(List<T> elements) {
		data.clear();
		data.addAll(elements);
		notifyDataSetChanged();
	}
}
