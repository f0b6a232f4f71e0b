package com.welvevio.libs.widget.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager基类
 */
public class BaseViewPager extends ViewPager {

    /**
     * Total travel on each axis since ACTION_DOWN, used to tell a horizontal drag from a vertical
     * one.
     */
    private float xDistance, yDistance, xLast, yLast;

    private SlideListener slideListener;

    public BaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDistance = yDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();
                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;
                // A drag is horizontal once total x travel exceeds total y. The callback fires on
                // every such MOVE, not once per gesture, and finger direction is not checked.
                if (xDistance > yDistance) {
                    // The adapter must be set, or this throws. With a single page, the first
                    // branch matches, so only slideRight fires.
                    if ((getAdapter().getCount() - 1) == getCurrentItem()) {
                        if (slideListener != null) {
                            slideListener.slideRight();
                        }
                    } else if (getCurrentItem() == 0) {
                        if (slideListener != null) {
                            slideListener.slideLeft();
                        }
                    }
                }
                break;
        }
        // Every event still goes to ViewPager, so paging works whether or not a callback fired.
        return super.onTouchEvent(ev);
    }

    /**
     * 滑动监听器，在第一页或最后一页横向滑动时回调
     */
    public interface SlideListener {
        public void slideLeft();

        public void slideRight();
    }

    public void setSlideListener(SlideListener slideListener) {
        this.slideListener = slideListener;
    }
}
