/*
 * Shows one department's content in a RecyclerView as three bands: its sub-departments, then a
 * single separator row, then its member contacts. getItemCount and getItemViewType map each
 * adapter position to a band, and onBindViewHolder turns a contact position back into an index
 * into userContactList by subtracting the department count plus one. Each contact row has a
 * favourite toggle that posts an add or delete request through VolleyTools. The row's shown state
 * is kept in a per-adapter map keyed by contact index, so rebinding reflects toggles made since
 * the data was loaded. When isFromReact is set, tapping a contact sends its JSON to the React
 * Native side through postContact instead of opening a details screen.
 */
package com.welvevio.grideasylib.core.index.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.welvevio.comm.DeptContacts;
import com.welvevio.comm.DeptInfo;
import com.welvevio.comm.UserContact;
import com.welvevio.grideasylib.App;
import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.core.index.activity.DeptDetailsActivity;
import com.welvevio.grideasylib.utils.BitmapUtil;
import com.welvevio.grideasylib.utils.RequestUtils;
import com.welvevio.grideasylib.widget.GlideCircleTransform;
import com.welvevio.grideasylib.widget.SelectorImageView;
import com.welvevio.libs.common.AppManager;
import com.welvevio.libs.utils.CommonUtils;
import com.welvevio.libs.utils.GsonTools;
import com.welvevio.libs.utils.LogUtils;
import com.welvevio.libs.utils.StringUtils;
import com.welvevio.libs.utils.ToastUtils;
import com.welvevio.libs.utils.VolleyTools;
import com.welvevio.reactnativelibs.utils.CallJsUtils;
import com.bumptech.glide.Glide;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DeptActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Both lists come from the DeptContacts given to the constructor and may be null; every
     * position calculation treats a null list as size zero.
     */
    private List<DeptInfo> deptInfoList;
    private List<UserContact> userContactList;
    private DeptContacts mDtBean;
    private Context mContext;
    protected LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;
    private boolean isChecked;
    /**
     * Favourite state per contact index (not per adapter position), written after a successful
     * toggle request; it takes precedence over UserContact.isActive() when binding.
     */
    private Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
    /**
     * Selects the picker behaviour: the favourite icon is hidden and a tap returns the contact to
     * JavaScript rather than opening DeptDetailsActivity.
     */
    private boolean isFromReact;

    /**
     * Called after every successful favourite request, before the toggled index is written into
     * map.
     */
    private void initMap() {
        if (userContactList.size() == 0) {
            for (int i = 0; i < userContactList.size(); i++) {
                map.put(i, true);
            }
        }
    }

    /**
     * Keeps the list references returned by mDtBean rather than copies, so the adapter shows
     * whatever those lists hold when it next binds.
     */
    public DeptActivityAdapter(Context context, DeptContacts mDtBean,boolean isFromReact) {
        mContext = context ;
        this.mDtBean = mDtBean;
        deptInfoList = this.mDtBean.getDeptInfoList();
        userContactList = this.mDtBean.getUserContactList();
        mInflater = LayoutInflater.from(mContext);
        this.isFromReact = isFromReact;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null ;
        View view ;
        switch (viewType) {
            case 0:
                view = mInflater.inflate(R.layout.item_department_type1, parent,false);
                viewHolder = new ViewHolderType1(view,mOnItemClickListener) ;
                break;
            case 1:
                view = mInflater.inflate(R.layout.item_department_type2, parent,false);
                viewHolder = new ViewHolderType2(view) ;
                break;
            case 2:
                view = mInflater.inflate(R.layout.item_department_type3, parent,false);
                viewHolder = new ViewHolderType3(view) ;
                break;
        }
        // Any other viewType leaves the holder null.
        return viewHolder ;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The view type is recomputed from the position, so the cast below always matches the
        // holder that onCreateViewHolder built for that type.
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case 0 :
                final ViewHolderType1 vh = (ViewHolderType1)holder;
                if (deptInfoList != null) {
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

                break;
            case 1 :
                final ViewHolderType2 vh2 = (ViewHolderType2)holder ;
                // The separator is hidden when either band is missing or empty, because it only
                // makes sense between departments and contacts.
                if (userContactList == null || userContactList.size() == 0 || deptInfoList == null || deptInfoList.size() == 0 ) {
                    vh2.type2.setVisibility(View.GONE);
                }
                break;
            case 2 :{
                final ViewHolderType3 vhType3 = (ViewHolderType3)holder ;
                if (userContactList != null && deptInfoList != null && userContactList.size() > 0) {
                        // Contact rows start after all department rows plus the separator. For
                        // example, with 3 departments, adapter position 4 gives pos = 4 - (3 + 1)
                        // = 0, the first contact.
                        final int pos = position - (deptInfoList.size() + 1);
                        LogUtils.e("onBindViewHolder position = " + position);
                        LogUtils.e("onBindViewHolder pos = " + pos);
                        final UserContact bean = userContactList.get(pos);
                        if (bean != null) {

                            final String phone = bean.getPhone();
                            final String name = bean.getName();
                            final String positionNames = bean.getPositionNames();
                            String iconUrl = bean.getIconUrl();
                            String deptNames = bean.getDeptNames();
                            String time = bean.getTime();
                            String type = bean.getType();
                            if (name != null) {
                                vhType3.tvType3Name.setText(name);
                            } else {
                                vhType3.tvType3Name.setText("");
                            }
                            // Avatar choice: a remote image with a circular transform if a URL
                            // exists; otherwise an image generated from name and phone; otherwise
                            // the default icon when there is no phone either.
                            if (StringUtils.isEmpty(iconUrl)) {
                                if(!StringUtils.isEmpty(phone)){
                                    vhType3.ivType3Pic.setImageBitmap(BitmapUtil.GetUserImageByNickName(mContext,name,phone));
                                } else {
                                    vhType3.ivType3Pic.setImageResource(R.drawable.default_icon);
                                }
                            } else {
                                Glide.with(mContext).load(iconUrl)
                                        .transform(new GlideCircleTransform(mContext))
                                        .placeholder(R.drawable.default_icon)
                                        .into(vhType3.ivType3Pic);
                            }
                            // The second line shows type and time joined with no separator, and
                            // only when both are non-empty; otherwise it is cleared so a recycled
                            // row keeps no stale text.
                            if (!StringUtils.isEmpty(time) && !StringUtils.isEmpty(type)) {
                                vhType3.tvType3Phone.setText(type + time);
                            } else {
                                vhType3.tvType3Phone.setText("");

                            }
                            // Position text becomes "positions(depts)" when department names
                            // exist. Every field is reset on each path because holders are
                            // recycled between contacts.
                            if (positionNames != null) {
                                if (StringUtils.isEmpty(deptNames)) {
                                    vhType3.tvType3Position.setText(positionNames);
                                } else {
                                    vhType3.tvType3Position.setText(positionNames + "(" + deptNames + ")");
                                }
                            } else {
                                vhType3.tvType3Position.setText("");
                            }

                            // Both branches replace the row click listener, so a recycled holder
                            // never keeps the other mode's action.
                            if (isFromReact) {
                                vhType3.ivType3Collection.setVisibility(View.GONE);
                                vhType3.rlContacts.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                         // The whole UserContact is serialised to JSON and handed
                                         // to the React side. The DepartmentActivity instance is
                                         // then closed by its class name, so the picker screen
                                         // goes away after a selection.
                                         String json = GsonTools.getJsonString(bean);
                                         postContact(json);
                                         AppManager.getInstance().finishSameActivity("com.welvevio.grideasylib.core.index.activity.DepartmentActivity");
                                    }
                                });
                            } else {
                                vhType3.ivType3Collection.setVisibility(View.VISIBLE);
                                vhType3.rlContacts.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // Passes the contact itself as the extra under
                                        // "DeptDetails" for the details screen to read.
                                        Intent intent = new Intent(mContext,DeptDetailsActivity.class);
                                        intent.putExtra("DeptDetails", bean);
                                        mContext.startActivity(intent);
                                    }
                                });
                            }

                            // Shown favourite state: the map entry for this contact index if one
                            // exists, otherwise the server's isActive flag. An empty map always
                            // means isActive.
                            boolean active = bean.isActive();
                            if (map.size() == 0) {
                                vhType3.ivType3Collection.toggle(active);
                            }
                            else{
                                if (map.get(pos) != null) {
                                    vhType3.ivType3Collection.toggle(map.get(pos));
                                } else {
                                    vhType3.ivType3Collection.toggle(active);
                                }
                            }

                            // A fresh listener is set on every bind, so it captures the current
                            // bean, pos and position rather than those of a previous occupant of
                            // this holder.
                            vhType3.ivType3Collection.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The icon stays disabled until one of the four callbacks
                                    // re-enables it, which prevents a second request for the same
                                    // toggle while one is in flight.
                                    vhType3.ivType3Collection.setEnabled(false);
                                    vhType3.ivType3Collection.setClickable(false);
                                    // The state is read before anything changes it. Unchecked
                                    // means the contact is not yet a favourite, so the add
                                    // endpoint is called; checked means it is removed.
                                    final boolean isChecked = vhType3.ivType3Collection.isChecked();
                                    String url;
                                    if (!isChecked) {
                                        url = CommonUtils.getRequestAddressUrl(String.format("/comm/contacts/addActiveContact.do?contactUserId=%1$s", bean.getUserId()));
                                    } else {
                                        url = CommonUtils.getRequestAddressUrl(String.format("/comm/contacts/delActiveContacts.do?contactUserId=%1$s", bean.getUserId()));
                                    }

                                    // The request is a POST with the session cookies. The contact
                                    // id travels in the query string and the request body is null.
                                    VolleyTools.sendRequest(Request.Method.POST, url, RequestUtils.getCookies(mContext), null, new VolleyTools.NetworkListener() {
                                        @Override
                                        public void onResponse(JSONObject response) {
                                            super.onResponse(response);
                                            vhType3.ivType3Collection.setEnabled(true);
                                            vhType3.ivType3Collection.setClickable(true);
                                            if (response != null) {

                                                try {
                                                    // A response counts as success only when it has a
                                                    // "success" key that is true; any other body shows
                                                    // the failure toast and leaves the icon state
                                                    // unchanged.
                                                    if (response.has("success") && response.getBoolean("success")) {
                                                        initMap();
                                                        if (!isChecked) {
                                                            ToastUtils.showToast(mContext, "联系人添加成功", Toast.LENGTH_SHORT);
                                                        } else {
                                                            ToastUtils.showToast(mContext, "联系人删除成功", Toast.LENGTH_SHORT);
                                                        }
                                                        // The holder may have been recycled for another row
                                                        // while the request ran. The icon is flipped only if
                                                        // it still sits at the position that started the
                                                        // request.
                                                        if (vhType3.getPosition() == position) {
                                                            vhType3.ivType3Collection.toggle(!isChecked);
                                                        }
                                                        // The new state is stored by contact index, so the
                                                        // row shows it correctly when it is rebound after
                                                        // scrolling, even if the holder was not flipped
                                                        // above.
                                                        map.put(pos, isChecked ? false : true);
                                                    } else {
                                                        ToastUtils.showToast(mContext, "请求失败!", Toast.LENGTH_SHORT);
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }

                                            } else {
                                                ToastUtils.showToast(mContext, "请求错误!", Toast.LENGTH_SHORT);
                                            }
                                        }

                                        @Override
                                        public void onError(int statusCode) {
                                            super.onError(statusCode);
                                            // The error, timeout and auth-failure callbacks only
                                            // re-enable the icon and, for the first two, show a
                                            // toast; the favourite state is left as it was.
                                            vhType3.ivType3Collection.setEnabled(true);
                                            vhType3.ivType3Collection.setClickable(true);
                                            ToastUtils.showToast(mContext, "网络请求失败", Toast.LENGTH_SHORT);
                                        }

                                        @Override
                                        public void onTimeout() {
                                            super.onTimeout();
                                            vhType3.ivType3Collection.setEnabled(true);
                                            vhType3.ivType3Collection.setClickable(true);
                                            ToastUtils.showToast(mContext, "请求超时", Toast.LENGTH_SHORT);
                                        }

                                        @Override
                                        public void onAuthFailure() {
                                            super.onAuthFailure();
                                            vhType3.ivType3Collection.setEnabled(true);
                                            vhType3.ivType3Collection.setClickable(true);
                                        }
                                    });
                                }
                            });
                        }
                } else {
                    // Reached when there are no contacts or the department list is null; the
                    // contact content is hidden instead of being bound.
                    vhType3.rlType3Content.setVisibility(View.GONE);
                }
            }
               break;
        }
    }

    // 发送消息
    public void postContact(String contact) {
        // mContext must be an Activity whose Application is App, since the casts below depend on
        // it. The JSON string is sent as "contactsInfo" in a "getContact" call to the current
        // React context.
        WritableMap params = Arguments.createMap();
        params.putString("contactsInfo", contact);
        CallJsUtils.callJS(((App) ((Activity)mContext).getApplication()).getReactNativeHost().getReactInstanceManager().getCurrentReactContext(), "getContact", params);
    }

    @Override
    public int getItemCount() {
        int deptSize = 0;
        int contactSize = 0;
        if (deptInfoList != null ) {
            deptSize = deptInfoList.size();
        }
        if (userContactList != null ) {
            contactSize = userContactList.size();
        }
        // The extra 1 is the separator row, which is counted even when both lists are empty. For
        // example, 3 departments and 2 contacts give 6 rows.
        return deptSize + contactSize + 1;

    }

    @Override
    public int getItemViewType(int position) {
        // Positions below the department count are departments (0); the position equal to that
        // count is the separator (1); all later ones are contacts (2). With a null department
        // list, position 0 is the separator.
        return deptInfoList != null && position < deptInfoList.size() ? 0 : position == (deptInfoList == null ? 0 : deptInfoList.size()) ? 1 : 2 ;
    }

    public void setItemClickListener(OnItemClickListener l) {
        mOnItemClickListener = l;
    }

    /**
     * Department row. The listener is captured when the holder is created, so call
     * setItemClickListener before the RecyclerView creates its holders.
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
                // For department rows the reported adapter position equals the index into
                // deptInfoList, because departments occupy the first positions.
                mOnItemClickListener.onItemClick(v, getPosition());
            }
        }
    }

    public class ViewHolderType2 extends RecyclerView.ViewHolder {
        View type2 ;
        public ViewHolderType2(View itemView) {
            super(itemView);
            type2 = itemView.findViewById(R.id.type2);
        }
    }

    /**
     * Contact row. rlContacts takes the row tap, ivType3Collection is the favourite toggle, and
     * rlType3Content is hidden when no contact can be bound.
     */
    public class ViewHolderType3 extends RecyclerView.ViewHolder {
        ImageView ivType3Pic ;
        TextView tvType3Name;
        TextView tvType3Phone;
        TextView tvType3Position;
        SelectorImageView ivType3Collection;
        View divType3;
        RelativeLayout rlContacts;
        RelativeLayout rlType3Content;

        public ViewHolderType3(View itemView) {
            super(itemView);
            ivType3Pic = (ImageView) itemView.findViewById(R.id.ivType3Pic);
            tvType3Name = (TextView) itemView.findViewById(R.id.tvType3Name);
            tvType3Phone = (TextView) itemView.findViewById(R.id.tvType3Phone);
            tvType3Position = (TextView) itemView.findViewById(R.id.tvType3Position);
            ivType3Collection = (SelectorImageView) itemView.findViewById(R.id.ivType3Collection);
            divType3 = itemView.findViewById(R.id.div_type3);
            rlContacts = (RelativeLayout) itemView.findViewById(R.id.rlContacts);
            rlType3Content = (RelativeLayout) itemView.findViewById(R.id.rlType3Content);

        }
    }

    /**
     * Receives the view and adapter position of a tapped department row.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
