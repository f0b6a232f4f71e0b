/*
 * Loads a department's contact summary from the server each time the fragment resumes and shows
 * it: the department name, two counts, and a RecyclerView of what DeptFragmentAdapter builds from
 * the DeptContacts result. Tapping a list row opens DepartmentActivity for the sub-department at
 * that position. Tapping the current-department row opens CurrentDeptActivity with the whole
 * DeptContacts object. isFromReact is passed through to the adapter and to both started
 * activities.
 */
package com.welvevio.grideasylib.core.index.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvevio.comm.DeptContacts;
import com.welvevio.comm.DeptInfo;
import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.common.fragment.BaseRequestFragment;
import com.welvevio.grideasylib.core.index.activity.CurrentDeptActivity;
import com.welvevio.grideasylib.core.index.activity.DepartmentActivity;
import com.welvevio.grideasylib.core.index.adapter.DeptFragmentAdapter;
import com.welvevio.libs.utils.CommonUtils;
import com.welvevio.libs.utils.GsonTools;
import com.welvevio.libs.utils.HandleNetwrokResultUtils;
import com.welvevio.libs.utils.StringUtils;

import org.json.JSONObject;

/**
 * 部门联系人及下级部门列表-DepartmentFragment
 */
@SuppressLint("ValidFragment")
public class  DepartmentFragment extends BaseRequestFragment {

    private RecyclerView rvDepartment;
    private Context mContext;
    private TextView tvDept,tvDeptNum,tvCurrentDeptNum;
    private DeptFragmentAdapter adapter;
    private RelativeLayout rlCurrentDept;
    /**
     * Never assigned after this initializer in this class, so every request uses 0, as in
     * /comm/contacts/queryDeptContacts/0.do.
     */
    private int deptId=0;
    private boolean isFromReact;
    /**
     * Passed to sendRequest and matched in onResponseResult; responses carrying any other code are
     * ignored.
     */
    private static final int REQUEST_DEPT_CONTACTS = 100;

    /** For the system, which rebuilds the fragment of a recreated screen. */
    public DepartmentFragment() {
    }

    /**
     * isFromReact is kept only in this field, so a fragment the system rebuilds through the
     * no-argument constructor has it false.
     */
    @SuppressLint("ValidFragment")
    public DepartmentFragment(boolean isFromReact) {
        this.isFromReact = isFromReact;
    }

    @Override
    public View onCreateView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_department, null);
        mContext = getActivity();
        initView(view);
        return view;
    }

    private void initView(View view) {
        showNavigationBar(false);
        rvDepartment = (RecyclerView) view.findViewById(R.id.rvDepartment);
        rlCurrentDept = (RelativeLayout) view.findViewById(R.id.rl_current_dept);
        tvDept = (TextView) view.findViewById(R.id.tv_dept);
        tvDeptNum = (TextView) view.findViewById(R.id.tv_dept_num);
        tvCurrentDeptNum = (TextView) view.findViewById(R.id.tv_current_dept_num);
    }

    /**
     * 查询部门联系人'str':'/comm/contacts/queryDeptContacts/{deptId}.do',
     * DeptContacts
     */
    private void requestDeptcontacts() {
        String url = CommonUtils.getRequestAddressUrl(String.format("/comm/contacts/queryDeptContacts/%1$s.do", deptId));
        sendRequest(0, url, null, true,REQUEST_DEPT_CONTACTS);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sent on every resume, so returning from a started activity reloads the name, counts and
        // list.
        requestDeptcontacts();
    }

    @Override
    protected void onResponseResult(JSONObject jsonObject, int requestCode) {
        super.onResponseResult(jsonObject, requestCode);
        String result = HandleNetwrokResultUtils.getResult(jsonObject);
        // An empty result leaves the views as they were and shows no error.
        if (StringUtils.isEmpty(result)) {
            return;
        }
        switch(requestCode){
            case REQUEST_DEPT_CONTACTS:
                DeptContacts dcVo = GsonTools.getObject(result, DeptContacts.class);
                if (dcVo != null) {
                    updateList(dcVo);
                }
                break;
        }
    }

    private void updateList(final DeptContacts dcVo) {
        tvDept.setText(dcVo.getCurrentDeptName());
        // Prefixing an empty string makes a String, so setText(CharSequence) is used instead of
        // setText(int), which would treat the number as a resource id.
        tvDeptNum.setText("" + dcVo.getCurrentDeptContactsNum());
        tvCurrentDeptNum.setText("" + dcVo.getUserContactList().size());
        // A new layout manager and adapter are built on every response, replacing the previous
        // ones rather than updating them.
        LinearLayoutManager lm = new LinearLayoutManager(mContext);
        rvDepartment.setLayoutManager(lm);
        adapter = new DeptFragmentAdapter(mContext, dcVo,isFromReact);
        rvDepartment.setAdapter(adapter);
        adapter.setItemClickListener(new DeptFragmentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(mContext, DepartmentActivity.class);
                intent.putExtra("isFromReact",isFromReact);
                // position is used directly as an index into getDeptInfoList(), so the adapter's
                // clickable positions must follow that list's order. dcVo is final, so each
                // listener keeps the response it was built from.
                intent.putExtra("DeptId",dcVo.getDeptInfoList().get(position).getDeptId());
                intent.putExtra("dept_name", dcVo.getDeptInfoList().get(position).getDeptName());
                startActivity(intent);
            }
        });
        /**
         * 本部门联系人
         */
        rlCurrentDept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The whole DeptContacts goes in as a Serializable under userContactList, inside a
                // bundle stored as the userContactData extra, so the receiver must read both keys.
                bundle.putSerializable("userContactList", dcVo);
                bundle.putBoolean("isFromReact",isFromReact);
                Intent intent = new Intent(mContext,CurrentDeptActivity.class);
                intent.putExtra("userContactData",bundle);
                startActivity(intent);
            }
        });
    }
}
