/*
 * Binds a list of QQGroupInfo items to rows inflated from qq_group_list_item, showing each item's
 * group name in one text view and its QQ number in the other.
 */
package com.welvevio.grideasylib.core.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.core.my.vo.QQGroupInfo;
import com.welvevio.libs.adapter.BaseListAdapter;

import java.util.List;

public class QQGroupAdapter extends BaseListAdapter<QQGroupInfo> {

    private final Context mContext;

    public QQGroupAdapter(Context context, List<QQGroupInfo> list) {
        super(context, list);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated and searched with findViewById; the holder is stored as the
        // row's tag so a recycled convertView reuses its two TextViews directly.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.qq_group_list_item, parent, false);
            holder.tv_qq_group = (TextView) convertView.findViewById(R.id.tv_qq_group);
            holder.tv_qq = (TextView) convertView.findViewById(R.id.tv_qq);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        QQGroupInfo model = getList().get(position);
        // A null entry leaves the row's text unchanged, so a recycled row keeps showing the values
        // it was last bound to.
        if (model != null) {
            holder.tv_qq_group.setText(model.getQqName());
            holder.tv_qq.setText(model.getQq());
        }


        return convertView;
    }


    public class ViewHolder {
        public TextView tv_qq_group;
        public TextView tv_qq;
    }
}
