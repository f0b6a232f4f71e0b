package com.welvevio.libs.widget.flashview.listener;

/**
 * 轮播图监听器
 */
public interface FlashViewListener {

    /**
     * 点击轮播图处理
     *
     * @param position 轮播位置
     */
    public void onClick(int position);
}
