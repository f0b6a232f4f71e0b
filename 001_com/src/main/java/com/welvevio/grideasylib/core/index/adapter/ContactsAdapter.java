/*
 * RecyclerView adapter for phone contacts: each row shows a ContactsBean's name and phone, with an
 * avatar bitmap that BitmapUtil builds from those two values.
 */
package com.welvevio.grideasylib.core.index.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.core.index.vo.ContactsBean;
import com.welvevio.grideasylib.utils.BitmapUtil;

import java.util.List;

/**
 * 手机通讯录联系人列表：头像、姓名、电话
 */
public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ViewHolder> {

    private Context mContext;
    private List<ContactsBean> mDatas;
    protected LayoutInflater mInflater;

    public ContactsAdapter(Context context, List<ContactsBean> datas) {
        mContext = context;
        mDatas = datas;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Only swaps the list reference; callers must call notifyDataSetChanged afterwards for the
     * rows to update.
     */
    public void setDatas(List<ContactsBean> datas) {
        mDatas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_department_type3, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ContactsBean bean = mDatas.get(position);
        holder.tvName.setText(bean.getName());
        holder.tvPhone.setText(bean.getPhone());
        // The avatar is generated again on every bind, on the main thread, with no caching here.
        holder.ivPic.setImageBitmap(BitmapUtil.GetUserImageByNickName(mContext, bean.getName(), bean.getPhone()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be created before any contacts are
        // loaded.
        return mDatas != null ? mDatas.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPic;
        TextView tvName;
        TextView tvPhone;

        public ViewHolder(View itemView) {
            super(itemView);
            ivPic = (ImageView) itemView.findViewById(R.id.ivType3Pic);
            tvName = (TextView) itemView.findViewById(R.id.tvType3Name);
            tvPhone = (TextView) itemView.findViewById(R.id.tvType3Phone);
            // The row layout's collection icon is not used in this list, so it is hidden once per
            // created holder.
            itemView.findViewById(R.id.ivType3Collection).setVisibility(View.GONE);
        }
    }
}
