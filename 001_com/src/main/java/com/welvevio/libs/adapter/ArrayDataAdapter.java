/*
 * Base BaseAdapter over an array: count, item and id come from the array, and subclasses supply
 * getView using the inflater created once here.
 */
package com.welvevio.libs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

/**
 * 数组Adapter的基类
 * 
 * @param <T>
 *            泛型
 */
public abstract class ArrayDataAdapter<T> extends BaseAdapter {

	protected Context mContext;
	private T[] list;
	private LayoutInflater inflater;

	public ArrayDataAdapter(Context context, T[] list) {
		this.mContext = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null array reads as an empty list.
		return list == null ? 0 : list.length;
	}

	@Override
	public Object getItem(int position) {
		return list[position];
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}

	/**
	 * @return 返回Adapter数据
	 */
	public T[] getList() {
		return list;
	}

	/**
	 * @return 用于加载布局的LayoutInflater
	 */
	public LayoutInflater getInflater() {
		return inflater;
	}
}
