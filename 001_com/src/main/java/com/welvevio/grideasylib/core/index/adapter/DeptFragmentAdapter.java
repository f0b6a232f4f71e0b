/*
 * Lists only the sub-departments of a DeptContacts, one row per DeptInfo, with its name and member
 * count. Every position uses the same department layout and holder, and a row tap is forwarded
 * with its position to the listener set through setItemClickListener. The contact list, favourite
 * map and postContact mirror the activity adapter, but nothing in this adapter binds contacts.
 */
package com.welvevio.grideasylib.core.index.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvevio.comm.DeptContacts;
import com.welvevio.comm.DeptInfo;
import com.welvevio.comm.UserContact;
import com.welvevio.grideasylib.App;
import com.welvevio.grideasylib.R;
import com.welvevio.reactnativelibs.utils.CallJsUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeptFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<DeptInfo> deptInfoList;
    private List<UserContact> userContactList;
    private DeptContacts mDtBean;
    private Context mContext;
    protected LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;
    private boolean isChecked;
    private Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
    private boolean isFromReact;

    private void initMap() {
        if (userContactList.size() == 0) {
            for (int i = 0; i < userContactList.size(); i++) {
                map.put(i, true);
            }
        }
    }

    public DeptFragmentAdapter(Context context, DeptContacts mDtBean,boolean isFromReact) {
        mContext = context ;
        this.mDtBean = mDtBean;
        // The lists are taken from the bean once; later changes to those list objects show on the
        // next bind, but a replaced list does not.
        deptInfoList = this.mDtBean.getDeptInfoList();
        userContactList = this.mDtBean.getUserContactList();
        mInflater = LayoutInflater.from(mContext);
        this.isFromReact = isFromReact;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null ;
        // viewType is ignored because every row is a department; a null deptInfoList is still
        // guarded against when binding.
        View view = mInflater.inflate(R.layout.item_department_type1, parent,false);
        viewHolder = new ViewHolderType1(view,mOnItemClickListener) ;
        return viewHolder ;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolderType1 vh = (ViewHolderType1)holder;
        if (deptInfoList != null) {
            // Adapter position maps directly to the deptInfoList index here, because no separator
            // or contact rows come first.
            DeptInfo bean = deptInfoList.get(position);
            if (bean != null) {
                String name = bean.getDeptName();
                if (name != null) {
                    vh.mTextView.setText(name);
                }
                int deptUserNum = bean.getDeptUserNum();
                vh.tvDeptNum.setText(String.valueOf(deptUserNum));
            }
        }
    }

    // 发送消息
    public void postContact(String contact) {
        // Same bridge call as in the activity adapter: mContext must be an Activity whose
        // Application is App.
        WritableMap params = Arguments.createMap();
        params.putString("contactsInfo", contact);
        CallJsUtils.callJS(((App) ((Activity)mContext).getApplication()).getReactNativeHost().getReactInstanceManager().getCurrentReactContext(), "getContact", params);
    }

    @Override
    public int getItemCount() {
        // The row count is taken straight from deptInfoList, so that list must be non-null
        // whenever the RecyclerView asks for the count.
        return deptInfoList.size();
    }

    public void setItemClickListener(OnItemClickListener l) {
        mOnItemClickListener = l;
    }

    /**
     * The listener is copied in when the holder is created, so holders built before
     * setItemClickListener keep a null listener and ignore taps.
     */
    public class ViewHolderType1 extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView mTextView ;
        View divView ;
        OnItemClickListener mOnItemClickListener;
        TextView tvDeptNum;
        LinearLayout llDepartment;

        public ViewHolderType1(View itemView ,OnItemClickListener onItemClickListener) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.tv_type1);
            tvDeptNum = (TextView) itemView.findViewById(R.id.tvDeptNum);
            divView = itemView.findViewById(R.id.div_type1);
            llDepartment = (LinearLayout) itemView.findViewById(R.id.llDepartment);
            itemView.setOnClickListener(this);
            mOnItemClickListener = onItemClickListener;
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // The position passed on is the department index, since every row maps one-to-one
                // onto deptInfoList.
                mOnItemClickListener.onItemClick(v, getPosition());
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
