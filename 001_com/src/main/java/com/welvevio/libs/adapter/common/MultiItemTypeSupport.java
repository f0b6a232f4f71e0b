/*
 * Maps each position and item to a view type and layout id.
 */
package com.welvevio.libs.adapter.common;

/**
 * 封装适配器的数据显示接口
 */
public interface MultiItemTypeSupport<T> {
	int getViewTypeCount();

	int getItemViewType(int position, T t);

	int getLayoutId(int position, T t);

}
