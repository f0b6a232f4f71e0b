/*
 * Binds a list of UserContact beans into list rows that show a name, an avatar, a type-plus-time
 * line, a position line and a star that adds the contact to the server's active contacts or
 * removes it. getView reuses each row through a ViewHolder kept in the view's tag, then picks the
 * star state from map or, failing that, from the bean. A star tap disables the star and posts an
 * add or a delete request chosen by the star's current state. The Volley callbacks re-enable and
 * flip the star only while the row still shows the same bean, and a success is recorded in map so
 * later rebinds show it. setDatas only swaps the list reference, so the caller must request a
 * refresh for the change to show.
 */
package com.welvevio.grideasylib.core.index.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.welvevio.comm.UserContact;
import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.core.index.activity.DeptDetailsActivity;
import com.welvevio.grideasylib.utils.BitmapUtil;
import com.welvevio.grideasylib.utils.RequestUtils;
import com.welvevio.grideasylib.widget.GlideCircleTransform;
import com.welvevio.grideasylib.widget.SelectorImageView;
import com.welvevio.libs.utils.CommonUtils;
import com.welvevio.libs.utils.StringUtils;
import com.welvevio.libs.utils.ToastUtils;
import com.welvevio.libs.utils.VolleyTools;
import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonContactsAdapter extends BaseAdapter {
    protected LayoutInflater mInflater;
    private Context mContext;
    /**
     * Backing list, which may be null; getCount turns a null or empty list into zero rows.
     */
    private List<UserContact> mDatas;
    /**
     * When false, the star is GONE on every row, but its click listener is still attached on each
     * bind.
     */
    protected boolean isShowCollection;

    public CommonContactsAdapter(Context context, List<UserContact> Datas, boolean isShowCollection) {
        this.mContext = context;
        this.mDatas = Datas;
        // The inflater is built once from the constructor's context and reused for every new row.
        this.mInflater = LayoutInflater.from(this.mContext);
        this.isShowCollection = isShowCollection;
    }

    public CommonContactsAdapter setDatas(List<UserContact> datas) {
        this.mDatas = datas;
        // Returns this so the call can be chained.
        return this;
    }

    /**
     * Caches a row's child views so a recycled convertView needs no new findViewById lookups; one
     * holder is stored per row view as its tag.
     */
    public class ViewHolder {
        public ImageView ivType3Pic;
        public TextView tvType3Name;
        public TextView tvType3Phone;
        public TextView tvType3Position;
        public SelectorImageView ivType3Collection;
        public View divType3;
        public RelativeLayout rlContacts;
    }

    @Override
    public int getCount() {
        return mDatas != null && mDatas.size() > 0 ? mDatas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // getView reads mDatas directly, so rows are never looked up through getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Holds the star state, keyed by contact, after each successful server toggle. It takes
     * priority over bean.isActive() for that contact.
     */
    private Map<UserContact, Boolean> map = new HashMap<>();
    /**
     * Star state read at the last click. It is shared by all rows, so each response callback uses
     * the state captured for its own click to pick the toast and the stored state.
     */
    private boolean isChecked;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommonContactsAdapter.ViewHolder viewHolder;
        // A null convertView is a new row: inflate it, find its children once and tag it with the
        // holder. A recycled row only reads its holder back.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_department_type3, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tvType3Name = (TextView) convertView.findViewById(R.id.tvType3Name);
            viewHolder.tvType3Phone = (TextView) convertView.findViewById(R.id.tvType3Phone);
            viewHolder.tvType3Position = (TextView) convertView.findViewById(R.id.tvType3Position);
            viewHolder.ivType3Pic = (ImageView) convertView.findViewById(R.id.ivType3Pic);
            viewHolder.divType3 = convertView.findViewById(R.id.div_type3);
            viewHolder.ivType3Collection = (SelectorImageView) convertView
                    .findViewById(R.id.ivType3Collection);
            viewHolder.rlContacts = (RelativeLayout) convertView.findViewById(R.id.rlContacts);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CommonContactsAdapter.ViewHolder) convertView.getTag();
        }
        // getCount returns zero for a null list, so this lookup is reached only with a non-null
        // list and a position below its size.
        final UserContact bean = mDatas.get(position);
        if (isShowCollection) {
            viewHolder.ivType3Collection.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivType3Collection.setVisibility(View.GONE);
        }
        // A null entry skips all binding and returns the row as it was inflated or recycled.
        if (bean != null) {
            String phone = bean.getPhone();
            String name = bean.getName();
            String jobPosition = bean.getPositionNames();
            String deptNames = bean.getDeptNames();
            String time = bean.getTime();
            String type = bean.getType();
            if (name != null) {
                viewHolder.tvType3Name.setText(name);
            } else {
                viewHolder.tvType3Name.setText("");
            }
            // Avatar choice: with no URL and a phone, BitmapUtil draws an image from the name and
            // phone; with neither, the default icon is shown; with a URL, Glide loads it cropped
            // by GlideCircleTransform and shows the default icon until it loads.
            String iconUrlStr = mDatas.get(position).getIconUrl();
            if (StringUtils.isEmpty(iconUrlStr)) {
                if (!StringUtils.isEmpty(phone)) {
                    viewHolder.ivType3Pic.setImageBitmap(
                            BitmapUtil.GetUserImageByNickName(mContext, name, phone));
                } else {
                    viewHolder.ivType3Pic.setImageResource(R.drawable.default_icon);
                }
            } else {
                Glide.with(mContext)
                        .load(iconUrlStr)
                        .transform(new GlideCircleTransform(mContext))
                        .placeholder(R.drawable.default_icon)
                        .into(viewHolder.ivType3Pic);
            }
            // Both parts must be non-empty and are joined with no separator, so a type "Call" and
            // a time "10:00" show "Call10:00".
            if (StringUtils.isEmpty(time) || StringUtils.isEmpty(type)) {
                viewHolder.tvType3Phone.setText("");
            } else {
                viewHolder.tvType3Phone.setText(type + time);
            }

            // With deptNames, "Manager" and "Sales" give "Manager(Sales)". A null jobPosition
            // clears the text.
            if (jobPosition != null) {
                if (StringUtils.isEmpty(deptNames)) {
                    viewHolder.tvType3Position.setText(jobPosition);
                } else {
                    viewHolder.tvType3Position.setText(jobPosition + "(" + deptNames + ")");
                }
            } else {
                viewHolder.tvType3Position.setText("");
            }

            // The row tap opens DeptDetailsActivity with the whole bean as the "DeptDetails"
            // extra, which putExtra accepts only because UserContact is Serializable or
            // Parcelable.
            viewHolder.rlContacts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, DeptDetailsActivity.class);
                    intent.putExtra("DeptDetails", bean);
                    mContext.startActivity(intent);
                }
            });
            boolean isActive = bean.isActive();
            // Star shows the stored toggle for this contact if there is one, else
            // bean.isActive().
            if (map.size() == 0 ) {
                viewHolder.ivType3Collection.toggle(isActive);
            } else {
                if ((map.get(bean) == null )){
                    viewHolder.ivType3Collection.toggle(isActive);
                }else {
                    viewHolder.ivType3Collection.toggle(map.get(bean));
                }
            }

            // The bean is tagged on the star under its own view id, and each async callback
            // compares this tag with its own bean to learn whether the recycled row still shows
            // that contact. The star is re-enabled only when the row gets a different bean, so a
            // row rebound to the same bean stays disabled until its pending request answers.
            if (viewHolder.ivType3Collection.getTag(R.id.ivType3Collection) != bean) {
                viewHolder.ivType3Collection.setTag(R.id.ivType3Collection, bean);
                viewHolder.ivType3Collection.setEnabled(true);
                viewHolder.ivType3Collection.setClickable(true);
            }
            // A new listener replaces the old one on every bind, so it always captures the current
            // bean and holder.
            viewHolder.ivType3Collection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabling blocks a second tap until a callback re-enables the star.
                    viewHolder.ivType3Collection.setEnabled(false);
                    viewHolder.ivType3Collection.setClickable(false);
                    final boolean checked = viewHolder.ivType3Collection.isChecked();
                    isChecked = checked;
                    String url = null;
                    // Unchecked means add and checked means delete. The contactUserId comes from
                    // bean.getUserId(), so an id of 42 gives "contactUserId=42" before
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

                    // POST with the session cookies from RequestUtils and a null fourth argument;
                    // one of the four listener callbacks below ends the request.
                    VolleyTools.sendRequest(Request.Method.POST,
                            url,
                            RequestUtils.getCookies(mContext),
                            null,
                            new VolleyTools.NetworkListener() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    super.onResponse(response);
                                    // Taken before anything else, so both the re-enable and the
                                    // flip below apply only to a row that still shows this bean.
                                    boolean bound = viewHolder.ivType3Collection
                                            .getTag(R.id.ivType3Collection) == bean;
                                    if (bound) {
                                        viewHolder.ivType3Collection.setEnabled(true);
                                        viewHolder.ivType3Collection.setClickable(true);
                                    }
                                    // A null response shows an error toast and leaves the star and
                                    // map unchanged.
                                    if (null == response) {
                                        ToastUtils.showToast(mContext, "请求错误!", Toast.LENGTH_SHORT);
                                        return;
                                    }
                                    try {
                                        // Success needs a "success" key holding true; a missing
                                        // key or false shows the failure toast. A non-boolean
                                        // value throws JSONException, which is only printed,
                                        // leaving the star unflipped.
                                        if (response.has("success") &&
                                                response.getBoolean("success")) {
                                            if (!checked) {
                                                ToastUtils.showToast(mContext, "联系人添加成功",
                                                        Toast.LENGTH_SHORT);
                                            } else {
                                                ToastUtils.showToast(mContext, "联系人删除成功",
                                                        Toast.LENGTH_SHORT);
                                            }
                                            // The star flips only on success. The new state, the
                                            // opposite of isChecked, is stored so rebinding this
                                            // contact shows it.
                                            if (bound) {
                                                viewHolder.ivType3Collection.toggle(
                                                        !viewHolder.ivType3Collection.isChecked());
                                            }
                                            // Stored even when the row now shows another bean, so
                                            // this contact shows its new state on its next bind. A
                                            // delete (checked true) stores false; an add stores
                                            // true.
                                            map.put(bean, checked?false:true);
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
                                    if (viewHolder.ivType3Collection
                                            .getTag(R.id.ivType3Collection) == bean) {
                                        viewHolder.ivType3Collection.setEnabled(true);
                                        viewHolder.ivType3Collection.setClickable(true);
                                    }
                                    ToastUtils.showToast(mContext, "网络请求失败", Toast.LENGTH_SHORT);
                                }

                                @Override
                                public void onTimeout() {
                                    super.onTimeout();
                                    if (viewHolder.ivType3Collection
                                            .getTag(R.id.ivType3Collection) == bean) {
                                        viewHolder.ivType3Collection.setEnabled(true);
                                        viewHolder.ivType3Collection.setClickable(true);
                                    }
                                    ToastUtils.showToast(mContext, "请求超时", Toast.LENGTH_SHORT);
                                }

                                @Override
                                public void onAuthFailure() {
                                    super.onAuthFailure();
                                    if (viewHolder.ivType3Collection
                                            .getTag(R.id.ivType3Collection) == bean) {
                                        viewHolder.ivType3Collection.setEnabled(true);
                                        viewHolder.ivType3Collection.setClickable(true);
                                    }
                                }
                            });
                }
            });
        }

        return convertView;
    }
}
