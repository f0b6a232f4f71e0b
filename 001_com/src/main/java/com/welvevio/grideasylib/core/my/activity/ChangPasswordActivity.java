/*
 * Lets the user change the login password in two server round trips. Any edit in the three fields
 * refreshes cached trimmed values and enables the confirm button only while all three are
 * non-empty. Pressing the button checks the new password locally, then asks the server for a
 * public key with request code 10. When the key arrives, the old and new passwords are both
 * encrypted with it and sent with request code 9. On success the new password is stored locally
 * and the screen closes.
 */
package com.welvevio.grideasylib.core.my.activity;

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
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.welvevio.grideasylib.AppUserManager;
import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.common.base.BaseRequestActivity;
import com.welvevio.grideasylib.utils.TextUtils;
import com.welvevio.libs.utils.CommonUtils;
import com.welvevio.libs.utils.GsonTools;
import com.welvevio.libs.utils.HandleNetwrokResultUtils;
import com.welvevio.libs.utils.LogUtils;
import com.welvevio.libs.utils.SharedPreferencesData;
import com.welvevio.libs.utils.ToastUtils;
import com.welvevio.user.PwdForm;
import com.welvevio.utils.EncryptUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description：密码修改
 */
@Route(path = "/mine/modifyPassword")
public class ChangPasswordActivity extends BaseRequestActivity {

    private EditText passwordEditText;
    private ImageView showPasswordImageView;
    private EditText newPasswordEditText;
    private ImageView showNewPasswordImageView;
    private EditText confirmPasswordEditText;
    private ImageView showConfirmPasswordImageView;
    private Button okButton;

    /**
     * One watcher serves all three fields, so an edit in any field re-checks all of them together.
     */
    private RegisterListener registerListener = new RegisterListener();

    /**
     * Written only by RegisterListener, and only while all three fields are non-empty, so they
     * hold trimmed copies of the last complete input and are non-null once the confirm button can
     * be pressed.
     */
    public String confirmPassword;
    private String newPassword;
    private String oldPassword;

    /**
     * Ciphertexts of the old and new password under the server key, set when the code-10 response
     * arrives and read by requestChangePassword right after.
     */
    private String passwordKeyOld;
    private String passwordKeyNew;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_change_password_activity);
        ARouter.getInstance().inject(this);
        setupViews();
        setListeners();
    }

    private void setupViews() {
        setTitleText(R.string.my_password);
        getNavigationBar().getLeftButton().setBackgroundResource(R.drawable.btn_back_selector);

        passwordEditText = (EditText) findViewById(R.id.passwordEditText);
        showPasswordImageView = (ImageView) findViewById(R.id.showPasswordImageView);
        newPasswordEditText = (EditText) findViewById(R.id.newPasswordEditText);
        showNewPasswordImageView = (ImageView) findViewById(R.id.showNewPasswordImageView);
        confirmPasswordEditText = (EditText) findViewById(R.id.confirmPasswordEditText);
        showConfirmPasswordImageView = (ImageView) findViewById(R.id.showConfirmPasswordImageView);
        okButton = (Button) findViewById(R.id.okButton);
        // Starts disabled so getPublicKey cannot run before the watcher has filled the cached
        // password fields.
        okButton.setEnabled(false);

        //禁止输入空格
        TextUtils.setEditTextInhibitInputSpace(passwordEditText);
        TextUtils.setEditTextInhibitInputSpace(newPasswordEditText);
        TextUtils.setEditTextInhibitInputSpace(confirmPasswordEditText);
        String sszid = SharedPreferencesData.getInstance().getString("USER_AUTH_CODE", "");
        // Logs only whether the stored auth code is non-empty, not its value.
        LogUtils.e("sszid", "ChangPasswordActivity sszid present = " + (sszid != null && sszid.length() > 0));
    }

    private void setListeners() {
        passwordEditText.addTextChangedListener(registerListener);
        newPasswordEditText.addTextChangedListener(registerListener);
        confirmPasswordEditText.addTextChangedListener(registerListener);
        //点击确定
        okButton.setOnClickListener(this);
        //点击显示原密码
        showPasswordImageView.setOnClickListener(this);
        // Selected marks the field as hidden, so the first tap on the icon switches the field to
        // visible text and clears the selection.
        showPasswordImageView.setSelected(true);
        //点击显示新密码
        showNewPasswordImageView.setOnClickListener(this);
        showNewPasswordImageView.setSelected(true);
        //点击显示确认密码
        showConfirmPasswordImageView.setOnClickListener(this);
        showConfirmPasswordImageView.setSelected(true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.okButton) {
            // Only starts the chain, and the change request itself is sent from onResponseResult
            // once the key arrives.
            getPublicKey();
        } else if (id == R.id.showPasswordImageView) {
            if (showPasswordImageView.isSelected()) {
                showPasswordImageView.setSelected(false);
                passwordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                // After the input type changes, the cursor is placed at the end of the existing
                // text so typing continues after it.
                Editable ea = passwordEditText.getText();
                Selection.setSelection(ea, ea.length());
            } else {
                showPasswordImageView.setSelected(true);
                passwordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                Editable ea = passwordEditText.getText();
                Selection.setSelection(ea, ea.length());
            }
        } else if (id == R.id.showNewPasswordImageView) {
            if (showNewPasswordImageView.isSelected()) {
                showNewPasswordImageView.setSelected(false);
                newPasswordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                Editable ea = newPasswordEditText.getText();
                Selection.setSelection(ea, ea.length());
            } else {
                showNewPasswordImageView.setSelected(true);
                newPasswordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                Editable ea = newPasswordEditText.getText();
                Selection.setSelection(ea, ea.length());
            }
        } else if (id == R.id.showConfirmPasswordImageView) {
            if (showConfirmPasswordImageView.isSelected()) {
                showConfirmPasswordImageView.setSelected(false);
                confirmPasswordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                Editable ea = confirmPasswordEditText.getText();
                Selection.setSelection(ea, ea.length());
            } else {
                showConfirmPasswordImageView.setSelected(true);
                confirmPasswordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                Editable ea = confirmPasswordEditText.getText();
                Selection.setSelection(ea, ea.length());
            }
        }
    }

    /**
     * 取到公钥1
     */
    private void getPublicKey() {
        // Checks the trimmed new password. For example, "  abc12 " becomes "abc12", which has
        // length 5 and gets the length hint, while 6 to 20 characters pass. Only then is the
        // confirmation compared, case-sensitively and after trimming.
        if (newPassword == null || newPassword.length() < 6 || newPassword.length() > 20) {
            ToastUtils.showToast(this, getString(R.string.password_length_hint), Toast.LENGTH_SHORT);
        } else if (!confirmPassword.equals(newPassword)) {
            ToastUtils.showToast(this, getString(R.string.password_tiwce_not_same), Toast.LENGTH_SHORT);
        } else {
            String url = CommonUtils.getRequestAddressUrl(String.format("/security/getPublicKey1.go"));
            // 10 is the request code that onResponseResult matches to handle the key response.
            sendRequest(0, url, null, false, 10);
        }
    }

    /**
     * 密码修改请求
     */
    private void requestChangePassword() {
        PwdForm pwdForm = new PwdForm();
        pwdForm.setOldPwd(passwordKeyOld);
        pwdForm.setNewPwd(passwordKeyNew);
        JSONObject jsonObject = null;
        try {
            // The form is turned into a JSON string and parsed back into a JSONObject. If parsing
            // fails, the stack trace is printed and the request is still sent with a null body.
            jsonObject = new JSONObject(GsonTools.class2String(pwdForm));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = CommonUtils.getRequestAddressUrl("/security/modifyPwd.do");
        // Uses request code 9, which onResponseResult handles as success.
        sendRequest(1, url, jsonObject, true, 9);
    }

    @Override
    protected void onResponseResult(JSONObject jsonObject, int requestCode) {
        switch (requestCode) {
            // Reached only after case 10 has sent the change request.
            case 9:
                //密码修改成功
                ToastUtils.showToast(this, getString(R.string.modify_password_success), Toast.LENGTH_SHORT);
                //保持本地密码为最新
                SharedPreferencesData.getInstance().putString("PASSWORD", AppUserManager.entryPassword(newPassword));
                // Alongside the entryPassword form saved just above, the trimmed new password
                // itself is kept under PASSWORD_KEY, so both match the value the server just
                // accepted.
                SharedPreferencesData.getInstance().putString("PASSWORD_KEY", newPassword);
                this.finish();
                break;
            case 10:
                // The server result serves as the key for both encryptions, and the passwords come
                // from the values cached at the last complete edit.
                String result = HandleNetwrokResultUtils.getResult(jsonObject);
                passwordKeyOld = EncryptUtil.encrypt(result, oldPassword);
                passwordKeyNew = EncryptUtil.encrypt(result, newPassword);
                requestChangePassword();
                break;
        }
    }

    private class RegisterListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each edit re-reads all three fields. When one becomes empty the button is disabled,
            // but the cached values keep the last complete input.
            if (!newPasswordEditText.getText().toString().equals("") && !passwordEditText.getText().toString().equals("") && !confirmPasswordEditText.getText().toString().equals("")) {
                oldPassword = passwordEditText.getText().toString().trim();
                newPassword = newPasswordEditText.getText().toString().trim();
                confirmPassword = confirmPasswordEditText.getText().toString().trim();
                okButton.setEnabled(true);
            } else {
                okButton.setEnabled(false);
            }
        }
    }

    /**
     * Replaces an inserted chunk that is exactly one space with nothing, while any other input,
     * including longer text containing spaces, passes unchanged by returning null.
     */
    private InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source.toString().equals(" ")) {
                return "";
            }
            return null;
        }
    };

}
