/*
 * Shows one department's children in a RecyclerView as a single flat list: department rows first,
 * then one divider row, then contact rows. getItemViewType and getItemCount derive this layout
 * from the two lists held by the DeptContacts bean, and onBindViewHolder maps each adapter
 * position back into the matching list. In React mode a contact row hands the chosen contact to
 * the React Native side through postContact. Otherwise it lets the user add or remove the contact
 * as a favourite through a server request, and map caches the confirmed result so later binds show
 * it.
 */
package com.welvevio.grideasylib.core.index.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvevio.comm.DeptContacts;
import com.welvevio.comm.DeptInfo;
import com.welvevio.comm.UserContact;
import com.welvevio.grideasylib.App;
import com.welvevio.grideasylib.R;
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

/**
 * The view type numbers 0, 1 and 2 are shared by getItemViewType, onCreateViewHolder and
 * onBindViewHolder, so a new row type has to be added to all three.
 */
public class DepartmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    protected LayoutInflater mInflater;
    private Context mContext;

    /**
     * Both lists are taken from mDtBean once in the constructor and never reassigned, so the row
     * layout follows whatever these list objects contain when the RecyclerView asks for counts and
     * bindings.
     */
    private List<UserContact> userContactList;
    private List<DeptInfo> deptInfoList;
    /**
     * Read only in the constructor, to obtain the two lists.
     */
    private DeptContacts mDtBean;
    /**
     * Read only in onCreateViewHolder, where it is passed into each new department holder.
     */
    private OnItemClickListener mOnItemClickListener;
    private boolean isChecked;
    /**
     * When true, contact rows act as a picker for React Native instead of showing the favourite
     * toggle.
     */
    private boolean isFromReact;
    /**
     * Holds the favourite state, keyed by contact, after each successful server toggle. It takes
     * priority over bean.isActive() for that contact.
     */
    private Map<UserContact, Boolean> map = new HashMap<>();

    public interface OnItemClickListener {
        void onItemClick(View rl, int position);
    }

    /**
     * bean must not be null, because its lists are read right away. Either list may be null, and
     * the other methods then treat it as having no rows. In React mode, context must be an
     * Activity whose Application is App, because postContact casts it.
     */
    public DepartmentAdapter(Context context, DeptContacts bean, boolean isFromReact) {
        this.mContext = context;
        mDtBean = bean;
        deptInfoList = mDtBean.getDeptInfoList();
        userContactList = mDtBean.getUserContactList();
        mInflater = LayoutInflater.from(mContext);
        this.isFromReact = isFromReact;
    }

    /**
     * Returns null for any view type other than 0, 1 or 2, though getItemViewType only ever yields
     * those three.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder = null;
        // 0: 部门, 1: 分割线, 2: 联系人
        switch (viewType) {
            case 0:
                view = mInflater.inflate(R.layout.item_department_type1, parent, false);
                viewHolder = new ViewHolderType1(view, mOnItemClickListener);
                break;
            case 1:
                view = mInflater.inflate(R.layout.item_department_type2, parent, false);
                viewHolder = new ViewHolderType2(view);
                break;
            case 2:
                view = mInflater.inflate(R.layout.item_department_type3, parent, false);
                viewHolder = new ViewHolderType3(view);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                ViewHolderType1 type1Holder = (ViewHolderType1) holder;
                // Department rows sit at positions 0 to deptInfoList.size() - 1, so position
                // indexes deptInfoList directly. A null name leaves the text view as it was, while
                // the user count is always written.
                if(deptInfoList != null){
                    DeptInfo bean = deptInfoList.get(position);
                    if(bean != null){
                        String name = bean.getDeptName();
                        if(name != null){
                            type1Holder.mTextView.setText(name);
                        }
                        int num = bean.getDeptUserNum();
                        type1Holder.tvDeptNum.setText(String.valueOf(num));
                    }
                }
                break;
            case 1:
                ViewHolderType2 type21 = (ViewHolderType2) holder;
                // Hides the divider when either side of it has no rows. This row exists only when
                // deptInfoList is not null, because getItemViewType never returns 1 otherwise.
                if (userContactList == null || userContactList.size() == 0 || deptInfoList.size() == 0) {//部门列表或联系人列表为空时隐藏分割线
                    type21.type2.setVisibility(View.GONE);
                }
                break;
            case 2:
                final ViewHolderType3 viewHolderType3 = (ViewHolderType3) holder;
                // This branch also covers the lone extra row that getItemCount adds when
                // deptInfoList is null. For example, with a null department list and an empty
                // contact list the count is 1, position 0 gets type 2, and its content is hidden
                // here.
                if (userContactList == null || deptInfoList == null || userContactList.size() <= 0) {
                    viewHolderType3.rlType3Content.setVisibility(View.GONE);
                } else {
                        // Contacts start after all departments and the divider. With 3
                        // departments, position 4 gives pos 0 and position 6 gives pos 2.
                        final int pos = (position - (deptInfoList.size() + 1));
                        LogUtils.e("onBindViewHolder position = " + position);
                        LogUtils.e("onBindViewHolder pos = " + pos);
                        final UserContact bean = userContactList.get(pos);
                        if(bean != null) {
                            String phone = bean.getPhone();
                            String name = bean.getName();
                            String positionNames = bean.getPositionNames();
                            String imageUrl = bean.getIconUrl();
                            String deptNames = bean.getDeptNames();
                            if (name != null) {
                                viewHolderType3.tvType3Name.setText(name);
                            } else {
                                viewHolderType3.tvType3Name.setText("");
                            }
                            // With no icon URL, a generated avatar built from name and phone is
                            // shown if a phone exists, else the default icon. With a URL, Glide
                            // loads it cropped to a circle and shows the default icon until it
                            // arrives.
                            if(StringUtils.isEmpty(imageUrl)) {
                                if (!StringUtils.isEmpty(phone)) {
                                    viewHolderType3.ivType3Pic.setImageBitmap(BitmapUtil.GetUserImageByNickName(mContext, name, phone));
                                } else {
                                    viewHolderType3.ivType3Pic.setImageResource(R.drawable.default_icon);
                                }
                            } else {
                                Glide.with(mContext)
                                        .load(imageUrl)
                                        .transform(new GlideCircleTransform(mContext))
                                        .placeholder(R.drawable.default_icon)
                                        .into(viewHolderType3.ivType3Pic);
                            }
                            if (phone != null) {
                                viewHolderType3.tvType3Phone.setText(phone);
                            } else {
                                viewHolderType3.tvType3Phone.setText("");
                            }
                            // Shows the position alone, or followed by the department names in
                            // parentheses; for example "Engineer" and "R&D" give "Engineer(R&D)".
                            // Nothing is written when positionNames is null.
                            if(positionNames != null) {
                                //如果部门名称不存在，显示职位名称，否则显示职位名称和部门名称
                                if(StringUtils.isEmpty(deptNames)) {
                                    viewHolderType3.tvType3Position.setText(positionNames);
                                } else {
                                    viewHolderType3.tvType3Position.setText(new StringBuilder().append(positionNames).append("(").append(deptNames).append(")").toString());
                                }
                            }
                            // In React mode the whole contact row becomes the click target, and
                            // the favourite icon is hidden.
                            if (isFromReact) {
                                viewHolderType3.ivType3Collection.setVisibility(View.GONE);
                                viewHolderType3.rlContacts.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The contact is serialized to JSON and posted to the
                                        // React context first. Only then is AppManager asked to
                                        // finish activities with the given class name.
                                        String mContactUser = GsonTools.getJsonString(bean);
                                        postContact(mContactUser);
                                        AppManager.getInstance().finishSameActivity("com.welvevio.grideasylib.core.index.activity.DepartmentActivity");
                                    }
                                });
                            } else {
                                viewHolderType3.ivType3Collection.setVisibility(View.VISIBLE);
                            }

                            // map is a HashMap, so this lookup depends on UserContact's equals and
                            // hashCode.
                            boolean isActive = map.get(bean) != null ? map.get(bean) : bean.isActive();
                            // The icon state comes from the last confirmed toggle, else from the
                            // contact's active flag. It is set on every bind, so a reused holder
                            // shows this contact's state and not the previous one's.
                            viewHolderType3.ivType3Collection.toggle(isActive);
                            // Each click sends one request that adds or removes this contact as a
                            // favourite, chosen by the icon's state at the moment of the click.
                            viewHolderType3.ivType3Collection.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The icon stays disabled until a callback arrives, so a
                                    // second tap cannot send an overlapping request; each callback
                                    // below re-enables it.
                                    viewHolderType3.ivType3Collection.setEnabled(false);
                                    viewHolderType3.ivType3Collection.setClickable(false);
                                    // Captured once before the request so the response handler
                                    // knows which action was sent, since the icon itself is
                                    // flipped only after success.
                                    final boolean isChecked = viewHolderType3.ivType3Collection.isChecked();
                                    String url;
                                    // An unchecked icon sends the add URL and a checked one the
                                    // delete URL, each carrying the contact's user id as
                                    // contactUserId.
                                    if (!isChecked) {
                                        url = CommonUtils.getRequestAddressUrl(String.format("/comm/contacts/addActiveContact.do?contactUserId=%1$s", bean.getUserId()));
                                    } else {
                                        url = CommonUtils.getRequestAddressUrl(String.format("/comm/contacts/delActiveContacts.do?contactUserId=%1$s", bean.getUserId()));
                                    }
                                    // 1: POST
                                    VolleyTools.sendRequest(1, url, RequestUtils.getCookies(mContext), null, new VolleyTools.NetworkListener() {

                                        @Override
                                        public void onResponse(JSONObject result) {
                                            super.onResponse(result);
                                            // Re-enabled before the body is parsed, so a failed or
                                            // unparseable response still leaves the icon
                                            // clickable.
                                            viewHolderType3.ivType3Collection.setEnabled(true);
                                            viewHolderType3.ivType3Collection.setClickable(true);
                                            if (result != null) {
                                                try {
                                                    // Only a response whose success field is true
                                                    // counts. A missing or false flag shows a failure
                                                    // toast and leaves both the icon and the cache
                                                    // unchanged.
                                                    if (result.has("success") && result.getBoolean("success")) {
                                                        if (!isChecked) {
                                                            ToastUtils.showToast(mContext, "联系人添加成功", Toast.LENGTH_SHORT);
                                                        } else {
                                                            ToastUtils.showToast(mContext, "联系人删除成功", Toast.LENGTH_SHORT);
                                                        }
                                                        // Flips the icon to the opposite of its current
                                                        // state. The cache then records the new state,
                                                        // !isChecked, so a later rebind of this contact uses
                                                        // it instead of bean.isActive().
                                                        viewHolderType3.ivType3Collection.toggle(viewHolderType3.ivType3Collection.isChecked() ? false : true);
                                                        map.put(bean, !isChecked);
                                                    } else {
                                                        ToastUtils.showToast(mContext, "请求失败!", Toast.LENGTH_SHORT);
                                                    }
                                                } catch (JSONException e) {
                                                    // A success field that is not a boolean lands here.
                                                    // The icon was already re-enabled, and no toast is
                                                    // shown.
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                ToastUtils.showToast(mContext, "请求错误!", Toast.LENGTH_SHORT);
                                            }
                                        }

                                        // Network errors and timeouts restore the icon and show a
                                        // toast, and the favourite state stays as it was.
                                        @Override
                                        public void onError(int errorCode) {
                                            super.onError(errorCode);
                                            viewHolderType3.ivType3Collection.setEnabled(true);
                                            viewHolderType3.ivType3Collection.setClickable(true);
                                            ToastUtils.showToast(mContext, "网络请求失败", Toast.LENGTH_SHORT);
                                        }

                                        @Override
                                        public void onTimeout() {
                                            super.onTimeout();
                                            viewHolderType3.ivType3Collection.setEnabled(true);
                                            viewHolderType3.ivType3Collection.setClickable(true);
                                            ToastUtils.showToast(mContext, "请求超时", Toast.LENGTH_SHORT);
                                        }

                                        @Override
                                        public void onAuthFailure() {
                                            // An authentication failure only restores the icon,
                                            // with no message to the user.
                                            super.onAuthFailure();
                                            viewHolderType3.ivType3Collection.setEnabled(true);
                                            viewHolderType3.ivType3Collection.setClickable(true);
                                        }
                                    });
                                }
                            });
                        }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Puts data under the key contactsInfo and sends it to JS as the "getContact" event, using the
     * current React context of the App's ReactNativeHost. The cast of mContext throws a
     * ClassCastException unless it is an Activity whose Application is App.
     */
    public void postContact(String data) {
        WritableMap params = Arguments.createMap();
        params.putString("contactsInfo", data);
        CallJsUtils.callJS(((App) ((Activity) mContext).getApplication()).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext(), "getContact", params);
    }

    @Override
    public int getItemCount() {
        int itemCount = 0;
        int deptListSize = 0;
        int contactListSize = 0;
        if (deptInfoList != null) {
            deptListSize = deptInfoList.size();
        }
        if (userContactList != null) {
            contactListSize = userContactList.size();
        }
        // The +1 is the divider row, counted even when either list is empty or null. For example,
        // 2 departments and 5 contacts give 8 rows, with the divider at position 2.
        itemCount = deptListSize + contactListSize + 1;
        return itemCount;
    }

    //ViewHolderType1 部门条目
    public class ViewHolderType1 extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Shows the department name; the layout comes from item_department_type1.
         */
        TextView mTextView;
        TextView tvDeptNum;
        View divView;
        LinearLayout llDepartment;
        /**
         * Copied from the adapter's listener when the holder is built, so a listener set later
         * through setItemClickListener does not reach holders created earlier.
         */
        OnItemClickListener mOnItemClickListener;

        public ViewHolderType1(View itemView, OnItemClickListener onItemClickListener) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.tv_type1);
            tvDeptNum = itemView.findViewById(R.id.tvDeptNum);
            divView = itemView.findViewById(R.id.div_type1);
            llDepartment = itemView.findViewById(R.id.llDepartment);
            itemView.setOnClickListener(this);
            this.mOnItemClickListener = onItemClickListener;
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // Reports the holder's position in the adapter. For department rows this equals
                // the index into deptInfoList, because departments come first.
                mOnItemClickListener.onItemClick(v, getPosition());
            }
        }
    }

    //ViewHolderType2 部门和联系人的分割线
    public class ViewHolderType2 extends RecyclerView.ViewHolder {
        /**
         * Hidden by onBindViewHolder when either list is empty.
         */
        View type2;

        public ViewHolderType2(View itemView) {
            super(itemView);
            type2 = itemView.findViewById(R.id.type2);
        }
    }

    //ViewHolderType3 联系人
    public class ViewHolderType3 extends RecyclerView.ViewHolder {
        ImageView ivType3Pic;
        /**
         * Favourite icon. Its checked state is set through toggle on bind and after a confirmed
         * request, and is read back on click.
         */
        SelectorImageView ivType3Collection;
        TextView tvType3Name;
        TextView tvType3Phone;
        TextView tvType3Position;
        View divType3;
        RelativeLayout rlContacts;
        /**
         * Hidden as a whole when the contact or department list is missing, or when the contact
         * list is empty.
         */
        RelativeLayout rlType3Content;

        public ViewHolderType3(View itemView) {
            super(itemView);
            ivType3Pic = itemView.findViewById(R.id.ivType3Pic);
            tvType3Name = itemView.findViewById(R.id.tvType3Name);
            tvType3Phone = itemView.findViewById(R.id.tvType3Phone);
            tvType3Position = itemView.findViewById(R.id.tvType3Position);
            ivType3Collection = itemView.findViewById(R.id.ivType3Collection);
            divType3 = itemView.findViewById(R.id.div_type3);
            rlContacts = itemView.findViewById(R.id.rlContacts);
            rlType3Content = itemView.findViewById(R.id.rlType3Content);
        }
    }

    /**
     * Department indices come first, the index equal to the department count is the divider, and
     * every later index is a contact. With 3 departments, positions 0 to 2 give 0, position 3
     * gives 1, and position 4 onward gives 2. With deptInfoList null, every position is type 2.
     */
    @Override
    public int  getItemViewType(int position) {
        int type;
        if (deptInfoList != null && position < deptInfoList.size()) {
            type = 0;
        }
        else if (deptInfoList != null && position == deptInfoList.size()) {
            type = 1;
        }
        else {
            type = 2;
        }
        return type;
    }

    /**
     * Must be called before the RecyclerView creates department holders, because each holder
     * copies the listener when it is built.
     */
    public void setItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
