package com.welvevio.libs.widget.wheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * WheelView adapter interface
 */
public interface WheelViewAdapter {
	
	/**
	 * Gets items count 获取Item的个数
	 * @return the count of wheel items 多少个项目
	 */
	public int getItemsCount();
	
	/**
	 * Gets a wheel item. 获取项目
	 * @param index index 索引
	 * @param convertView convertView 能够返回被回收的视图
	 * @param parent parent the parent that this view will eventually be attached
	 * @return wheel item view 返回的是项目视图
	 */
	View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * Gets an empty wheel item. 获取空项目
	 * @param convertView convertView 能够返回被回收的视图
	 * @param parent parent the parent that this view will eventually be attached
	 * @return empty item view 返回的是空项目视图
	 */
	View getEmptyItem(View convertView, ViewGroup parent);
	
	/**
	 * Register an observer to get notification on Adapter changes
	 * 注册一个观察者，在适配器发生变化的时候，得到通知
	 * @param observer the observer that observes Data Set changes
	 */
	void registerDataSetObserver(DataSetObserver observer);
	
	/**
	 * Unregister an observer to stop getting notifications from Adapter changes
	 * @param observer the observer that observes Data Set changes
	 */
	void unregisterDataSetObserver(DataSetObserver observer);
}
