package com.welvevio.libs.widget.wheel;

/**
 * Interface of wheel clicked listener to request the clicked index
 */
public interface OnWheelClickedListener {
	
	/**
	 * Callback method to be invoked when current item clicked
	 * 当前项单击时调用的回调方法
	 * @param wheel the wheel view
	 * @param itemIndex the index of clicked item
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}
