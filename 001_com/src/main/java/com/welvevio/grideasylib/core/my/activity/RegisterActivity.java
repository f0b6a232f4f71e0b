/*
 * Runs phone-number registration: the user enters a phone number, asks for an SMS code, then
 * enters the code and a password. Registering first fetches a public key, encrypts the password
 * with it when that response arrives, and then asks the server to verify the SMS code. On success,
 * the phone, the encrypted password and the code go to a React Native screen. Each network step
 * calls sendRequest with a request code that onResponseResult switches on, so each step starts
 * only after the previous response. The fields username, password and authCode carry values
 * between these steps.
 */
package com.welvevio.grideasylib.core.my.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welvevio.grideasylib.AppUserManager;
import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.common.base.BaseRequestActivity;
import com.welvevio.grideasylib.core.index.activity.MainActivity;
import com.welvevio.grideasylib.core.multitask.react.utils.ReactNativeManager;
import com.welvevio.grideasylib.core.my.vo.AuthCodeInfo;
import com.welvevio.grideasylib.utils.SwitchActivityUtils;
import com.welvevio.grideasylib.widget.CountDownButtonTimer;
import com.welvevio.libs.common.AppManager;
import com.welvevio.libs.utils.CommonUtils;
import com.welvevio.libs.utils.GsonTools;
import com.welvevio.libs.utils.HandleNetwrokResultUtils;
import com.welvevio.libs.utils.LoadingDialogUtils;
import com.welvevio.libs.utils.LogUtils;
import com.welvevio.libs.utils.NetWorkUtils;
import com.welvevio.libs.utils.SharedPreferencesData;
import com.welvevio.libs.utils.StringUtils;
import com.welvevio.libs.utils.ToastUtils;
import com.welvevio.libs.widget.dialog.BaseDialog;
import com.welvevio.sms.AuthCode;
import com.welvevio.user.UserInfo;
import com.welvevio.utils.EncryptUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册<br>
 */
public class RegisterActivity extends BaseRequestActivity {
    private EditText nameEditText;

    private EditText passwordEditText;

    private EditText authCodeEditText;

    private ImageView clearPhone;

    private ImageView clearPassword;

    private Button btnReAuthCodeButton;

    private Button registerButton;

    private ImageView showPasswordImageView;

    /**
     * Phone number last read from nameEditText. getAuthCode, getNext and getPublicKey refresh it
     * before use, and it goes into the verification request and the React bundle.
     */
    private String username = "";

    /**
     * Holds the trimmed plain password set by getPublicKey, then its encrypted form once the
     * public-key response is handled, so goNextPage passes the encrypted value.
     */
    private String password = "";

    /**
     * Code captured by getPublicKey after its six-character check and sent by checkRegister in the
     * verification request.
     */
    private String authCode;

    private String inviteCode;

    private Context mContext;

    /**
     * Step panels; goBack treats a visible rlRegisterPhone as the phone-entry step when choosing
     * which back dialog to show.
     */
    private RelativeLayout rlRegisterPhone, rlVerifyGetCode, rlVerifyPassword;

    private RegisterListener registerListener = new RegisterListener();

    private CountDownButtonTimer timer;

    /**
     * request auth code network
     */
    private static final int REQUEST_AUTH_CODE = 2;

    /** request register network */
    private static final int REQUEST_REGISTER = 1;

    private static final int REQUEST_LOGIN_THIRD = 3;

    /**
     * Inclusive bounds on trimmed password length checked in getPublicKey: 6 and 20 characters
     * pass, 5 or 21 are rejected.
     */
    private static final int PASSWORD_SHORT = 6;

    private static final int PASSWORD_LONG = 20;

    /**
     * Comes from the "isLogin" intent extra, defaulting to false; when true, the navigation right
     * button just finishes instead of opening LoginActivity.
     */
    private boolean isLogin;

    /**
     * Shown only in checkRegister and dismissed on every response and error callback.
     */
    private LoadingDialogUtils loading;

    private InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {

            // Drops an insertion that is exactly one space by returning an empty replacement,
            // while null keeps the input as typed. A paste such as "a b" is not equal to " " and
            // passes unchanged.
            if (source.toString().equals(" ")) {
                return "";
            }
            return null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.my_register_activity);

        mContext = this;

        // Extras are read before views and listeners are set up, so click handling already sees
        // isLogin.
        getIntentExtras();

        setupViews();

        setListeners();

    }

    private void getIntentExtras() {

        isLogin = getIntent().getBooleanExtra("isLogin", false);
    }

    private void setupViews() {

        //设置加载框
        if (loading == null) {
            // Creates the loading dialog only if none exists yet; onDestroy clears the reference.
            loading = LoadingDialogUtils.getInstance(this);
        }

        // title
        setTitleText(R.string.my_register_phonenumber);

        getNavigationBar().getLeftButton().setText(R.string.cancel);
        getNavigationBar().getLeftButton().setBackground(null);
        getNavigationBar().getRightLayout().setVisibility(View.VISIBLE);
        getNavigationBar().getRightButton().setText(R.string.login);

        rlRegisterPhone = (RelativeLayout) findViewById(R.id.rlRegisterPhone);
        rlVerifyGetCode = (RelativeLayout) findViewById(R.id.rlVerifyGetCode);
        rlVerifyPassword = (RelativeLayout) findViewById(R.id.rlVerifyPassword);

        registerButton = (Button) findViewById(R.id.registerButton);
        nameEditText = (EditText) findViewById(R.id.nameEditText);
        passwordEditText = (EditText) findViewById(R.id.passwordEditText);
        // Only the password field gets the space filter; the phone and code fields accept spaces,
        // and their values are trimmed when read.
        passwordEditText.setFilters(new InputFilter[]{filter});
        showPasswordImageView = (ImageView) findViewById(R.id.showPasswordImageView);
        authCodeEditText = (EditText) findViewById(R.id.authCodeEditText);
        btnReAuthCodeButton = (Button) findViewById(R.id.btnReAuthCodeButton);
        clearPhone = (ImageView) findViewById(R.id.clearPhoneImageView);
        clearPassword = (ImageView) findViewById(R.id.clearPasswordImageView);

        // auth code button
        timer = new CountDownButtonTimer(120000, 1000);
        // The 120000 ms total with 1000 ms ticks gives a 120-second countdown updated every
        // second, bound to the resend button. It is started only by a successful code request in
        // onResponseResult.
        timer.init(this, btnReAuthCodeButton);

        // Starts on the phone-entry step, with the left navigation button showing Cancel text
        // instead of a back icon.
        hideRegister(false);

    }

    private void setListeners() {

        registerButton.setOnClickListener(this);

        // All three fields share one watcher, so checkButton re-evaluates button and clear-icon
        // state after an edit to any of them.
        nameEditText.addTextChangedListener(registerListener);
        authCodeEditText.addTextChangedListener(registerListener);
        passwordEditText.addTextChangedListener(registerListener);

        showPasswordImageView.setOnClickListener(this);
        // Selected means the password is hidden; the showPasswordImageView branch in onClick flips
        // this state together with the input type.
        showPasswordImageView.setSelected(true);

        getNavigationBar().getRightButton().setOnClickListener(this);
        getNavigationBar().getLeftButton().setOnClickListener(this);

        btnReAuthCodeButton.setOnClickListener(this);
        clearPassword.setOnClickListener(this);
        clearPhone.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int vId = v.getId();

        if (vId == R.id.registerButton) {
            // Starts the chain getPublicKey, key response, checkRegister, verification response,
            // goNextPage; validation failures stop it at the first step with a toast.
            getPublicKey();
        } else if (vId == R.id.btnReAuthCodeButton) {
            // Checks connectivity before asking for a code, so an offline tap shows a message
            // instead of sending a request.
            if (NetWorkUtils.isConnectNetWork(mContext)) {
                this.getAuthCode();
            } else {
                showNetWorkFailMessage(mContext);
            }

        } else if (vId == R.id.authCodeButton) {
            // getNext validates the phone, then checks the network and calls getAuthCode, which
            // validates the phone again.
            getNext();

        } else if (vId == R.id.clearPasswordImageView) {
            passwordEditText.setText("");
            passwordEditText.setSelection(0);

        } else if (vId == R.id.clearPhoneImageView) {
            nameEditText.setText("");
            nameEditText.setSelection(0);

        } else if (vId == R.id.adq_leftButton) {
            this.goBack();

        } else if (vId == R.id.adq_rightButton) {
            // Opened from login, finishing returns to the caller; otherwise a fresh LoginActivity
            // is started before this screen closes.
            if (isLogin) {
                finish();
            } else {
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
                finish();
            }

        } else if (vId == R.id.showPasswordImageView) {
            if (showPasswordImageView.isSelected()) {
                showPasswordImageView.setSelected(false);
                // After changing the input type, the selection is put back at the end of the text
                // so the cursor stays after the last character.
                passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);//可见
                Editable etext = passwordEditText.getText();
                Selection.setSelection(etext, etext.length());
            } else {
                showPasswordImageView.setSelected(true);
                passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);//不可见
                Editable etext = passwordEditText.getText();
                Selection.setSelection(etext, etext.length());
            }
        }
    }

    /**
     * true switches to the code-entry step with a back icon and shows the register button; false
     * restores the phone step and Cancel text but leaves the other panels as they are.
     */
    private void hideRegister(boolean verify) {
        if (verify) {
            setTitleText(R.string.my_send_verifycode);
            getNavigationBar().getLeftButton().setText("");
            getNavigationBar().getLeftButton().setBackgroundResource(
                    R.drawable.btn_back_selector);
            rlRegisterPhone.setVisibility(View.GONE);
            rlVerifyGetCode.setVisibility(View.VISIBLE);
            registerButton.setVisibility(View.VISIBLE);
        } else {
            setTitleText(R.string.my_register);
            getNavigationBar().getLeftButton().setText(R.string.cancel);
            getNavigationBar().getLeftButton().setBackground(null);
            rlRegisterPhone.setVisibility(View.VISIBLE);
        }
    }

    private void getAuthCode() {
        username = nameEditText.getText().toString().trim();
        // Rejects input that StringUtils.isPhoneNumber does not accept, with a toast and no
        // request.
        if (!StringUtils.isPhoneNumber(username)) {
            ToastUtils.showToast(mContext, getString(R.string.my_register_name_error_hint), Toast.LENGTH_SHORT);
        } else {
            AuthCodeInfo auth = new AuthCodeInfo();
            auth.setPhone(username);
            auth.setType("register");
            JSONObject jsonObject = null;
            try {
                // The bean is serialized with Gson and reparsed as a JSONObject; if parsing
                // throws, jsonObject stays null and is passed as null.
                jsonObject = new JSONObject(GsonTools.class2String(auth));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String url = CommonUtils.getRequestAddressUrl(String.format("/sms/sendAuthCode.go"));

            // The last argument, REQUEST_AUTH_CODE, comes back as `what` in onResponseResult,
            // which starts the countdown.
            sendRequest(1, url, jsonObject, false, REQUEST_AUTH_CODE);
        }
    }

    private void checkButton() {
        // Register is enabled only when the code and password fields are both non-empty; the phone
        // field is checked later, in getPublicKey.
        if (authCodeEditText.getText().toString().equals("")
                || passwordEditText.getText().toString().equals("")) {
            registerButton.setEnabled(false);
        } else {
            registerButton.setEnabled(true);
        }

        // Each clear icon shows only while its own field has text.
        if (nameEditText.getText().toString().equals("")) {
            clearPhone.setVisibility(View.GONE);
        } else {
            clearPhone.setVisibility(View.VISIBLE);
        }

        if (passwordEditText.getText().toString().equals("")) {
            clearPassword.setVisibility(View.GONE);
        } else {
            clearPassword.setVisibility(View.VISIBLE);
        }
    }

    private void getNext() {
        username = nameEditText.getText().toString().trim();
        if (!StringUtils.isPhoneNumber(username)) {
            ToastUtils.showToast(mContext, getString(R.string.my_register_name_error_hint), Toast.LENGTH_SHORT);
            return;
        }

        if (NetWorkUtils.isConnectNetWork(mContext)) {
            this.getAuthCode();
        } else {
            showNetWorkFailMessage(mContext);
            return;
        }
    }

    /**
     * On the phone step, backing out offers to leave the screen; on a later step, it offers to
     * return to the phone step.
     */
    private void goBack() {
        if (rlRegisterPhone.getVisibility() == View.VISIBLE) {
            showBackDialog();
        } else {
            showBackDialog2();
        }
    }

    private void showBackDialog() {
        final BaseDialog backDialog = new BaseDialog(RegisterActivity.this,
                R.style.baseDialog);
        backDialog.setTitleText(R.string.hint);
        backDialog.setContentText(R.string.my_register_back_hint);
        backDialog.setLeftButton(getString(R.string.cancel), new BaseDialog.ButtonListener() {
            @Override
            public void onClick() {
                backDialog.dismiss();
            }
        });
        backDialog.setRightButton(getString(R.string.ok), new BaseDialog.ButtonListener() {
            @Override
            public void onClick() {
                backDialog.dismiss();
                RegisterActivity.this.finish();
            }
        });
        backDialog.show();
    }

    private void showBackDialog2() {
        final BaseDialog backDialog = new BaseDialog(RegisterActivity.this,
                R.style.baseDialog);
        backDialog.setTitleText(R.string.my_register_back_hint2_title);
        backDialog.setContentText(R.string.my_register_back_hint2);
        backDialog.setLeftButton(getString(R.string.cancel), new BaseDialog.ButtonListener() {
            @Override
            public void onClick() {
                backDialog.dismiss();
            }
        });
        backDialog.setRightButton(getString(R.string.ok), new BaseDialog.ButtonListener() {
            @Override
            public void onClick() {
                backDialog.dismiss();
                // Resets to the phone step: stops the countdown so the resend button is released,
                // and empties the code and password fields, which disables register through
                // checkButton.
                RegisterActivity.this.hideRegister(false);
                RegisterActivity.this.timer.stop();
                authCodeEditText.setText("");
                authCodeEditText.setSelection(0);
                passwordEditText.setText("");
                passwordEditText.setSelection(0);
            }
        });
        backDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Routes the system back key through the same confirmation dialogs as the navigation left
        // button.
        this.goBack();
    }

    private void checkRegister() {

        // The loading dialog opens here and is closed in onResponseResult or handlerOnError.
        loading.show();

        AuthCode authCodeBean = new AuthCode();
        authCodeBean.setPhone(this.username);
        authCodeBean.setAuthcode(this.authCode);
        // Sends the stored username and authCode with type "register", matching the type used when
        // the code was requested.
        authCodeBean.setType("register");

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(GsonTools.class2String(authCodeBean));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = CommonUtils.getRequestAddressUrl("/sms//verifyAuthcode.go");
        LogUtils.d("url==========" + url);
        // REQUEST_REGISTER makes onResponseResult call goNextPage on success.
        sendRequest(1, url, jsonObject, false, REQUEST_REGISTER);
    }

    private class RegisterListener implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
            // Only the after-change callback is used; the other two TextWatcher methods are empty.
            checkButton();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }
    }

    /**
     * 手机验证码验证正确，跳转页面
     */
    private void goNextPage() {
        // Starts from ReactNativeManager's default bundle and adds the registration data; "type" 1
        // marks registration, as the inline note says.
        Bundle bundle = ReactNativeManager.getDefaultBundle();
        bundle.putInt("type", 1);//1为注册
        bundle.putString("mobile", username);
        bundle.putString("password", password);
        // The code is read again from the field, not from authCode, so an edit made while the
        // requests were running would be passed on.
        bundle.putString("authcode", authCodeEditText.getText().toString().trim());

        // Opens the React screen under the key "EID"; this activity itself stays open.
        SwitchActivityUtils.switchReactActivity(mContext, bundle, "EID");

    }

    /**
     * 获取公钥
     */
    private void getPublicKey() {
        username = nameEditText.getText().toString().trim();
        password = passwordEditText.getText().toString().trim();

        authCode = authCodeEditText.getText().toString().trim();

        // Checks run in order, phone, then code length exactly 6, then password length 6 to 20,
        // and only the first failure is shown.
        if (!StringUtils.isPhoneNumber(username)) {
            ToastUtils.showToast(mContext, getString(R.string.my_register_name_error_hint), Toast.LENGTH_SHORT);
        } else if (authCode.length() != 6) {
            ToastUtils.showToast(mContext, getString(R.string.my_register_auth_error_hint), Toast.LENGTH_SHORT);
        } else if (password.length() < PASSWORD_SHORT
                || password.length() > PASSWORD_LONG) {
            ToastUtils.showToast(mContext, getString(R.string.my_register_password_error_hint), Toast.LENGTH_SHORT);
        } else {
            String url = CommonUtils.getRequestAddressUrl(String.format("/security/getPublicKey1.go"));
            // Fetches the key with request code 10 and no body; the password is encrypted only
            // when that response arrives.
            sendRequest(0, url, null, false, 10);
        }
    }

    private void setUserInfo(UserInfo userInfoBean, String userinfo) {

        AppUserManager.setLoginUserInfo(userInfoBean);

        AppUserManager.setUserName(username);
        SharedPreferencesData.getInstance().putString("USER_NAME", username);
        // The password is stored after passing through AppUserManager.entryPassword, along with
        // the username and the current time.
        SharedPreferencesData.getInstance().putString("PASSWORD", AppUserManager.entryPassword(password));
        SharedPreferencesData.getInstance().putLong("LOGIN_TIME", System.currentTimeMillis());
        String tempSszid = SharedPreferencesData.getInstance().getString("LOGIN_SSZID_DEBUG", "");
        // A non-empty "LOGIN_SSZID_DEBUG" preference overrides the server session id. With the
        // preference empty and a bean sszId of "abc", the stored value is "JSESSIONID=abc".
        String sszID = "JSESSIONID=" + (StringUtils.isEmpty(tempSszid) ? userInfoBean.getSszId() : tempSszid);

        SharedPreferencesData.getInstance().putString("USER_AUTH_CODE", sszID);
        SharedPreferencesData.getInstance().putString("USER_INFO", userinfo);
    }

    @Override
    protected void onResponseResult(JSONObject response, int what) {
        // Dismissed before the switch, so every successful response closes the loading dialog
        // whatever its request code.
        loading.dismiss();

        UserInfo userInfoBean;
        String userinfo;
        switch (what) {
            case REQUEST_AUTH_CODE: {
                // Starts the resend countdown only after the server accepts the code request.
                timer.start();
                ToastUtils.showToast(mContext, getResources().getString(R.string.authcode_has_send), Toast.LENGTH_SHORT);
                break;
            }
            case REQUEST_REGISTER: {
                goNextPage();
                break;
            }
            case REQUEST_LOGIN_THIRD:
                try {
                    // Reads the "result" string, maps it to UserInfo, stores it, and marks the
                    // activity result OK; any exception is printed, and the rest of the branch is
                    // skipped.
                    userinfo = response.getString("result");
                    userInfoBean = GsonTools.getObject(userinfo, UserInfo.class);
                    String tempSszid = SharedPreferencesData.getInstance().getString("LOGIN_SSZID_DEBUG", "");
                    if (StringUtils.isEmpty(tempSszid)) {
                        userInfoBean.getSszId();
                    }

                    setUserInfo(userInfoBean, userinfo);
                    setResult(RESULT_OK);

                    // Goes home when the bean is null or isFirstLogin is false; on a first login,
                    // the activity stays open.
                    if (userInfoBean == null || !userInfoBean.isFirstLogin()) {
                        goHome();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 10:
                //      /security/getPublicKey1.go
                String publicKey = HandleNetwrokResultUtils.getResult(response);
                // Replaces the plain password with its encryption under the returned key, then
                // sends the code verification, which must follow the encryption.
                password = EncryptUtil.encrypt(publicKey, password);
                checkRegister();
                break;
            default:
                break;
        }
    }

    @Override
    protected void handlerOnError(int errorCode, int what) {
        // Runs the base error handling, then closes the loading dialog so a failed request does
        // not leave it showing.
        super.handlerOnError(errorCode, what);
        loading.dismiss();
    }

    private void goHome() {
        // Closes any open LoginActivity and MainActivity through AppManager before starting a new
        // MainActivity and finishing this screen.
        AppManager.getInstance().finishActivity(LoginActivity.class);
        AppManager.getInstance().finishActivity(MainActivity.class);

        Intent mIntent = new Intent(mContext, MainActivity.class);
        startActivity(mIntent);
        finish();
    }

    /**
     * 显示该手机号已被使用
     */
    private void showPhoneNumberIsUsed() {
        ToastUtils.showToast(this, getString(R.string.my_login_phone_number_is_used), Toast.LENGTH_LONG);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the dialog reference so setupViews would create a new one.
        loading = null;
    }
}
