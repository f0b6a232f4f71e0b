/*
 * Turns a string array into list rows. Each row is inflated once from a layout looked up by name,
 * and its text view is cached in a holder on the view's tag. On each bind, the row shows the
 * string at its position with the adapter's gravity.
 */
package com.welvevio.libs.widget.dialog.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvevio.libs.adapter.ArrayDataAdapter;
import com.welvevio.libs.utils.DisplayUtils;
import com.welvevio.libs.utils.ResourceIdUtils;

public class ListViewAdapter extends ArrayDataAdapter<String> {

    private int distance = 10;

    /**
     * Centred unless the three-argument constructor passes another gravity. getView applies it to
     * every row.
     */
    private int gravity = Gravity.CENTER;
    private Context context;

    public ListViewAdapter(Context context, String[] list) {
        super(context, list);
        // dp转px
        distance = DisplayUtils.dip2px(mContext, distance);
        this.context = context;
    }

    public ListViewAdapter(Context context, String[] list, int gravity) {
        super(context, list);
        distance = DisplayUtils.dip2px(mContext, distance);
        this.gravity = gravity;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Only a fresh row is inflated and given a holder. A recycled convertView returns the
        // holder stored earlier, so findViewById runs once per row view.
        if (null == convertView) {
            // The layout and the view id are resolved from their names through this adapter's
            // context, and inflated without a parent.
            convertView = getInflater().inflate(ResourceIdUtils.getLayoutId(context, "adq_dialog_list_item"), null);
            viewHolder = new ViewHolder();
            viewHolder.textView = (TextView) convertView.findViewById(ResourceIdUtils.getIdId(context, "textView"));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.textView.setGravity(gravity);
        // position indexes the array directly, so it must lie within its bounds.
        viewHolder.textView.setText(getList()[position]);

        return convertView;
    }

    static class ViewHolder {
        TextView textView;
    }

}
