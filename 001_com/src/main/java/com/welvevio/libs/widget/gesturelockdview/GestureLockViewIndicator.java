/*
 * Draws a square grid of mCount by mCount circles as a preview of a gesture pattern. Cells whose
 * 1-based number is in the stored list are filled in the choice colour, and the rest are outlined
 * in the normal colour. Colours and count come from XML attributes or setters. onMeasure fits the
 * radius and spacing to the smaller side. updateView copies a new selection and requests a redraw.
 */
package com.welvevio.libs.widget.gesturelockdview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.welvevio.libs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @说明: 手势密码显示View
 */
public class GestureLockViewIndicator extends View {

    private int mWidth = 200;
    private int mHeight = 200;
    /**
     * The default of 3 gives 9 cells, numbered 1 to 9 row by row.
     */
    private int mCount = COUNT;
    public static final int COUNT = 3;
    private int normalColor = DEAFULT_COLOR;
    public static final int DEAFULT_COLOR = 0xFFE0DBDB;
    private int choiceColor = CHOICE_COLOR;
    public static final int CHOICE_COLOR = 0xFF378FC9;
    private int mRadius = 20;
    private int space = 3;
    private int paintWdith = 3;
    private Paint paint;
    private List<Integer> passwordList = new ArrayList<Integer>();

    public void setChoiceColor(int choiceColor) {
        this.choiceColor = choiceColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    /**
     * Radius and spacing are recomputed only in onMeasure, so a new count changes circle sizes at
     * the next measure pass.
     */
    public void setmCount(int mCount) {
        this.mCount = mCount;
    }

    /**
     * This constructor reads no attributes and keeps every default.
     */
    public GestureLockViewIndicator (Context context) {
        super(context);
        init();

    }

    public GestureLockViewIndicator (Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureLockViewIndicator (Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        final TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.GestureLockViewIndicator, defStyle, 0);
        // Only attributes set in XML or style are visited, so unset ones keep their field
        // defaults.
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {

            int attr = a.getIndex(i);
            if (attr == R.styleable.GestureLockViewIndicator_color_normal) {
                normalColor = a.getColor(attr, normalColor);
            } else if (attr == R.styleable.GestureLockViewIndicator_color_choice) {
                choiceColor = a.getColor(attr, choiceColor);
            } else if (attr == R.styleable.GestureLockViewIndicator_indicator_count) {
                mCount = a.getInt(attr, mCount);
            }
        }
        // The TypedArray is returned for reuse once all values are read, and must not be touched
        // after this.
        a.recycle();
        // The paint is built after the attributes, so its starting colour is the resolved normal
        // colour.
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(paintWdith);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(normalColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCircle(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
        // The smaller side is used for both dimensions, which keeps the grid square.
        mWidth = mWidth < mHeight ? mWidth : mHeight;
        mHeight = mWidth;
        // Worked example: width 160 and mCount 3 give 160*4/16 = 40, so the radius is 20 and space
        // is (int)(20*0.25) = 5.
        mRadius = (int) (mWidth * 4 * 1.0f / (mCount * 5 + 1)) / 2;
        space = (int) (mRadius * 0.25);
    }

    private void drawCircle(Canvas canvas) {
        for (int i = 0; i < mCount; i++) {
            for (int j = 0; j < mCount; j++) {
                // Row-major numbering: with mCount 3, row i=1 and column j=2 give 3*1+2+1 = 6.
                int number = mCount * i + j + 1;
                if (passwordList.contains(number)) {
                    // The one shared paint is restyled for every cell, so each branch must set
                    // both style and colour.
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(choiceColor);

                } else {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(normalColor);
                }
                // Each centre is (2k+1)*(mRadius+space) for column or row k. With radius 20 and
                // space 5, that puts centres at 25, 75 and 125.
                canvas.drawCircle(
                        (j + 1) * 2 * mRadius - mRadius + (j + 1) * 2 * space - space,
                        (i + 1) * 2 * mRadius - mRadius + (i + 1) * 2 * space - space, mRadius, paint);

            }
        }
    }

    /**
     * Replaces the stored list with a copy of the given one, so only these cells are highlighted.
     * Duplicates only repeat a contains() match.
     */
    public void updateView(List<Integer> passwordList) {
        this.passwordList.clear();
        int length = passwordList.size();
        for (int i = 0; i < length; i++) {
            this.passwordList.add(passwordList.get(i));
        }
        // Schedules onDraw, so the new selection appears on the next frame.
        invalidate();
    }
 }
