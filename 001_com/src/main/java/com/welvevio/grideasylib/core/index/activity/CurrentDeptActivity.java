/*
 * Lists the contacts of the current department entirely from data passed in the intent, with no
 * network request. The userContactData Bundle extra must hold a serialized DeptContacts under
 * userContactList and an isFromReact boolean, which is passed on to CurrentDeptAdapter.
 */
package com.welvevio.grideasylib.core.index.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.welvevio.comm.DeptContacts;
import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.common.base.BaseRequestActivity;
import com.welvevio.grideasylib.core.index.adapter.CurrentDeptAdapter;

/**
 * 本部门联系人
 */
public class CurrentDeptActivity extends BaseRequestActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_department);
        Bundle bundle = getIntent().getBundleExtra("userContactData");
        DeptContacts dcVo = (DeptContacts) bundle.getSerializable("userContactList");
        setTitleText(dcVo.getCurrentDeptName());
        getNavigationBar().getLeftButton().setBackgroundResource(R.drawable.btn_back_selector);
        RecyclerView rvDepartment = (RecyclerView) findViewById(R.id.rvDepartment);
        rvDepartment.setLayoutManager(new LinearLayoutManager(this));
        // A missing isFromReact key reads as false.
        rvDepartment.setAdapter(new CurrentDeptAdapter(this, dcVo, bundle.getBoolean("isFromReact")));
    }
}
