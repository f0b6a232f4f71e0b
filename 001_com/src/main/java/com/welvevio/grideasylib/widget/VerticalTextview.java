/*
 * Cycles through a list of strings in a TextSwitcher, sliding each new line up into place. A
 * self-rescheduling Handler message drives the cycle: each one advances currentId, shows that
 * string and posts the next one after textStillTime. Clicks on either child TextView report
 * currentId, the entry currently shown.
 */
package com.welvevio.grideasylib.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;

/**
 * 向上滚动的单行文字（如滚动公告）：每条停留 textStillTime 后滚到下一条，循环显示。
 */
public class VerticalTextview extends TextSwitcher implements ViewSwitcher.ViewFactory {

    private static final int FLAG_NEXT_TEXT = 0;

    private float mTextSize = 16;
    private int mPadding = 5;
    private int textColor = Color.BLACK;
    private long textStillTime = 3000;
    private ArrayList<String> textList = new ArrayList<>();
    /**
     * 当前显示的条目，-1 表示还没有显示
     */
    private int currentId = -1;
    private OnItemClickListener itemClickListener;

    /**
     * Bound to the looper of the thread that builds the view; each message shows the next entry
     * and queues another, so the loop keeps polling even while the list is empty.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!textList.isEmpty()) {
                // Wraps past the end: with three entries, currentId 2 goes to 0; starting from -1
                // the first message shows entry 0.
                currentId = (currentId + 1) % textList.size();
                setText(textList.get(currentId));
            }
            sendEmptyMessageDelayed(FLAG_NEXT_TEXT, textStillTime);
        }
    };

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 文字大小（sp）、内边距（px）、颜色；需在显示文字前调用一次
     */
    public void setText(float textSize, int padding, int textColor) {
        mTextSize = textSize;
        mPadding = padding;
        this.textColor = textColor;
        // setFactory builds the switcher's child views right away through makeView, so size,
        // padding and colour must be stored before it is called.
        setFactory(this);
    }

    public void setAnimTime(long animDuration) {
        // The incoming text starts one full height below and the outgoing text leaves one full
        // height above, so lines move upward.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(animDuration);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(animDuration);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void setTextStillTime(long time) {
        textStillTime = time;
    }

    /**
     * 换一组文字，从第一条重新开始
     */
    public void setTextList(ArrayList<String> titles) {
        textList = titles;
        // The new list shows from entry 0 at the next tick; the text already on screen stays until
        // then.
        currentId = -1;
    }

    public void startAutoScroll() {
        // Removing any queued tick first keeps repeated starts from running two loops at once,
        // which would change the text twice as often.
        handler.removeMessages(FLAG_NEXT_TEXT);
        handler.sendEmptyMessage(FLAG_NEXT_TEXT);
    }

    public void stopAutoScroll() {
        handler.removeMessages(FLAG_NEXT_TEXT);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public View makeView() {
        TextView t = new TextView(getContext());
        t.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        t.setMaxLines(1);
        t.setEllipsize(TextUtils.TruncateAt.END);
        t.setPadding(mPadding, mPadding, mPadding, mPadding);
        t.setTextColor(textColor);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
        t.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击的是当前显示的那一条
                if (itemClickListener != null && currentId >= 0 && currentId < textList.size()) {
                    itemClickListener.onItemClick(currentId);
                }
            }
        });
        return t;
    }
}
