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
    /** Whether this gesture has already fired a slide callback. */
    private boolean slid;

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
                slid = false;
                xLast = ev.getX();
                yLast = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();
                final float dx = curX - xLast;
                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;
                // A drag is horizontal once total x travel exceeds total y. The callback fires once
                // per gesture, for a drag past the last page (toward a next one) or before the
                // first (toward a previous one).
                if (!slid && xDistance > yDistance) {
                    // The adapter must be set, or this throws. With a single page, the finger's
                    // direction picks the callback.
                    if ((getAdapter().getCount() - 1) == getCurrentItem() && dx < 0) {
                        if (slideListener != null) {
                            slid = true;
                            slideListener.slideRight();
                        }
                    } else if (getCurrentItem() == 0 && dx > 0) {
                        if (slideListener != null) {
                            slid = true;
                            slideListener.slideLeft();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A child may have taken the DOWN, so the gesture's end also readies the next one.
                slid = false;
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
