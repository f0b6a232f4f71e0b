package com.welvevio.libs.widget.wheel;

/**
 * Wheel adapter interface.
 */

public interface WheelAdapter {
    
    /** 
     * Gets items count 获取Item个数
     * @return the count of wheel items
     */
    public int getItemsCount();
    
    /**
     * Gets a wheel item by position. 获取一个Item
     * @param index the item position, 位置
     * @return the wheel item text or null
     */
    public String getItem(int index);
    
    /**
     * Gets maximum item length. It is used to determine the wheel width. 获取wheel的最大宽度
     * If -1 is returned there will be used the default wheel width. 如果返回-1，那么就使用默认宽度
     * 
     * @return the maximum item length or -1
     */
    public int getMaximumLength();
}
