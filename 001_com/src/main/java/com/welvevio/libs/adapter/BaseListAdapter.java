/*
 * Keeps a list of items for an Android list view and exposes it through the BaseAdapter callbacks,
 * leaving getView to subclasses. The same List object the caller passes in is stored and mutated
 * in place, so changes made through these methods are visible to anyone else holding that list.
 * Every mutator calls notifyDataSetChanged so the attached view redraws.
 */
package com.welvevio.libs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表Adapter的基类
 * 
 * @param <T>
 *            泛型
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	/**
	 * Holds the caller's list reference; getList returns this same object, and only updateReplace
	 * swaps it for another.
	 */
	private List<T> list;
	private LayoutInflater inflater;
	private Context mContext;

	/**
	 * @param context
	 *            上下文
	 * @param list
	 *            Adapter里面展示的数组
	 */
	public BaseListAdapter(Context context, List<T> list) {
		this.list = list;
		this.mContext = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null or empty list both report a count of 0.
		if (list != null && list.size() > 0) {
			return list.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		// Passes the position straight to List.get, so an out-of-range position throws
		// IndexOutOfBoundsException.
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so an item's id changes whenever items are added or removed
		// before it.
		return position;
	}

	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);

	/**
	 * @param list
	 *            数据
	 */
	public void updateList(List<T> list) {
		// Appends the new items after the existing ones; a null argument is ignored and no redraw
		// happens.
		if (null != list) {
			this.list.addAll(list);
			notifyDataSetChanged();
		}
	}

	/**
	 * 清除旧数据后添加新数据
	 * 
	 * @param list
	 *            数据
	 */
	public void updateListRemoveOldData(List<T> list) {
		if (null != list) {
			// Clearing and refilling keeps the same list object, so references obtained from
			// getList stay attached to the adapter.
			this.list.clear();
			this.list.addAll(list);
			notifyDataSetChanged();
		}
	}

	/**
	 * @param list
	 *            List父类
	 */
	public void updateReplace(List<T> list) {
		if (null != list) {
			// The adapter now uses the given list object; a list obtained earlier from getList no
			// longer feeds the adapter.
			this.list = list;
			notifyDataSetChanged();
		}
	}

	/**
	 * 根据position删除item
	 * 
	 * @param position
	 */
	public void remove(int position) {
		// Only indexes 0 to size-1 are removed; any other index is ignored without notifying.
		if (position > -1 && position < this.list.size()) {
			this.list.remove(position);
			notifyDataSetChanged();
		}
	}

	/**
	 * 在指定位置插入值
	 * 
	 * @param position
	 * @param t
	 *            任意具体类型
	 */
	public void add(int position, T t) {
		// Index equal to size is accepted and appends at the end.
		if (position > -1 && position <= this.list.size()) {
			this.list.add(position, t);
			notifyDataSetChanged();
		}
	}

	/**
	 * 在倒数第二个位置插入值
	 * 
	 * @param t
	 *            任意实现类
	 */
	public void addLastButOne(T t) {
		if (list != null && list.size() > 0) {
			// With 3 items the new item goes to index 2, pushing the old last item to index 3 so
			// it stays last; an empty or null list adds nothing.
			int position = list.size() - 1;
			if (position > -1 && position < this.list.size()) {
				this.list.add(position, t);
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * 在末尾添加值
	 * 
	 * @param t
	 *            任意实现类
	 */
	public void add(T t) {
		// A null list makes this a no-op.
		if (list != null) {
			this.list.add(t);
			notifyDataSetChanged();
		}
	}

	/**
	 * @return 返回Adapter数据
	 */
	public List<T> getList() {
		return this.list;
	}

	/**
	 * @return 得到上下文
	 */
	public Context getContext() {
		return mContext;
	}

	/**
	 * @return 用于加载布局的LayoutInflater
	 */
	public LayoutInflater getInflater() {
		return this.inflater;
	}
}
