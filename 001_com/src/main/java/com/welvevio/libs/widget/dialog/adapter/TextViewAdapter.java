/*
 * Turns a string array into list rows built in code. Every getView call creates a new full-width,
 * wrap-height TextView with fixed size and colour, side padding and the chosen gravity. It fills
 * that view with the string at its position and does not reuse convertView.
 */
package com.welvevio.libs.widget.dialog.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.welvevio.libs.adapter.ArrayDataAdapter;
import com.welvevio.libs.utils.DisplayUtils;

public class TextViewAdapter extends ArrayDataAdapter<String> {

    private static final int DEFAULT_TEXT_SIZE = 16;
    private static final int DEFAULT_TEXT_COLOR = Color.BLACK;

    /**
     * 设置文本内容的左右间距
     */
    private int distance = 10;

    private int gravity = Gravity.CENTER;

    public TextViewAdapter(Context context, String[] list) {
        super(context, list);
        // dp转px
        distance = DisplayUtils.dip2px(mContext, distance);
    }

    public TextViewAdapter(Context context, String[] list, int gravity) {
        super(context, list);
        // Converts the 10 dp default into pixels for the screen density, before it is used as left
        // and right padding.
        distance = DisplayUtils.dip2px(mContext, distance);
        this.gravity = gravity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = new TextView(mContext);
        ViewGroup.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        // A bare number given to setTextSize is read as sp, so rows use 16 sp text.
        textView.setTextSize(DEFAULT_TEXT_SIZE);
        textView.setTextColor(DEFAULT_TEXT_COLOR);
        textView.setPadding(distance, 0, distance, 0);
        // OR-ing Gravity.CENTER adds vertical centring to whatever gravity was passed. For
        // example, Gravity.LEFT yields text aligned left and centred vertically, while the default
        // stays fully centred.
        textView.setGravity(this.gravity | Gravity.CENTER);
        textView.setText(getList()[position]);

        return textView;
    }
}
