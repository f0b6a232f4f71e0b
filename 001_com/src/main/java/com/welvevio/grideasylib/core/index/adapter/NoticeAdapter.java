/*
 * ListView adapter that shows each BulletinListVo's title as one row.
 */
package com.welvevio.grideasylib.core.index.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvevio.bulletin.BulletinListVo;
import com.welvevio.grideasylib.R;

import java.util.List;

/**
 * 公告列表：每行一条公告标题
 */
public class NoticeAdapter extends BaseAdapter {

    private Context mContext;
    private List<BulletinListVo> mDatas;

    public NoticeAdapter(Context context, List<BulletinListVo> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public int getCount() {
        // The list must be non-null; the adapter keeps and reads the caller's list directly.
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are; the layout's root must be a TextView because the
        // row is cast directly.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.work_notice_item, parent, false);
        }
        ((TextView) convertView).setText(mDatas.get(position).getBulletinTitle());
        return convertView;
    }
}
