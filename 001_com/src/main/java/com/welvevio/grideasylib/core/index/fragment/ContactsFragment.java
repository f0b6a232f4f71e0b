/*
 * Reads the phone-number rows from the device contacts provider, keeps each display name and
 * number in a ContactsBean, and shows them in a RecyclerView with a SuspensionDecoration and an
 * IndexBar. onCreateView runs initView, then initData, then getPhoneContacts, in that order.
 * getPhoneContacts calls into mAdapter, mIndexBar and mDecoration, so it must run after initData
 * has created or wired them. After each load, the same mDatas list is handed to the adapter, the
 * index bar and the decoration.
 */
package com.welvevio.grideasylib.core.index.fragment;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.common.fragment.BaseRequestFragment;
import com.welvevio.grideasylib.core.index.adapter.ContactsAdapter;
import com.welvevio.grideasylib.core.index.vo.ContactsBean;
import com.welvevio.grideasylib.widget.DividerItemDecoration;
import com.welvevio.grideasylib.widget.IndexBar.widget.IndexBar;
import com.welvevio.grideasylib.widget.suspension.SuspensionDecoration;
import com.welvevio.libs.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *  手机通讯录联系人列表-ContactsFragment
 */
public class ContactsFragment extends BaseRequestFragment {

    /**系统联系人的属性*/
    private static final String[] PHONES_PROJECTION = new String[] {
            Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID, Phone.CONTACT_ID
    };
    /**联系人显示名称*/
    private static final int PHONES_DISPLAY_NAME_INDEX = 0;
    /**电话号码*/
    private static final int PHONES_NUMBER_INDEX = 1;
    /**头像ID*/
    private static final int PHONES_PHOTO_ID_INDEX = 2;
    /**联系人的ID*/
    private static final int PHONES_CONTACT_ID_INDEX = 3;
    private LinearLayoutManager mManager;
    private RecyclerView mRecyclerView;
    private ContactsAdapter mAdapter;
    /**
     * Created once, refilled in place by getPhoneContacts (clear, then addAll) and appended to by
     * initDatas, so every holder of this reference sees the current rows.
     */
    private List<ContactsBean> mDatas = new ArrayList<>();
    private Context mContext;
    private IndexBar mIndexBar;
    private LinearLayout noContentLayout;
    private TextView mTvSideBarHint;
    private SuspensionDecoration mDecoration;

    @Override
    public View onCreateView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_contacts, null);
        mContext = getActivity();
        initView(view);
        initData();
        getPhoneContacts();
        return view;
    }

    private void initView(View view) {
        showNavigationBar(false);
        noContentLayout = (LinearLayout) view.findViewById(R.id.noContentLayout);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mIndexBar = (IndexBar) view.findViewById(R.id.indexBar);
        mTvSideBarHint = (TextView) view.findViewById(R.id.tvSideBarHint);//HintTextView
    }

    private void initData() {
        mAdapter = new ContactsAdapter(mContext, mDatas);
        mRecyclerView.setLayoutManager(mManager = new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        try {
            mRecyclerView.addItemDecoration(mDecoration = new SuspensionDecoration(mContext, mDatas));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, 1));
        // The index bar gets the hint TextView and the layout manager here; its data is set later
        // by getPhoneContacts.
        mIndexBar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                .setNeedRealIndex(true)//设置需要真实的索引
                .setmLayoutManager(mManager);//设置RecyclerView的LayoutManager
    }
    /**
     * 得到手机通讯录联系人信息
     **/
    @SuppressLint("NewApi")
    private void getPhoneContacts() {
        /*获取手机联系人 */
        /*得到ContentResolver对象*/
        try {
            ContentResolver resolver = getActivity().getContentResolver();
            // Rows are gathered into this separate list first, so mDatas is touched only after the
            // whole cursor has been read without an exception.
            List<ContactsBean> list = new ArrayList<ContactsBean>();

            // 取得电话本中开始一项的光标
            Cursor phoneCursor = resolver.query(Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);
            // The column indexes read below (0 name, 1 number, 2 photo id, 3 contact id) follow
            // the order of PHONES_PROJECTION, so changing one means changing the other. A null
            // cursor skips the load and leaves list empty.
            if (phoneCursor != null) {
                // Phone.CONTENT_URI holds one row per phone number, so a contact with two numbers
                // produces two entries.
                while (phoneCursor.moveToNext()) {
                    ContactsBean contacts = new ContactsBean();

                    /*得到手机号码*/
                    String phoneNumber = phoneCursor
                            .getString(PHONES_NUMBER_INDEX);
                    // Rows whose number StringUtils.isEmpty reports as empty are skipped and do
                    // not count toward the empty check below.
                    if (StringUtils.isEmpty(phoneNumber))
                        continue;
                    /*得到联系人名称*/
                    String contactName = phoneCursor
                            .getString(PHONES_DISPLAY_NAME_INDEX);

                    /*得到联系人ID*/
                    Long contactid = phoneCursor.getLong(PHONES_CONTACT_ID_INDEX);

                    /*得到联系人头像ID*/
                    Long photoid = phoneCursor.getLong(PHONES_PHOTO_ID_INDEX);

                    /*设置联系人*/
                    contacts.setName(contactName);
                    contacts.setPhone(phoneNumber);
                    list.add(contacts);
                }
                phoneCursor.close();
                // mDatas is cleared and refilled rather than replaced, keeping the reference that
                // the adapter, index bar and decoration already hold.
                mDatas.clear();
                mDatas.addAll(list);
                mAdapter.setDatas(mDatas);
                mAdapter.notifyDataSetChanged();
                mIndexBar.setmSourceDatas(mDatas) //设置数据
                        .invalidate();

                mDecoration.setmDatas(mDatas);
            }
            // The no-content layout is shown when no row had a number, including when the query
            // returned no cursor.
            if(list.size()==0){
                noContentLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Any exception during the query or the view updates is printed and otherwise ignored,
            // and the no-content check above is then skipped.
            e.printStackTrace();
        }
    }

    /**
     * Appends one ContactsBean per name in data to mDatas 500 ms later on the UI thread, without
     * clearing first, then refreshes the adapter, index bar and decoration as getPhoneContacts
     * does. Calling it twice adds the names twice.
     */
    @SuppressLint("NewApi")
    private void initDatas(final String[] data) {
        //延迟加载数据
        getActivity().getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < data.length; i++) {
                    ContactsBean cityBean = new ContactsBean();
                    cityBean.setName(data[i]);//设置名称
                    mDatas.add(cityBean);
                }
                mAdapter.setDatas(mDatas);
                mAdapter.notifyDataSetChanged();

                mIndexBar.setmSourceDatas(mDatas) //设置数据
                        .invalidate();

                mDecoration.setmDatas(mDatas);
            }
        }, 500);

    }
}
