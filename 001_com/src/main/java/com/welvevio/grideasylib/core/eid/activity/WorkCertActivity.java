/*
 * Shows the user's work certificate and lets it be submitted for review. onCreate requests the
 * current certificate, and the submit button serializes the entered work number and range with
 * GsonTools and posts them. Both replies carry a full certificate, so a single onResponseResult
 * fills the fields. It then uses the review status to decide whether the inputs stay editable.
 */
package com.welvevio.grideasylib.core.eid.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.UrlContant;
import com.welvevio.grideasylib.common.base.BaseRequestActivity;
import com.welvevio.libs.utils.CommonUtils;
import com.welvevio.libs.utils.GsonTools;
import com.welvevio.libs.utils.HandleNetwrokResultUtils;
import com.welvevio.user.WorkCert;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工作证：查看工作证信息，未提交或审核失败时填写工号、工作范围后提交审核
 */
@Route(path = "/eid/workcert")
public class WorkCertActivity extends BaseRequestActivity {

    /**
     * The codes are not compared in onResponseResult; both replies are parsed the same way.
     */
    private static final int REQUEST_INFO = 1;
    private static final int REQUEST_SUBMIT = 2;

    private TextView nameTextView, deptTextView, statusTextView, flowNumTextView;
    private EditText workNumEditText, workRangeEditText;
    private Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eid_workcert_activity);
        getNavigationBar().getLeftButton().setBackgroundResource(R.drawable.btn_back_selector);
        setTitleText(R.string.my_work_cert);
        nameTextView = (TextView) findViewById(R.id.nameTextView);
        deptTextView = (TextView) findViewById(R.id.deptTextView);
        statusTextView = (TextView) findViewById(R.id.statusTextView);
        flowNumTextView = (TextView) findViewById(R.id.flowNumTextView);
        workNumEditText = (EditText) findViewById(R.id.workNumEditText);
        workRangeEditText = (EditText) findViewById(R.id.workRangeEditText);
        submitButton = (Button) findViewById(R.id.submitButton);
        submitButton.setOnClickListener(this);
        sendRequest(0, CommonUtils.getRequestAddressUrl(UrlContant.GET_WORK_INFO), null, true, REQUEST_INFO);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.submitButton) {
            WorkCert workCert = new WorkCert();
            // Only work number and range are set; the other WorkCert fields keep their defaults in
            // the posted JSON.
            workCert.setWorkNum(workNumEditText.getText().toString().trim());
            workCert.setWorkRange(workRangeEditText.getText().toString().trim());
            JSONObject jsonObject = null;
            try {
                // GsonTools produces JSON text from the WorkCert, which is parsed again because
                // sendRequest takes a JSONObject body.
                jsonObject = new JSONObject(GsonTools.class2String(workCert));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendRequest(1, CommonUtils.getRequestAddressUrl(UrlContant.GET_WORK_SUBMIT), jsonObject, true, REQUEST_SUBMIT);
        }
    }

    @Override
    protected void onResponseResult(JSONObject jsonObject, int requestCode) {
        // 查询和提交都返回工作证信息
        WorkCert workCert = GsonTools.getObject(HandleNetwrokResultUtils.getResult(jsonObject), WorkCert.class);
        // A reply with no parsable certificate leaves the screen as it was.
        if (workCert == null) {
            return;
        }
        nameTextView.setText(workCert.getUserName());
        deptTextView.setText(workCert.getDeptName());
        workNumEditText.setText(workCert.getWorkNum());
        workRangeEditText.setText(workCert.getWorkRange());
        flowNumTextView.setText(workCert.getFlowNum());
        // 0未提交 1待审核 2审核失败 3审核成功
        int status = workCert.getWorkCertStatus();
        String[] statusNames = getResources().getStringArray(R.array.work_cert_status);
        // The range check keeps an unknown status from indexing past work_cert_status. Example:
        // status 3 with a four-entry array shows entry 3, while status 7 or -1 shows an empty
        // string.
        statusTextView.setText(status >= 0 && status < statusNames.length ? statusNames[status] : "");
        // The inputs stay editable and submit stays visible only for status 0 or 2; for 1, 3 or
        // any unknown value the fields lock and the button hides.
        boolean editable = status == 0 || status == 2;
        workNumEditText.setEnabled(editable);
        workRangeEditText.setEnabled(editable);
        submitButton.setVisibility(editable ? View.VISIBLE : View.GONE);
    }
}
