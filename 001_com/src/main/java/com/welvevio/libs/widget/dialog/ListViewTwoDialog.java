/*
 * Shows a string array as a tappable list in the base dialog's middle area, under a one-dip
 * divider. The constructors that take data store it, build the list in setupViews, then attach the
 * click handler in setListeners; that order is required because the handler goes on the list view
 * that setupViews creates. A tap closes the dialog and reports the tapped position. The list's
 * height is capped at a fixed number of rows, so long arrays scroll instead of growing the dialog.
 */
package com.welvevio.libs.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.welvevio.libs.utils.DisplayUtils;
import com.welvevio.libs.utils.LogUtils;
import com.welvevio.libs.utils.ResourceIdUtils;
import com.welvevio.libs.widget.dialog.adapter.ListViewAdapter;

/**
 * @ClassName: ListViewTwoDialog
 * @Description: ListViewTwoDialog
 */
public class ListViewTwoDialog extends BaseDialog {

    private ListView listView;
    private ListViewAdapter adapter;
    private String[] dataArray;
    private ListViewDialog.DialogOnItemClickListener onItemClickListener;
    /**
     * Row cap: arrays longer than this get a fixed-height scrolling list, and shorter ones wrap
     * their content. It defaults to 5 unless the five-argument constructor sets it.
     */
    private int visiableItems = 5;
    private int gravity = Gravity.CENTER;

    /**
     * The context-only and theme-only constructors build no views, so getListView returns null and
     * no list is shown.
     */
    public ListViewTwoDialog(Context context) {
        super(context);
    }

    public ListViewTwoDialog(Context context, int theme) {
        super(context, theme);
    }

    public ListViewTwoDialog(Context context, int theme, String[] dataArray, int gravity,
            ListViewDialog.DialogOnItemClickListener onItemClickListener) {
        super(context, theme);
        this.dataArray = dataArray;
        this.onItemClickListener = onItemClickListener;
        this.gravity = gravity;
        setupViews();
        setListeners();
    }

    public ListViewTwoDialog(Context context, int theme, String[] dataArray, ListViewDialog.DialogOnItemClickListener onItemClickListener) {
        super(context, theme);
        this.dataArray = dataArray;
        this.onItemClickListener = onItemClickListener;
        setupViews();
        setListeners();
    }

    public ListViewTwoDialog(Context context, int theme, String[] dataArray, ListViewDialog.DialogOnItemClickListener onItemClickListener, int visiableItems) {
        super(context, theme);
        this.dataArray = dataArray;
        this.onItemClickListener = onItemClickListener;
        this.visiableItems = visiableItems;
        setupViews();
        setListeners();
    }

    /**
     * dataArray must be non-null, because its length is read to size the list. Calling this again
     * replaces listView with a new list that has no click listener, since setListeners is not
     * rerun.
     */
    public void setupViews() {
        LinearLayout middleLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams middleParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT);
        middleLayout.setPadding(0, (int) (padding * 1.8), 0, 0);

        middleLayout.setLayoutParams(middleParams);
        middleLayout.setOrientation(LinearLayout.VERTICAL);

        View lineView = new View(mContext);
        LinearLayout.LayoutParams lineViewParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(mContext, 1));
        lineView.setLayoutParams(lineViewParams);
        lineView.setBackgroundColor(leftButtonTextColor);
        middleLayout.addView(lineView);

        AbsListView.LayoutParams params = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // Example: 8 items, visiableItems 5 and a 48 px item height give 48 * 5 = 240 px. With 5
        // or fewer items the WRAP_CONTENT params stay.
        if (dataArray.length > visiableItems) {
            int height = (int) mContext.getResources().getDimension(
                    ResourceIdUtils.getDimenId(mContext, "R.dimen.adq_list_item_height"));
            LogUtils.d("height==" + height);
            height = height * visiableItems;
            params = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, height);
        }

        listView = new ListView(mContext);
        listView.setLayoutParams(params);
        adapter = new ListViewAdapter(mContext, dataArray, gravity);
        listView.setAdapter(adapter);

        middleLayout.addView(listView);
        setMiddleView(middleLayout);
    }

    private void setListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismisses before the callback. A null listener makes a tap only close the
                // dialog.
                dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(position);
                }
            }
        });
    }

    /**
     * @return listView
     */
    public ListView getListView() {
        return listView;
    }

}
