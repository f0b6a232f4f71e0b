/*
 * An ImageView that adds state_checked to its drawable state while checked, so a selector drawable
 * can swap its image.
 */
package com.welvevio.grideasylib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 带选中状态的 ImageView（如收藏星标）：选中时处于 state_checked，由 src 的 selector 显示对应图片。
 */
public class SelectorImageView extends ImageView {

    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    private boolean mChecked;

    public SelectorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设为选中或未选中
     */
    public void toggle(boolean checked) {
        mChecked = checked;
        // Makes the view rebuild its drawable state through onCreateDrawableState.
        refreshDrawableState();
    }

    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so mergeDrawableStates has room for state_checked.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (mChecked) {
            mergeDrawableStates(state, CHECKED_STATE_SET);
        }
        return state;
    }
}
