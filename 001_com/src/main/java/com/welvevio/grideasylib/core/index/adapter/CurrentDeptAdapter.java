/*
 * RecyclerView adapter over the UserContact list of a DeptContacts. Every row uses the same
 * layout, name, avatar, type-plus-time line and position line. isFromReact decides what a row
 * does. When it is true, the star is hidden and a tap sends the contact as JSON to React Native's
 * "getContact" event, then finishes DepartmentActivity through AppManager. When it is false, a tap
 * opens DeptDetailsActivity and the star posts add or delete requests. The star state per row
 * comes from map, keyed by adapter position, and falls back to bean.isActive(); the network
 * callbacks update map and the row once a toggle succeeds.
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

public class CurrentDeptAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    protected LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;
    private List<DeptInfo> deptInfoList;
    private List<UserContact> userContactList;
    private DeptContacts mDtBean;
    private boolean isChecked;
    /**
     * Star state stored after each successful toggle, keyed by adapter position rather than by
     * contact.
     */
    private Map<Integer, Boolean> map = new HashMap<>();


    /**
     * Chosen at construction and never changed; it picks the row's click behaviour and whether the
     * star is shown.
     */
    private boolean isFromReact;


    /**
     * mBeanList must not be null. Its two lists are read once here, so getItemCount depends on
     * getUserContactList() having returned a non-null list.
     */
    public CurrentDeptAdapter(Context context, DeptContacts mBeanList, boolean isFromReact) {
        this.mContext = context;
        this.mDtBean = mBeanList;
        this.deptInfoList = mDtBean.getDeptInfoList();
        this.userContactList = mDtBean.getUserContactList();
        this.mInflater = LayoutInflater.from(mContext);
        this.isFromReact = isFromReact;
    }

    private void initMap() {
        if (userContactList.size() == 0) {
            for (int i = 0; i < userContactList.size(); i++) {
                map.put(i, true);
            }
        }
    }

    /**
     * viewType is ignored: every row inflates item_department_type3 and gets a ViewHolderType3.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_department_type3, parent, false);
        RecyclerView.ViewHolder viewHolder = new ViewHolderType3(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final ViewHolderType3 vhType3 = (ViewHolderType3) holder;
        // With an empty list, the row's content container is hidden instead of bound.
        if (userContactList != null && userContactList.size() > 0) {
            final UserContact bean = userContactList.get(position);
            if (bean != null) {
                String phone = bean.getPhone();
                String name = bean.getName();
                String jobPosition = bean.getPositionNames();
                String iconUrlStr = bean.getIconUrl();
                String deptNames = bean.getDeptNames();
                String time = bean.getTime();
                String type = bean.getType();
                if (name != null) {
                    vhType3.tvType3Name.setText(name);
                } else {
                    vhType3.tvType3Name.setText("");
                }
                // With no URL, a phone gives an image drawn by BitmapUtil from the name and phone,
                // and no phone gives the default icon. A URL is loaded by Glide, cropped by
                // GlideCircleTransform, with the default icon shown while it loads.
                if (StringUtils.isEmpty(iconUrlStr)) {
                    if (!StringUtils.isEmpty(phone)) {
                        vhType3.ivType3Pic.setImageBitmap(
                                BitmapUtil.GetUserImageByNickName(mContext, name, phone));
                    } else {
                        vhType3.ivType3Pic.setImageResource(R.drawable.default_icon);
                    }
                } else {
                    Glide.with(mContext)
                            .load(iconUrlStr)
                            .transform(new GlideCircleTransform(mContext))
                            .placeholder(R.drawable.default_icon)
                            .into(vhType3.ivType3Pic);
                }
                // Both parts must be non-empty and are joined with no separator; type "Call" and
                // time "10:00" show "Call10:00".
                if (StringUtils.isEmpty(time) || StringUtils.isEmpty(type)) {
                    vhType3.tvType3Phone.setText("");
                } else {
                    vhType3.tvType3Phone.setText(type + time);
                }

                // With deptNames, "Manager" and "Sales" give "Manager(Sales)". A null jobPosition
                // clears the text.
                if (jobPosition != null) {
                    if (StringUtils.isEmpty(deptNames)) {
                        vhType3.tvType3Position.setText(jobPosition);
                    } else {
                        vhType3.tvType3Position.setText(jobPosition + "(" + deptNames + ")");
                    }
                } else {
                    vhType3.tvType3Position.setText("");
                }
                if (isFromReact) { //from react-native
                    vhType3.ivType3Collection.setVisibility(View.GONE);
                    // The bean is serialized by GsonTools and handed to postContact. Every
                    // activity AppManager matches to the DepartmentActivity class name is then
                    // finished.
                    vhType3.rlContacts.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String contactsInfo = GsonTools.getJsonString(bean);
                            postContact(contactsInfo);
                            AppManager.getInstance().finishSameActivity("com.welvevio.grideasylib.core.index.activity.DepartmentActivity");
                        }
                    });
                } else { //from native
                    vhType3.ivType3Collection.setVisibility(View.VISIBLE);
                    // The bean goes whole as the "DeptDetails" extra, which putExtra accepts only
                    // because UserContact is Serializable or Parcelable.
                    vhType3.rlContacts.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(mContext, DeptDetailsActivity.class);
                            intent.putExtra("DeptDetails", bean);
                            mContext.startActivity(intent);
                        }
                    });
                }

                // A stored entry for this position overrides bean.isActive(), so a successful
                // toggle survives rebinding of the position.
                boolean isActive = bean.isActive();
                if (map.size() == 0) {
                    vhType3.ivType3Collection.toggle(isActive);
                } else {
                    if ((map.get(position) == null )){
                        vhType3.ivType3Collection.toggle(isActive);
                    }else {
                        vhType3.ivType3Collection.toggle(map.get(position));
                    }
                }

                // A new listener is set on every bind, capturing this bean, holder and position.
                // In React mode the star is hidden, so it cannot be tapped.
                vhType3.ivType3Collection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Disabled until a network callback answers, so one tap sends one request.
                        vhType3.ivType3Collection.setEnabled(false);
                        vhType3.ivType3Collection.setClickable(false);
                        // State before the tap, kept for this request only. Unchecked
                        // means add; checked means delete.
                        final boolean isChecked = vhType3.ivType3Collection.isChecked();
                        String url = null;
                        // Unchecked picks the add endpoint, checked the delete one. contactUserId
                        // is filled from bean.getUserId(), so 42 gives "contactUserId=42" before
                        // CommonUtils.getRequestAddressUrl builds the full address.
                        if (!isChecked) {
                            url = CommonUtils.getRequestAddressUrl(String.format(
                                    "/comm/contacts/addActiveContact.do?contactUserId=%1$s",
                                    bean.getUserId()));
                        } else {
                            url = CommonUtils.getRequestAddressUrl(String.format(
                                    "/comm/contacts/delActiveContacts.do?contactUserId=%1$s",
                                    bean.getUserId()));
                        }

                        // POST with the session cookies from RequestUtils and a null fourth
                        // argument; the listener below gets the outcome.
                        VolleyTools.sendRequest(Request.Method.POST,
                                url,
                                RequestUtils.getCookies(mContext),
                                null,
                                new VolleyTools.NetworkListener() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        super.onResponse(response);
                                        // Re-enables the star on the holder captured at tap time,
                                        // whatever position it shows now.
                                        vhType3.ivType3Collection.setEnabled(true);
                                        vhType3.ivType3Collection.setClickable(true);
                                        // A null response shows an error toast and changes neither
                                        // the map nor the star.
                                        if (null == response) {
                                            ToastUtils.showToast(mContext, "请求错误!",
                                                    Toast.LENGTH_SHORT);
                                            return;
                                        }
                                        try {
                                            // Success needs a "success" key holding true;
                                            // otherwise the failure toast is shown. A non-boolean
                                            // value throws JSONException, which is only printed.
                                            if (response.has("success") &&
                                                    response.getBoolean("success")) {
                                                initMap();
                                                if (!isChecked) {
                                                    ToastUtils.showToast(mContext, "联系人添加成功",
                                                            Toast.LENGTH_SHORT);
                                                } else {
                                                    ToastUtils.showToast(mContext, "联系人删除成功",
                                                            Toast.LENGTH_SHORT);
                                                }
                                                // A delete (isChecked true) stores false and an add
                                                // stores true, under the position captured at bind
                                                // time.
                                                map.put(position, isChecked?false:true);
                                                // If the holder still shows this position, its star
                                                // is set directly. Otherwise notifyItemChanged
                                                // rebinds whichever holder shows it now, and that
                                                // bind reads the entry just stored.
                                                if (vhType3.getAdapterPosition() == position) {
                                                    vhType3.ivType3Collection.toggle(!isChecked);
                                                } else {
                                                    CurrentDeptAdapter.this.notifyItemChanged(position);
                                                }
                                            } else {
                                                ToastUtils.showToast(mContext, "请求失败!",
                                                        Toast.LENGTH_SHORT);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onError(int statusCode) {
                                        super.onError(statusCode);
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
            vhType3.rlType3Content.setVisibility(View.GONE);
        }
    }

    /**
     * mContext must be an Activity whose Application is App. The JSON string travels under the key
     * "contactsInfo" in the "getContact" call, made on the current React context from the
     * ReactNativeHost's instance manager.
     */
    public void postContact(String contactsInfo) {
        WritableMap params = Arguments.createMap();
        params.putString("contactsInfo", contactsInfo);
        CallJsUtils.callJS(
                ((App) ((Activity) mContext).getApplication()).getReactNativeHost().getReactInstanceManager()
                        .getCurrentReactContext(),
                "getContact", params);
    }

    @Override
    public int getItemCount() {
        // One item per contact; the call needs userContactList to be non-null.
        return userContactList.size();
    }

    /**
     * Stores the listener; the bind code shown sets its own click handlers on the row instead.
     */
    public void setItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Looks up the row's child views once per inflated row. rlType3Content is the container hidden
     * when the list is empty.
     */
    public class ViewHolderType3 extends RecyclerView.ViewHolder {
        ImageView ivType3Pic;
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
}
