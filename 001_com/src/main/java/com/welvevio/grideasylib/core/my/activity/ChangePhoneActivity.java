/*
 * Runs a two-step change of the logged-in user's phone number. First it verifies the current
 * number with an SMS code, then it submits a new number with a fresh code. requestType holds the
 * current step and also serves as the request id for the check request, so onResponseResult learns
 * from the id which step succeeded. The text watcher keeps phone and authCode in step with the two
 * fields and enables the check button only when both have text. A successful old-number check
 * clears the form, stops the countdown and moves to the new-number step; a successful new-number
 * submission stores the number on the logged-in user and closes the screen.
 */
package com.welvevio.grideasylib.core.my.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.welvevio.grideasylib.AppUserManager;
import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.common.base.BaseRequestActivity;
import com.welvevio.grideasylib.core.my.vo.AuthCodeInfo;
import com.welvevio.grideasylib.widget.CountDownButtonTimer;
import com.welvevio.libs.utils.CommonUtils;
import com.welvevio.libs.utils.GsonTools;
import com.welvevio.libs.utils.NetWorkUtils;
import com.welvevio.libs.utils.StringUtils;
import com.welvevio.libs.utils.ToastUtils;
import com.welvevio.sms.AuthCode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改手机号
 */
public class ChangePhoneActivity extends BaseRequestActivity {
    private EditText phoneEditText;
    private Button authCodeButton;
    private EditText authCodeEditText;
    private Button checkButton;
    /**
     * Number sent in every request: at first it is read from the logged-in user, and after that
     * the text watcher copies it from the phone field.
     */
    private String phone;
    private String authCode;
    /**
     * Countdown bound to authCodeButton; it starts only after the server accepts a code request
     * and stops when the flow moves on to the new number.
     */
    private CountDownButtonTimer timer ;
    /**
     * Current step, starting at REQUEST_OLD_PHONE; it is also the request id of the check request,
     * so it must stay distinct from REQUEST_AUTH_CODE.
     */
    private int requestType=1;
    private static final int REQUEST_OLD_PHONE=1;
    private static final int REQUEST_AUTH_CODE=0;
    private static final int REQUEST_NEW_PHONE=2;
    private Context mContext;
    /**
     * 1000 × 60 × 2 = 120000 ms with a 1000 ms interval, so the countdown runs for 120 ticks.
     */
    long millisInFuture = 1000 * 60 * 2;    // 总时间长度
    long countDownInterval = 1000;  // 间隔


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.changephone_activity);
        mContext=this;
        setupViews();
        setupListeners();
    }

    private void setupListeners() {
        authCodeButton.setOnClickListener(this);
        checkButton.setOnClickListener(this);
        MyTextWatcher watcher=new MyTextWatcher();
        phoneEditText.addTextChangedListener(watcher);
        authCodeEditText.addTextChangedListener(watcher);
    }

    private void setupViews() {
        getNavigationBar().getLeftButton().setBackgroundResource(R.drawable.btn_back_selector);
        setTitleText(R.string.safe_check);
        phoneEditText=findViewById(R.id.phoneEditText);
        authCodeButton=findViewById(R.id.authCodeButton);
        authCodeEditText=findViewById(R.id.authCodeEditText);
        checkButton=findViewById(R.id.checkButton);
        // If either check fails, phone stays null and the field starts empty.
        if (AppUserManager.isLogin()&&AppUserManager.getLoginUserInfo()!=null) {
            phone=AppUserManager.getLoginUserInfo().getPhone();
        }
        // setText runs before setupListeners attaches the watcher, so the watcher does not fire
        // here and phone keeps the value read above.
        phoneEditText.setText(phone);
        // The old number cannot be edited during the first step; the field is enabled only once
        // that step succeeds.
        phoneEditText.setEnabled(false);
        timer =new CountDownButtonTimer(millisInFuture,countDownInterval);
        timer.init(this,authCodeButton);

    }

    @Override
    protected void onResponseResult(JSONObject result, int requestId) {
        if (requestId==REQUEST_OLD_PHONE){
            // Clearing both fields fires the watcher, which resets phone and authCode to empty and
            // disables the check button until the new number and its code are typed.
            phoneEditText.setText("");
            authCodeEditText.setText("");
            setTitleText(R.string.change_phone_modify_phone);
            checkButton.setText(R.string.chang_phone_enter);
            // Stops the countdown started for the old number's code, so the new-number step begins
            // without it.
            timer.stop();
            phoneEditText.setEnabled(true);
            phoneEditText.requestFocus();
            requestType=REQUEST_NEW_PHONE;
        }else if (requestId==REQUEST_NEW_PHONE){
            ToastUtils.showToast(this, getResources().getString(R.string.phone_modify_success), Toast.LENGTH_SHORT);
            if (AppUserManager.isLogin()){
                // phone now holds the new number typed in the second step, so this copies it into
                // the cached user info.
                AppUserManager.getLoginUserInfo().setPhone(phone);
            }
            this.finish();
        }else if (requestId==REQUEST_AUTH_CODE){
            // The timer starts only on a successful send, so a failed send leaves the button with
            // no countdown.
            timer.start();
            ToastUtils.showToast(this, getResources().getString(R.string.authcode_has_send), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.authCodeButton) {
            // The code type follows the current step: update_old_phone until the first check
            // succeeds, and update_new_phone after that.
            requestAuthCode(requestType);
        } else if (id == R.id.checkButton) {
            requestPhone(requestType);
        }
    }

    /**
     * Sends phone and authCode with a type string chosen by the step; the step value is also the
     * request id, and the response handler branches on it. Any other value leaves the type unset.
     */
    private void requestPhone(int requestId) {
        AuthCode modifyPhone=new AuthCode();
        modifyPhone.setPhone(phone);
        modifyPhone.setAuthcode(authCode);
        switch (requestId){
            case REQUEST_OLD_PHONE:
                modifyPhone.setType("update_old_phone");
                break;
            case REQUEST_NEW_PHONE:
                modifyPhone.setType("update_new_phone");
                break;
            default:
                break;
        }
        JSONObject jsonObject=null;
        try {
            // If the Gson string fails to parse, the exception is only printed and jsonObject is
            // still null when it is passed to sendRequest.
            jsonObject = new JSONObject(GsonTools.class2String(modifyPhone));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String url = CommonUtils.getRequestAddressUrl("/appUser/updatePhone.do");
        sendRequest(1, url, jsonObject, true, requestId);
    }

    /**
     * Checks the network, then the number format, then that user info exists; when user info is
     * missing, nothing is sent and no message is shown.
     */
    private void requestAuthCode(int requestId) {
        if (NetWorkUtils.isConnectNetWork(mContext)){
            if (StringUtils.isPhoneNumber(phone)){
                if (AppUserManager.getLoginUserInfo()!=null) {
                    AuthCodeInfo authcode=new AuthCodeInfo();
                    authcode.setPhone(phone);
                    switch (requestId){
                        case REQUEST_OLD_PHONE:
                            authcode.setType("update_old_phone");
                            break;
                        case REQUEST_NEW_PHONE:
                            authcode.setType("update_new_phone");
                            break;
                        default:
                            break;
                    }
                    JSONObject jsonObject=null;
                    try {
                        jsonObject = new JSONObject(GsonTools.class2String(authcode));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    final String url = CommonUtils.getRequestAddressUrl(String.format("/sms/sendAuthCode.go"));
                    // Code responses always come back with the id REQUEST_AUTH_CODE, whatever the
                    // step, so they only start the timer and show a toast.
                    sendRequest(1, url, jsonObject, false, REQUEST_AUTH_CODE);
                }
            }else {
                ToastUtils.showToast(mContext, getResources().getString(R.string.please_input_eleven_bit_phone), Toast.LENGTH_SHORT);
            }
        }else {
            showNetWorkFailMessage(mContext);
        }
    }
    /**
     * Shared by both fields; on each change it reads both fields trimmed, so input made only of
     * spaces counts as empty.
     */
    class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            authCode=authCodeEditText.getText().toString().trim();
            phone=phoneEditText.getText().toString().trim();
            if (StringUtils.isEmpty(authCode)||StringUtils.isEmpty(phone)){
                checkButton.setEnabled(false);
            }else {
                checkButton.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
