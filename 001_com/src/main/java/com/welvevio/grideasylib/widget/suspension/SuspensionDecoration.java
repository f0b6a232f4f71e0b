/*
 * Adds group titles to a RecyclerView whose adapter positions match the indices of the data list.
 * getItemOffsets opens a title-high gap above each item that starts a group, onDraw paints the
 * title into that gap, and onDrawOver paints the first visible item's title over the top of the
 * list so it stays pinned while scrolling. isGroupFirst is the shared rule for where a group
 * begins, and drawTitle paints every title with one Paint.
 */
package com.welvevio.grideasylib.widget.suspension;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.welvevio.grideasylib.R;

import java.util.List;

/**
 * RecyclerView 分组标题：每组（相同 getSuspensionTag）第一条上方画标题，当前组的标题悬停在顶部。
 */
public class SuspensionDecoration extends RecyclerView.ItemDecoration {

    private List<? extends ISuspensionInterface> mDatas;
    private Paint mPaint;
    private int mTitleHeight;
    private int mTitleBgColor;
    private int mTitleTextColor;
    private int mPaddingLeft;

    public SuspensionDecoration(Context context, List<? extends ISuspensionInterface> datas) {
        mDatas = datas;
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics());
        mPaddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        mTitleBgColor = context.getResources().getColor(R.color.suspension_title_bg);
        mTitleTextColor = context.getResources().getColor(R.color.suspension_title_text);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()));
    }

    public void setmDatas(List<? extends ISuspensionInterface> datas) {
        mDatas = datas;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = params.getViewLayoutPosition();
            if (isGroupFirst(position)) {
                // The title sits just above the child's top margin, in the gap opened by
                // getItemOffsets: child top 130 with a 90px title gives a title from 40 to 130.
                int bottom = child.getTop() - params.topMargin;
                drawTitle(c, parent, bottom - mTitleHeight, bottom, mDatas.get(position).getSuspensionTag());
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only a LinearLayoutManager can report the first visible position, so other layouts get
        // no pinned title.
        if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int position = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        if (position >= 0 && position < mDatas.size() && mDatas.get(position).isShowSuspension()) {
            // Drawn after the children, so it covers whatever row has scrolled under the top
            // padding.
            drawTitle(c, parent, parent.getPaddingTop(), parent.getPaddingTop() + mTitleHeight,
                    mDatas.get(position).getSuspensionTag());
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        if (isGroupFirst(position)) {
            outRect.set(0, mTitleHeight, 0, 0);
        }
    }

    private boolean isGroupFirst(int position) {
        // Items outside the data, or that hide their title, never start a group.
        if (mDatas == null || position < 0 || position >= mDatas.size() || !mDatas.get(position).isShowSuspension()) {
            return false;
        }
        // With tags A, A, B only positions 0 and 2 start a group; TextUtils.equals treats two null
        // tags as equal.
        return position == 0 || !TextUtils.equals(mDatas.get(position).getSuspensionTag(), mDatas.get(position - 1).getSuspensionTag());
    }

    private void drawTitle(Canvas c, RecyclerView parent, int top, int bottom, String tag) {
        mPaint.setColor(mTitleBgColor);
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), bottom, mPaint);
        // A null tag still gets the background bar, only without text.
        if (tag != null) {
            mPaint.setColor(mTitleTextColor);
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // Ascent is negative, so this baseline centres the text vertically between top and
            // bottom.
            c.drawText(tag, parent.getPaddingLeft() + mPaddingLeft, (top + bottom) / 2f - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }
}
