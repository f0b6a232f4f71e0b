/*
 * Draws a vertical column of index labels and turns touches on it into list jumps. A touch picks
 * the label under the finger, shows it in an optional TextView and scrolls the LinearLayoutManager
 * so the first item carrying that tag sits at the top. setmSourceDatas sorts the data through the
 * helper and, when real-index mode is on, rebuilds the label list from it, so setNeedRealIndex
 * must be called before it to take effect. Drawing and hit testing share getGapHeight, which
 * splits the padded height evenly between the labels.
 */
package com.welvevio.grideasylib.widget.IndexBar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.widget.IndexBar.bean.BaseIndexPinyinBean;
import com.welvevio.grideasylib.widget.IndexBar.helper.IIndexBarDataHelper;
import com.welvevio.grideasylib.widget.IndexBar.helper.IndexBarDataHelperImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 列表右侧的字母索引栏。按下或滑过某个字母时在提示 TextView 中显示它，并把列表滚到该字母的第一条。
 * setmSourceDatas 会把数据按索引排好序（原列表内排序）。
 */
public class IndexBar extends View {

    /**
     * Default labels: the 26 letters followed by "#", 27 slots in all.
     */
    private static final String[] INDEX_STRING = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    /**
     * Copied into a mutable list so it can serve as the label list until real-index mode replaces
     * it with one built from the data.
     */
    private List<String> mIndexDatas = new ArrayList<>(Arrays.asList(INDEX_STRING));
    /**
     * true 时只显示数据中出现的字母
     */
    private boolean isNeedRealIndex;
    /**
     * Kept after sorting so getPosByTag can search it; its indices are used directly as adapter
     * positions.
     */
    private List<? extends BaseIndexPinyinBean> mSourceDatas;
    private IIndexBarDataHelper mDataHelper = new IndexBarDataHelperImpl();
    private TextView mPressedShowTextView;
    private LinearLayoutManager mLayoutManager;
    private Paint mPaint;

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        mPaint.setColor(getResources().getColor(R.color.index_bar_text));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public IndexBar setmPressedShowTextView(TextView pressedShowTextView) {
        mPressedShowTextView = pressedShowTextView;
        return this;
    }

    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        isNeedRealIndex = needRealIndex;
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        return this;
    }

    public IndexBar setmSourceDatas(List<? extends BaseIndexPinyinBean> sourceDatas) {
        mSourceDatas = sourceDatas;
        mDataHelper.sortSourceDatas(sourceDatas);
        if (isNeedRealIndex) {
            // A fresh list for the helper to fill; with the flag off, the current label list is
            // kept as it is.
            mIndexDatas = new ArrayList<>();
            mDataHelper.getSortedIndexDatas(sourceDatas, mIndexDatas);
        }
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wide enough for a "W" plus padding and 8dp of margin; at density 2 that margin is 16px.
        int width = (int) mPaint.measureText("W") + getPaddingLeft() + getPaddingRight()
                + (int) (8 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mIndexDatas.isEmpty()) {
            return;
        }
        float gap = getGapHeight();
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = 0; i < mIndexDatas.size(); i++) {
            // Each label is centred in its own slot: with a 540px content height and 27 labels the
            // gap is 20px, so label 0 centres at 10 and label 3 at 70.
            float centerY = getPaddingTop() + gap * i + gap / 2;
            // Ascent is negative, so subtracting half of ascent plus descent moves the baseline
            // down until the glyphs are vertically centred on centerY.
            canvas.drawText(mIndexDatas.get(i), getWidth() / 2f, centerY - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setBackgroundResource(R.color.index_bar_pressed_bg);
                if (!mIndexDatas.isEmpty()) {
                    // Slot under the finger, e.g. y = 65 with a 20px gap gives slot 3, "D"; the
                    // clamp keeps drags above or below the bar on the first or last label.
                    int i = (int) ((event.getY() - getPaddingTop()) / getGapHeight());
                    String tag = mIndexDatas.get(Math.max(0, Math.min(i, mIndexDatas.size() - 1)));
                    if (mPressedShowTextView != null) {
                        mPressedShowTextView.setVisibility(View.VISIBLE);
                        mPressedShowTextView.setText(tag);
                    }
                    int position = getPosByTag(tag);
                    if (mLayoutManager != null && position != -1) {
                        // Offset 0 puts the group's first item at the very top of the list.
                        mLayoutManager.scrollToPositionWithOffset(position, 0);
                    }
                }
                break;
            default:
                // UP, CANCEL and any other action end the pressed look and hide the tip.
                setBackgroundResource(android.R.color.transparent);
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(View.GONE);
                }
                break;
        }
        // Consuming every event keeps MOVE and UP coming to this view, so the pressed look is
        // always cleared when the gesture ends.
        return true;
    }

    private float getGapHeight() {
        // Both callers check for an empty label list first, so the division is never by zero.
        return (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / mIndexDatas.size();
    }

    /**
     * 该字母第一条数据的位置，没有时为 -1
     */
    private int getPosByTag(String tag) {
        // Linear scan from the start; because setmSourceDatas sorted the data, the first match is
        // the head of that tag's group.
        if (mSourceDatas != null) {
            for (int i = 0; i < mSourceDatas.size(); i++) {
                if (tag.equals(mSourceDatas.get(i).getBaseIndexTag())) {
                    return i;
                }
            }
        }
        return -1;
    }
}
