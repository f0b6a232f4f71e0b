/*
 * Shows one department's sub-departments and contacts and reloads them from the server each time
 * the screen resumes. Each reply is parsed into DeptContacts and gets a new DeptActivityAdapter.
 * Tapping a sub-department opens another DepartmentActivity for it and carries isFromReact along,
 * so the whole drill-down keeps the same mode.
 */
package com.welvevio.grideasylib.core.index.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welvevio.comm.DeptContacts;
import com.welvevio.comm.DeptInfo;
import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.common.base.BaseRequestActivity;
import com.welvevio.grideasylib.core.index.adapter.DeptActivityAdapter;
import com.welvevio.libs.utils.CommonUtils;
import com.welvevio.libs.utils.GsonTools;
import com.welvevio.libs.utils.HandleNetwrokResultUtils;
import com.welvevio.libs.utils.StringUtils;

import org.json.JSONObject;

/**
 * 部门页：下级部门及本部门联系人
 */
public class DepartmentActivity extends BaseRequestActivity {

    private RecyclerView rvDepartment;
    private boolean isFromReact;
    private int deptId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_department);
        isFromReact = getIntent().getBooleanExtra("isFromReact", false);
        // Without a DeptId extra the id is 0, and that 0 is still sent in the request path.
        deptId = getIntent().getIntExtra("DeptId", 0);
        setTitleText(getIntent().getStringExtra("dept_name"));
        getNavigationBar().getLeftButton().setBackgroundResource(R.drawable.btn_back_selector);
        rvDepartment = (RecyclerView) findViewById(R.id.rvDepartment);
        rvDepartment.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        String url = CommonUtils.getRequestAddressUrl(String.format("/comm/contacts/queryDeptContacts/%1$s.do", deptId));
        // Running this in onResume refreshes the list on return from a sub-department or any other
        // screen. Example: deptId 15 requests /comm/contacts/queryDeptContacts/15.do.
        sendRequest(0, url, null, true);
    }

    @Override
    protected void onResponseResult(JSONObject jsonObject, int requestCode) {
        super.onResponseResult(jsonObject, requestCode);
        String result = HandleNetwrokResultUtils.getResult(jsonObject);
        if (StringUtils.isEmpty(result)) {
            return;
        }
        // Declared final so the click listener can read this reply's sub-department list.
        final DeptContacts dcVo = GsonTools.getObject(result, DeptContacts.class);
        if (dcVo != null) {
            DeptActivityAdapter adapter = new DeptActivityAdapter(this, dcVo, isFromReact);
            // 点击下级部门，进入该部门
            adapter.setItemClickListener(new DeptActivityAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The listener relies on the adapter position matching the index in
                    // getDeptInfoList.
                    DeptInfo info = dcVo.getDeptInfoList().get(position);
                    Intent intent = new Intent(mContext, DepartmentActivity.class);
                    intent.putExtra("isFromReact", isFromReact);
                    intent.putExtra("DeptId", info.getDeptId());
                    intent.putExtra("dept_name", info.getDeptName());
                    startActivity(intent);
                }
            });
            // A new adapter replaces the old one on every reply, so a resumed screen shows only
            // the latest data.
            rvDepartment.setAdapter(adapter);
        }
    }
}
