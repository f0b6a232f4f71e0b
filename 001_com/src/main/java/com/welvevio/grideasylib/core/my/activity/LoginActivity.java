/*
 * Runs the login screen, which signs a user in either with phone, password and SMS code or through
 * an EID authorization. The password path runs getPublicKey, then checkLogin and login. The server
 * reply comes back through onResponseResult to goRightActivity, which stores the session with
 * setUserInfo and then either returns RESULT_OK or opens MainActivity. The EID path gets a code
 * from onActivityResult or onNewIntent and chains requestToken, requestTokenInfo and
 * requestUserInfo; the returned code then picks login, password recovery, registration or a toast.
 * SharedPreferencesData holds the state shared between steps and launches, such as the saved name
 * and password and the isLogin and isTouch flags, while handlerOnError and handlerOnTimeout
 * re-enable the login button after failed requests.
 */
package com.welvevio.grideasylib.core.my.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.welvevio.core.update.vo.VersionInfo;
import com.welvevio.grideasylib.AppUserManager;
import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.common.base.BaseRequestActivity;
import com.welvevio.grideasylib.core.eid.utils.EIDAuthManager;
import com.welvevio.grideasylib.core.eid.utils.EIDNetworkUitls;
import com.welvevio.grideasylib.core.index.activity.FindPasswordActivity;
import com.welvevio.grideasylib.core.index.activity.MainActivity;
import com.welvevio.grideasylib.core.index.trace.TraceIntentService;
import com.welvevio.grideasylib.core.multitask.react.utils.ReactNativeManager;
import com.welvevio.grideasylib.core.multitask.utils.WebViewUtils;
import com.welvevio.grideasylib.core.my.vo.AuthCodeInfo;
import com.welvevio.grideasylib.utils.PhoneInfoUtils;
import com.welvevio.grideasylib.utils.SwitchActivityUtils;
import com.welvevio.grideasylib.widget.CountDownButtonTimer;
import com.welvevio.libs.AppConstant;
import com.welvevio.libs.common.AppManager;
import com.welvevio.libs.utils.CommonUtils;
import com.welvevio.libs.utils.GsonTools;
import com.welvevio.libs.utils.HandleNetwrokResultUtils;
import com.welvevio.libs.utils.MD5Utils;
import com.welvevio.libs.utils.NetWorkUtils;
import com.welvevio.libs.utils.SharedPreferencesData;
import com.welvevio.libs.utils.StringUtils;
import com.welvevio.libs.utils.ToastUtils;
import com.welvevio.libs.utils.VolleyTools;
import com.welvevio.libs.widget.dialog.BaseDialog;
import com.welvevio.libs.widget.dialog.SingleButtonDialog;
import com.welvevio.reactnativelibs.utils.UMengBindUtils;
import com.welvevio.user.LoginInfo;
import com.welvevio.user.UserInfo;
import com.welvevio.user.UserInfos;
import com.welvevio.utils.EncryptUtil;
import com.ralmerex.permission.Callback.PermissionListener;
import com.ralmerex.permission.PermissionSteward;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登录
 */
@Route(path = "/mine/login")
public class LoginActivity extends BaseRequestActivity implements View.OnTouchListener, PermissionListener {

    private TextView tvLogoBelow;
    /**
     * Set to this activity in onCreate, so inner listeners and dialogs can use it as their
     * Context.
     */
    private Context mContext;
    private EditText nameEditText;
    private EditText passwordEditText;
    private EditText verCodeEditText;
    private Button loginButton;
    private ImageView showPasswordImageView;
    private Button sendAuthCode;
    private View forgetPassTextView, registerNewAccount;
    private ImageView clearPhone;
    private ImageView clearPassword;
    private ImageView eidImageView;
    /**
     * Kept so onActivityResult can detach and reattach the password watcher around a programmatic
     * setText; the name watcher is not kept.
     */
    private LoginListener passwordLoginListener;

    /**
     * Bound to the send-code button; it is started only when the REQUEST_AUTH_CODE reply arrives,
     * not when the button is tapped.
     */
    private CountDownButtonTimer timer;

    /**
     * Read from the launching intent and passed on unchanged to MainActivity.
     */
    private VersionInfo versionInfo;
    /**
     * Set true by setupData when a saved password was restored into the field, and read by the
     * name watcher.
     */
    private boolean isInit = false;
    /**
     * Stays -1 in this class and is only forwarded to RegisterActivity.
     */
    private int thirdLoginType = -1; // 第三方登录类型

    private String username;
    /**
     * Plain trimmed password text: setupData first loads it from PASSWORD_KEY, getPublicKey
     * refreshes it from the field before encrypting, and setUserInfo saves it under PASSWORD.
     */
    private String password;
    /**
     * Result of EncryptUtil.encrypt on the server's public key and the password; this value, not
     * the plain text, goes into LoginInfo.
     */
    private String passwordKey;
    /**
     * SMS code read in getPublicKey and sent as the auth code in login; requestToken's parameter
     * of the same name shadows it.
     */
    private String code;
    /**
     * Filled by requestTokenInfo and reused by the 10002 branch of onResponseResult to open the
     * password page.
     */
    private String cardId;
    /**
     * Intent extra "type", default 0; the value 1 makes goRightActivity return to the caller
     * instead of opening MainActivity.
     */
    private int type;

    /**
     * REQUEST_LOGIN and REQUEST_AUTH_CODE also serve as startActivityForResult codes for the
     * password-recovery screens, so onActivityResult treats both the same way. Server replies are
     * matched to the same values in onResponseResult.
     */
    private static final int REQUEST_LOGIN = 1;
    private static final int REQUEST_AUTH_CODE = 2;
    private static final int REQUEST_USERINFO_CODE = 3;

    /**
     * ARouter fills this in onCreate, but getIntentData then overwrites it from the same extra
     * with false as the default, so the intent value decides.
     */
    @Autowired
    boolean isReactLogin; // 是否ReactNative登录

    /**
     * Rejects an insertion only when it is exactly one space. Typing " " returns "" and is
     * dropped, while pasting "a b" passes because the source is not " ". Returning null keeps the
     * input as typed.
     */
    private InputFilter filter = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            return source.toString().equals(" ") ? "" : null;
        }
    };

    /**
     * Counts taps on the logo text; it is reset to 0 each time it reaches LAST_TIME.
     */
    private int time = 0;

    private final static int LAST_TIME = 20;
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long firstTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_login_activity);
        // Injection runs after setContentView and before getIntentData, which then overwrites
        // isReactLogin.
        ARouter.getInstance().inject(this);

        mContext = this;

        // Views must exist before listeners attach. setupData runs last so that its setText calls
        // reach the watchers, which enable the login button for a saved name and password.
        getIntentData();
        setupViews();
        setupListeners();
        setupData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void getIntentData() {
        versionInfo = (VersionInfo) getIntent().getSerializableExtra("versionInfo");
        type = getIntent().getIntExtra("type", 0);
        isReactLogin = getIntent().getBooleanExtra("isReactLogin", false);
        // The type is persisted in preferences as well as kept in the field.
        SharedPreferencesData.getInstance().putInt("type", type);
    }

    private void setupViews() {
        // The navigation bar is hidden, and both side layouts end up GONE, since the right layout
        // is made visible and then hidden again.
        showNavigationBar(false);

        getNavigationBar().getLeftButton().setText(R.string.cancel);
        getNavigationBar().getLeftLayout().setVisibility(View.GONE);
        getNavigationBar().getRightLayout().setVisibility(View.VISIBLE);
        getNavigationBar().getRightButton().setText(R.string.my_free_register);

        getNavigationBar().getRightLayout().setVisibility(View.GONE);

        loginButton = (Button) findViewById(R.id.loginButton);
        // Stays disabled until the watchers see text in both the name and password fields.
        loginButton.setEnabled(false);

        nameEditText = (EditText) findViewById(R.id.nameEditText);
        passwordEditText = (EditText) findViewById(R.id.passwordEditText);
        // Only the password field gets the single-space filter.
        passwordEditText.setFilters(new InputFilter[]{filter});

        forgetPassTextView = findViewById(R.id.forgetPassTextView);
        registerNewAccount = findViewById(R.id.registerNewAccount);
        clearPhone = (ImageView) findViewById(R.id.clearPhoneImageView);
        clearPassword = (ImageView) findViewById(R.id.clearPasswordImageView);
        showPasswordImageView = (ImageView) findViewById(R.id.showPasswordImageView);
        tvLogoBelow = (TextView) findViewById(R.id.tv_logo_below);

        verCodeEditText = (EditText)findViewById(R.id.verCodeEditText);
        sendAuthCode = (Button) findViewById(R.id.tv_send_auth_code);
        // 2 * 60 * 1000 gives 120000 and 1 * 1000 gives 1000; init binds the timer to the
        // send-code button before any start.
        timer = new CountDownButtonTimer(2 * 60 * 1000, 1 * 1000);
        timer.init(this,sendAuthCode);

        eidImageView = (ImageView)findViewById(R.id.eidImageView);
    }

    private void setupData() {
        // The name must be filled before the password: the name watcher clears a non-empty
        // password, so the reversed order would wipe the restored one.
        username = SharedPreferencesData.getInstance().getString("USER_NAME", "");
        if (!StringUtils.isEmpty(username)) {
            nameEditText.setText(username);
            nameEditText.setSelection(username.length());
        }

        password = SharedPreferencesData.getInstance().getString("PASSWORD_KEY", "");
        if (!StringUtils.isEmpty(password)) {
            passwordEditText.setText(password);
            // Puts the cursor after the trimmed text, which is the end of the field when the text
            // has no surrounding spaces.
            passwordEditText.setSelection(("" + passwordEditText.getText()).trim().length());
            // Marks the field as restored and hides the show-password toggle; the clear button or
            // an edit to the username shows the toggle again.
            isInit = true;
            showPasswordImageView.setVisibility(View.GONE);
        }
    }

    /**
     * 获取公钥
     */
    private void getPublicKey() {
        // The button stays disabled through the request chain. It is turned back on by the
        // empty-code check, onError, onTimeout, checkLogin's empty-password check, handlerOnError
        // and handlerOnTimeout.
        loginButton.setEnabled(false);

        // Captured before the request, so the encryption callback uses the text present when the
        // button was tapped.
        password = passwordEditText.getText().toString().trim();
        code = verCodeEditText.getText().toString().trim();
        // An empty SMS code stops the flow before any network call.
        if (StringUtils.isEmpty(code)) {
            loginButton.setEnabled(true);
            ToastUtils.showToast(mContext, "验证码不能为空", Toast.LENGTH_SHORT);
        } else {
            String url = CommonUtils.getRequestAddressUrl(String.format("/security/getPublicKey1.go"));
            VolleyTools.sendJSONRequest(0, url, null, new VolleyTools.NetworkListener() {
                @Override
                public void onResponse(JSONObject jsonObj) {
                    super.onResponse(jsonObj);

                    // The key from the reply encrypts the password before checkLogin continues, so
                    // on this path login always has passwordKey set.
                    String result = HandleNetwrokResultUtils.getResult(jsonObj);
                    passwordKey = EncryptUtil.encrypt(result, password);
                    checkLogin();
                }

                @Override
                public void onError(int errorCode) {
                    super.onError(errorCode);
                    loginButton.setEnabled(true);
                    ToastUtils.showToast(mContext, getString(R.string.adq_network_fail), Toast.LENGTH_SHORT);
                }

                @Override
                public void onTimeout() {
                    super.onTimeout();
                    loginButton.setEnabled(true);
                    ToastUtils.showToast(mContext, "请求超时!", Toast.LENGTH_SHORT);
                }
            });
        }
    }

    private void checkLogin() {
        // Only the username is re-read here; the SMS code and encrypted password were set by
        // getPublicKey.
        username = nameEditText.getText().toString().trim();
        String passwordEdit = passwordEditText.getText().toString().trim();

        // isTouch is set by onTouch when a touch emptied the field after an earlier attempt; only
        // in that state is an empty password rejected here.
        boolean isTouch = SharedPreferencesData.getInstance().getBoolean("isTouch", false);
        if (isTouch) {
            if (StringUtils.isEmpty(passwordEdit)) {
                Toast.makeText(mContext, "密码不能为空", Toast.LENGTH_SHORT).show();
                loginButton.setEnabled(true);
                return;
            }
        }

        // Clears isTouch and sets isLogin before sending, so the next touch on the password field
        // after this attempt empties it (see onTouch).
        SharedPreferencesData.getInstance().putBoolean("isTouch", false);
        SharedPreferencesData.getInstance().putBoolean("isLogin", true);

        login();
    }

    private void login() {
        // LoginInfo is serialized with Gson and parsed back into a JSONObject. If parsing throws,
        // the exception is only printed, jsonObject stays null, and the request is still sent.
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setUsername(username);
        loginInfo.setPassword(passwordKey);
        loginInfo.setUserClientInfo(PhoneInfoUtils.getPhoneInfo(mContext));
        loginInfo.setAuthCode(code);

        String url = CommonUtils.getRequestAddressUrl( "/security/login.go");
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(GsonTools.class2String(loginInfo));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The last argument, 1, equals REQUEST_LOGIN, the case that onResponseResult uses for this
        // reply.
        sendRequest(REQUEST_LOGIN, url, jsonObject, true, 1);
    }

    private void setupListeners() {
        // The name watcher is created inline; only the password watcher is kept, for
        // onActivityResult.
        nameEditText.addTextChangedListener(new LoginListener(nameEditText));
        passwordLoginListener = new LoginListener(passwordEditText);
        passwordEditText.addTextChangedListener(passwordLoginListener);
        passwordEditText.setOnTouchListener(this);
        loginButton.setOnClickListener(this);

        getNavigationBar().getRightButton().setOnClickListener(this);
        sendAuthCode.setOnClickListener(this);
        forgetPassTextView.setOnClickListener(this);
        registerNewAccount.setOnClickListener(this);
        clearPassword.setOnClickListener(this);
        showPasswordImageView.setOnClickListener(this);
        // Selected means the text is hidden; onClick flips this state together with the input
        // type.
        showPasswordImageView.setSelected(true);
        clearPhone.setOnClickListener(this);
        tvLogoBelow.setOnClickListener(this);
        eidImageView.setOnClickListener(this);
        getNavigationBar().getLeftButton().setOnClickListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Runs on every touch, but clears the field only while isLogin is set, then swaps that
        // flag for isTouch so the clearing happens once per attempt. Returning false lets the
        // EditText handle the touch as usual.
        if (v.getId() == R.id.passwordEditText) {
            if (SharedPreferencesData.getInstance().getBoolean("isLogin", false)) {
                passwordEditText.setText("");
                SharedPreferencesData.getInstance().putBoolean("isTouch", true);
                SharedPreferencesData.getInstance().putBoolean("isLogin", false);
            }
        }

        return false;
    }

    private void initTrace() {
        // Starts TraceIntentService twice, once with TYPE 1 and once with TYPE 2, each with its
        // own intent.
        Intent sendIntent = new Intent(this,
                TraceIntentService.class);
        sendIntent.putExtra("TYPE", 1);
        startService(sendIntent);
        Intent dbIntent = new Intent(this,
                TraceIntentService.class);
        dbIntent.putExtra("TYPE", 2);
        startService(dbIntent);
    }

    /**
     * 保存用户信息
     *
     * @param userInfo 用户对象
     * @param result   用户信息
     */
    private void setUserInfo(UserInfo userInfo, String result) {
        // The push alias is the server root, an underscore and the user id; for example, root R
        // and id 42 give R_42.
        String bindVaule = AppConstant.SERVER_URL_ROOT + "_" + userInfo.getId();
        Logger.d("bindVaule=%s", bindVaule);
        UMengBindUtils.bindUmeng(mContext, "userId", bindVaule);

        // Name, plain password, field text and login time are stored, so setupData can refill the
        // form on the next launch.
        AppUserManager.setLoginUserInfo(userInfo);
        AppUserManager.setUserName(username);
        SharedPreferencesData.getInstance().putString("USER_NAME", username);
        SharedPreferencesData.getInstance().putString("PASSWORD", password);
        SharedPreferencesData.getInstance().putString("PASSWORD_KEY", passwordEditText.getText().toString().trim());
        SharedPreferencesData.getInstance().putLong("LOGIN_TIME", System.currentTimeMillis());
        // The session id is stored as the cookie string "JSESSIONID=" plus sszId under
        // USER_AUTH_CODE.
        String sszID = "JSESSIONID=" + userInfo.getSszId();

        SharedPreferencesData.getInstance().putString("USER_AUTH_CODE", sszID);

        SharedPreferencesData.getInstance().putString("USER_INFO", result);
        // Runs after all session values are written to preferences.
        WebViewUtils.synCookies(mContext, AppConstant.SERVER_URL_ROOT, WebViewUtils.getTaskCookies(mContext));
    }

    private void handleRegisterFail(final UserInfo userInfo) {
        // Shown for a 413 error whose user status is 2. The content is the server remark, and the
        // button opens the EID React screen with the phone, password and remark.
        SingleButtonDialog dialog = new SingleButtonDialog(mContext, R.style.welvevioDialog, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts from ReactNativeManager's default bundle and adds the EID module and
                // component names plus the user fields.
                Bundle bundle = ReactNativeManager.getDefaultBundle();
                bundle.putString("mobile", username);
                bundle.putString("password", password);
                bundle.putString("remark", userInfo.getRemark());
                bundle.putString("modelName", "EID");
                bundle.putString("componentName", "GridRn");
                bundle.putBoolean("isForm", false);
                SwitchActivityUtils.switchReactActivity(mContext, bundle, "EID");
            }
        });
        dialog.setTitleText(R.string.register_reson_hint);
        dialog.setContentText(userInfo.getRemark());
        dialog.setButtonText(R.string.ok);
        dialog.show();
    }

    private void handleRegisterUnaudited(UserInfo userInfo) {
        // Shown for a 413 error whose user status is 0; the button's own listener does nothing.
        SingleButtonDialog dialog = new SingleButtonDialog(mContext, R.style.welvevioDialog, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dialog.setTitleText(R.string.hint);
        dialog.setContentText(R.string.register_result_unaudited);
        dialog.setButtonText(R.string.ok);
        dialog.show();
    }

    /**
     * 用户登录成功后，跳转到相应的页面
     *
     * @param requestCode
     * @param jsonObject
     */
    @Override
    protected void onResponseResult(JSONObject jsonObject, int requestCode) {
        switch (requestCode) {
            case REQUEST_LOGIN:
                try {
                    // initTrace runs before the result is parsed, so the trace services start even
                    // when parsing fails.
                    initTrace();
                    String result = jsonObject.getString("result");
                    UserInfo userInfo = GsonTools.getObject(result, UserInfo.class);
                    // Nothing happens when the result does not parse into a UserInfo.
                    if (userInfo != null) {
                        goRightActivity(userInfo, result);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case REQUEST_AUTH_CODE:
                // The countdown starts only after the server has answered the code request.
                timer.start();
                ToastUtils.showToast(mContext,getResources().getString(R.string.authcode_has_send),Toast.LENGTH_SHORT);

                break;
            case REQUEST_USERINFO_CODE:

                // Code values: 10000 logs in, 10002 opens password recovery with the card id,
                // 10001 asks for phone and storage permission to register, and 10003 and 10004
                // show hints; any other code does nothing.
                String dataResult = HandleNetwrokResultUtils.getResult(jsonObject);
                if (!StringUtils.isEmpty(dataResult)) {
                    UserInfos infos = GsonTools.getObject(dataResult, UserInfos.class);
                    if (infos != null) {
                        int code = infos.getCode();
                        if (code == 10000) { // 登录成功
                            UserInfo info = infos.getUserInfo();
                            if (info != null) {
                                // Here the string passed on is info.toString(), not the server
                                // text as in REQUEST_LOGIN, and initTrace runs after the
                                // navigation.
                                goRightActivity(info, info.toString());
                                initTrace();
                            }
                        } else if (code == 10002) {
                            String title = getString(R.string.eid_check_authcode);
                            ARouter.getInstance().build("/mine/findPassword")
                                    .withString("title", title).withString("cardId", cardId).navigation();
                        } else if (code == 10001) { // 注册用户
                            // Request code 206 routes the outcome to onSucceed, which opens
                            // RegisterActivity, or to onFailed.
                            PermissionSteward.requestPermission(LoginActivity.this, 206, new String[]{
                                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
                        } else if (code == 10003) {
                            ToastUtils.showToast(mContext, getString(R.string.eid_card_low_hint), Toast.LENGTH_SHORT);
                        } else if(code ==10004){
                            ToastUtils.showToast(mContext, getString(R.string.eid_invalid_hint), Toast.LENGTH_SHORT);
                        }
                    }
                }

                break;
        }
    }

    /**
     * 跳转到相应的页面
     *
     * @param userInfo
     * @param result
     */
    private void goRightActivity(UserInfo userInfo, String result) {
        // Session data is saved before either branch. Type 1 or a React login returns RESULT_OK to
        // the caller; otherwise MainActivity opens with versionInfo. This screen finishes in both
        // cases.
        setUserInfo(userInfo, result);
        if (type == 1 || isReactLogin) {
            setResult(RESULT_OK);
            finish();
        } else {
            Intent mIntent = new Intent(this, MainActivity.class);
            mIntent.putExtra("versionInfo", versionInfo);
            startActivity(mIntent);
            finish();
        }
    }

    private void goBack() {
        finish();
    }

    @Override
    protected void handlerOnAuthFailure(int requestCode) {
        super.handlerOnAuthFailure(requestCode);
    }

    @Override
    protected void handlerOnError(int errorCode, int requestCode) {
        // Re-enabled first, whatever the error code.
        loginButton.setEnabled(true);
        // 410 offers password recovery, 412 shows a phone-in-use toast, and 413 shows a status
        // dialog read from getResultInfo(); all other codes show getErrorMessage() in a toast.
        if (errorCode == 410) {
            showPasswordError3();
        } else if (errorCode == 412) {
            showPhoneNumberIsUsed();
        } else if (errorCode == 413) {
            String result;
            UserInfo userInfo = null;
            try {
                // Any failure while reading or parsing the result leaves userInfo null and returns
                // with no dialog; statuses other than 2 and 0 also show nothing.
                result = getResultInfo().getString("result");
                userInfo = GsonTools.getObject(result, UserInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (userInfo == null) {
                return;
            }
            if (userInfo.getStatus() == 2) {
                handleRegisterFail(userInfo);
            } else if (userInfo.getStatus() == 0) {
                handleRegisterUnaudited(userInfo);
            }

        } else if (errorCode == 1102) {
            ToastUtils.showToast(this, getErrorMessage(), Toast.LENGTH_SHORT);
        } else if (errorCode == 1000) {
            ToastUtils.showToast(this, getErrorMessage(), Toast.LENGTH_SHORT);
        } else {
            ToastUtils.showToast(this, getErrorMessage(), Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void handlerOnTimeout(int requestCode) {
        super.handlerOnTimeout(requestCode);
        // A timed-out request re-enables the button after the base handling.
        loginButton.setEnabled(true);
    }

    /**
     * 密码错误三次 ，要找回密码
     */
    private void showPasswordError3() {
        // Cancel only dismisses the dialog. The right button opens FindPasswordActivity with
        // REQUEST_AUTH_CODE, so a RESULT_OK return refills the password in onActivityResult.
        final BaseDialog baseDialog = new BaseDialog(mContext, R.style.baseDialog);
        baseDialog.setTitleText(R.string.my_find_password_title);
        baseDialog.setContentText(R.string.my_find_password_hint);
        baseDialog.setLeftButton(getString(R.string.cancel), new BaseDialog.ButtonListener() {
            @Override
            public void onClick() {
                baseDialog.dismiss();
            }
        });
        baseDialog.setRightButton(getString(R.string.my_find_password), new BaseDialog.ButtonListener() {
            @Override
            public void onClick() {
                baseDialog.dismiss();

                Intent mIntent = new Intent(mContext, FindPasswordActivity.class);
                startActivityForResult(mIntent, REQUEST_AUTH_CODE);

            }
        });
        baseDialog.show();
    }

    private void showPhoneNumberIsUsed() {
        ToastUtils.showToast(this, getString(R.string.my_login_phone_number_is_used), Toast.LENGTH_LONG);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first.
        super.onClick(v);

        int viewId = v.getId();
        if (viewId == R.id.forgetPassTextView) {  // 忘记密码按钮
            String title = getString(R.string.my_find_password);
            // Opened for a result with REQUEST_LOGIN, so a RESULT_OK return refills the password
            // in onActivityResult.
            ARouter.getInstance().build("/mine/findPassword").withString("title", title).navigation(this, REQUEST_LOGIN);
        } else if (viewId == R.id.registerNewAccount) {  // 快速注册按钮
            // Registration needs both permissions; the outcome arrives in onSucceed or onFailed
            // with request code 206.
            PermissionSteward.requestPermission(LoginActivity.this, 206, new String[]{
                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
        } else if (viewId == R.id.clearPhoneImageView) {
            nameEditText.setText("");
        } else if (viewId == R.id.clearPasswordImageView) {
            // Clearing the password also shows the toggle that setupData may have hidden.
            passwordEditText.setText("");
            showPasswordImageView.setVisibility(View.VISIBLE);
        } else if (viewId == R.id.adq_leftButton) {
            goBack();
        } else if (viewId == R.id.loginButton) {
            getPublicKey();
        } else if (viewId == R.id.adq_rightButton) {
            Intent intent = new Intent(mContext, RegisterActivity.class);
            intent.putExtra("isLogin", true);
            intent.putExtra("thirdLoginType", thirdLoginType);
            startActivity(intent);

        } else if (viewId == R.id.showPasswordImageView) {
            // Selected means hidden, so this branch reveals the text. After each input type
            // change, the cursor is moved back to the end.
            if (showPasswordImageView.isSelected()) {
                showPasswordImageView.setSelected(false);
                passwordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                Editable etable = passwordEditText.getText();
                Selection.setSelection(etable, etable.length());
            } else {
                showPasswordImageView.setSelected(true);
                passwordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                Editable etable = passwordEditText.getText();
                Selection.setSelection(etable, etable.length());
            }
        }else if(viewId == R.id.tv_send_auth_code ){
            // The code is requested only with a network connection; otherwise the base class's
            // failure message is shown.
            if (NetWorkUtils.isConnectNetWork(mContext)) {
                getAuthCode();
            } else {
                showNetWorkFailMessage(mContext);
            }
        } else if (viewId == R.id.tv_logo_below) {
            // For example, taps 1 to 19 only count, and the 20th tap resets time to 0 and opens
            // the developer screen.
            time++;
            if(time == LAST_TIME){
                time = 0;
                Intent intent = new Intent(this,WelvevioDeveloperActivity.class);
                startActivity(intent);
            }
        }else if(viewId == R.id.eidImageView){
            // The EID result comes back through onActivityResult or onNewIntent.
            EIDAuthManager.goEIDPage(this);
        }
    }

    /**
     * 获取验证码
     */
    private void getAuthCode() {
        // The name field is used as the phone number; an invalid number stops here with a toast.
        username = nameEditText.getText().toString().trim();
        if (!StringUtils.isPhoneNumber(username)) {
            ToastUtils.showToast(mContext, getString(R.string.my_register_name_error_hint), Toast.LENGTH_SHORT);
        } else {
            AuthCodeInfo authCodeInfo = new AuthCodeInfo();
            authCodeInfo.setPhone(username);
            authCodeInfo.setType("login");

            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(GsonTools.class2String(authCodeInfo));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String url = CommonUtils.getRequestAddressUrl(String.format("/sms/sendAuthCode.go"));
            // The last argument, 2, equals REQUEST_AUTH_CODE, so the reply starts the timer in
            // onResponseResult.
            sendRequest(REQUEST_LOGIN, url, jsonObject, false, 2);
        }

    }

    /**
     * 检查登录状态
     */
    private void checkLoginStatus() {
        // Applies the watcher's enable rule; onActivityResult calls it while the password watcher
        // is detached.
        if (nameEditText.getText().toString().equals("")|| passwordEditText.getText().toString().equals("")) {
            loginButton.setEnabled(false);
            return;
        }else{
            loginButton.setEnabled( true);
        }
    }

    /**
     * One instance watches each field. The constructor accepts only TextView subclasses and throws
     * ClassCastException otherwise, so view is never null afterwards.
     */
    private class LoginListener implements TextWatcher {
        private TextView view;

        public LoginListener(View view) {
            if (view instanceof TextView) {
                this.view = (TextView) view;
            } else {
                throw new ClassCastException("view must be an instance of TextView");
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Enabled only when both fields hold at least one character; spaces count here,
            // although checkLogin trims.
            if (("" + nameEditText.getText()).equals("") || ("" + passwordEditText.getText()).equals("")) {
                loginButton.setEnabled(false);
            } else {
                loginButton.setEnabled(true);
            }

            // Editing the username while a password is present: s is the name field's own text, so
            // the first comparison matches, and the password field and the stored PASSWORD are
            // cleared and the toggle shown. Clearing the password re-enters the password watcher,
            // which sees an empty password and only updates the button and icons.
            if (!StringUtils.isEmpty(passwordEditText.getText().toString().trim())) {
                if (view.getId() == R.id.nameEditText) {
                    if (s.toString().equals(nameEditText.getText().toString())) {
                        passwordEditText.setText("");
                        SharedPreferencesData.getInstance().putString("PASSWORD", "");
                        showPasswordImageView.setVisibility(View.VISIBLE);
                    } else if (isInit) {
                        if (!StringUtils.isEmpty(SharedPreferencesData.getInstance().getString("PASSWORD", ""))) {
                            SharedPreferencesData.getInstance().putString("PASSWORD", "");
                            passwordEditText.setText("");
                            showPasswordImageView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            // Each clear icon shows only while its field is non-empty.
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
    }

    /**
     * 根据EID授权码查询用户Token
     */
    private void requestToken(String code) {
        // First EID step: posts the code with clt_state, the MD5 of the code. Only onResponse is
        // overridden, and only a non-empty token continues to requestTokenInfo.
        String url = EIDAuthManager.getTokenUrl();
        Logger.d("url=" + url);

        JSONObject jsonObject = new JSONObject();
        String state = MD5Utils.stringToMd5(code); // 使用验证码生成
        try {
            jsonObject.put("auth_code", code);
            jsonObject.put("clt_state", state);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyTools.sendJSONRequest(1, url, jsonObject, new VolleyTools.NetworkListener() {
            @Override
            public void onResponse(JSONObject jsonObj) {
                super.onResponse(jsonObj);
                // EIDNetworkUitls extracts the token from the reply; an empty token ends the chain
                // with no message here.
                String token = EIDNetworkUitls.getToken(mContext, jsonObj);
                if (!StringUtils.isEmpty(token)) {
                    requestTokenInfo(token);
                }
            }
        });


    }

    /**
     * 查询用户Token对应的身份证号
     *
     * @param token
     */
    private void requestTokenInfo(String token) {
        String url = EIDAuthManager.getTokenInfoUrl();
        Logger.d("url=" + url);

        JSONObject jsonObject = new JSONObject();
        // Second EID step: clt_state is the MD5 of the token, mirroring requestToken.
        String state = MD5Utils.stringToMd5(token); // 使用token生成
        try {
            jsonObject.put("token", token);
            jsonObject.put("clt_state", state);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyTools.sendJSONRequest(1, url, jsonObject, new VolleyTools.NetworkListener() {
            @Override
            public void onResponse(JSONObject jsonObj) {
                super.onResponse(jsonObj);

                // Stored in the field so the 10002 branch can pass it to the password page; an
                // empty card id ends the chain.
                cardId = EIDNetworkUitls.getCardId(mContext, jsonObj);
                if (!StringUtils.isEmpty(cardId)) {
                    requestUserInfo(cardId);
                }
            }
        });
    }

    /**
     * 根据身份证号获取用户信息
     *
     * @param cardId
     */
    private void requestUserInfo(String cardId) {
        // %1$s inserts the card id into the path, so card id X gives /security/checklogin/X.go.
        // The last argument routes the reply to REQUEST_USERINFO_CODE.
        String url = CommonUtils.getRequestAddressUrl( String.format("/security/checklogin/%1$s.go", cardId));
        sendRequest(0, url, null, true, REQUEST_USERINFO_CODE);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The EID code can also arrive as a new intent to this running activity, under the
        // eid_code extra.
        if (intent != null) {
            String code = intent.getStringExtra("eid_code");
            if (!StringUtils.isEmpty(code)) {
                requestToken(code);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On RESULT_OK from either recovery screen, the password is refilled from PASSWORD_KEY
        // with the watcher detached, so afterTextChanged does not run; checkLoginStatus then sets
        // the button state.
        if (resultCode == RESULT_OK && (requestCode == REQUEST_LOGIN || requestCode == REQUEST_AUTH_CODE)) {
            passwordEditText.removeTextChangedListener(passwordLoginListener);
            passwordEditText.setText(SharedPreferencesData.getInstance().getString("PASSWORD_KEY", ""));
            passwordEditText.setSelection(("" + passwordEditText.getText()).trim().length());
            passwordEditText.addTextChangedListener(passwordLoginListener);
            checkLoginStatus();
        } else if (resultCode == 5548) {  // EID认证返回
            String result = data.getStringExtra("eid_code");
            String code = EIDAuthManager.handleResult(mContext, result);
            if (!StringUtils.isEmpty(code)) {
                requestToken(code);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A back press that reaches here only closes this screen; onKeyDown consumes the first
        // press.
        goBack();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Double-press exit. For example, a press at time t shows the toast and stores t;
            // another press before t + 2000 ms calls appExit and then super.onKeyDown, while one
            // after that shows the toast again.
            if ((System.currentTimeMillis() - firstTime) > 2000) {
                ToastUtils.showToast(this, getString(R.string.exit_app), Toast.LENGTH_SHORT);
                firstTime = System.currentTimeMillis();
                return true;
            } else {
                MobclickAgent.onKillProcess(mContext);
                AppManager.getInstance().appExit();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSucceed(int requestCode, List<String> list) {
        switch (requestCode) {
            case 206: {
                // With both permissions granted for request 206, registration opens with the same
                // extras as the navigation bar's right button.
                Intent intent = new Intent(mContext, RegisterActivity.class);
                intent.putExtra("isLogin", true);
                intent.putExtra("thirdLoginType", thirdLoginType);
                startActivity(intent);
                break;
            }
        }
    }

    @Override
    public void onFailed(int requestCode, List<String> deniedPermissionList) {
        switch (requestCode) {
            case 206: {
                // A size of 2 means both permissions were denied; otherwise the first denied entry
                // picks the message.
                if (deniedPermissionList.size() == 2) {
                    ToastUtils.showToast(mContext, "获取电话、存储权限失败", Toast.LENGTH_SHORT);
                } else if (deniedPermissionList.get(0).equals(Manifest.permission.READ_PHONE_STATE)) {
                    ToastUtils.showToast(mContext, "获取存储权限成功、获取电话权限失败", Toast.LENGTH_SHORT);
                } else {
                    ToastUtils.showToast(mContext, "获取电话权限成功、获取存储权限失败", Toast.LENGTH_SHORT);
                }
                break;
            }
        }

        // The settings dialog is requested on every failure, whatever the request code.
        PermissionSteward.defaultSettingDialog(LoginActivity.this, 300);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the system result to PermissionSteward with this activity as the listener,
        // which leads to onSucceed or onFailed.
        PermissionSteward.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
