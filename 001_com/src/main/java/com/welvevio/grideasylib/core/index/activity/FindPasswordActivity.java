/*
 * Runs password recovery by phone and SMS code, or binds an eID identity to a phone account when
 * started with a "cardId" extra. The user first asks for a code, which starts the countdown on the
 * code button once the server answers. In normal mode the check button validates phone and code,
 * then swaps to the new-password layout. That submission sends the phone and code captured
 * earlier, saves the password locally and returns RESULT_OK. In eID mode, the check button posts
 * phone, code and card id in one request and closes on success. A single TextWatcher on all three
 * fields keeps phone, authCode and newPassword current and enables the buttons.
 */
package com.welvevio.grideasylib.core.index.activity;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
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
import com.welvevio.grideasylib.AppUserManager;
import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.UrlContant;
import com.welvevio.grideasylib.common.base.BaseRequestActivity;
import com.welvevio.grideasylib.widget.CountDownButtonTimer;
import com.welvevio.libs.utils.CommonUtils;
import com.welvevio.libs.utils.NetWorkUtils;
import com.welvevio.libs.utils.SharedPreferencesData;
import com.welvevio.libs.utils.StringUtils;
import com.welvevio.libs.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with ARouter under this path so other modules can open the screen by path instead of
 * by class.
 */
@Route(path = "/mine/findPassword")
public class FindPasswordActivity extends BaseRequestActivity implements TextWatcher {
	private static final int REQUEST_VALIDATE_PHONE = 0; // 校验手机号和验证码
	private static final int REQUEST_NEW_PASSWORD = 1;   // 设置新密码
	private static final int REQUEST_AUTH_CODE    = 2;   // 获取验证码
	private static final int REQUEST_BIND_EID     = 3;   // 关联 eID
	
	private Context mContext;
	private View authCodeLayout;
	private EditText phoneEditText;
	private EditText authCodeEditText;
	private Button authCodeButton;
	private Button checkButton;
	private View setNewPassLayout;
	private ImageView showPasswordImageView;
	private EditText newPassEditText;
	private Button newPassButton;
	private ImageView clearPhone;
	private ImageView clearPassword;
	private String phone;
	private String authCode;
	private String newPassword;
	/**
	 * When non-null, the check button binds the eID instead of validating the phone, and the title
	 * comes from the "title" extra.
	 */
	private String cardId; // eID 登录时尚未关联账号的身份证号
	private CountDownButtonTimer timer;
	/**
	 * getAuthCode requires exactly this many characters; requestCheckPhone relies only on
	 * StringUtils.isPhoneNumber.
	 */
	int PHONE_LENGTH = 11;
	/**
	 * 120000 ms with 1000 ms ticks gives the code button a 120-step, 120-second countdown.
	 */
	long millisInFuture = 120000;
	long countDownInterval = 1000;
	/**
	 * Inclusive bounds for the trimmed new password: a length of 6 through 20 is accepted.
	 */
	private static final int PASSWORD_LONG = 20;
	private static final int PASSWORD_SHORT = 6;

	/**
	 * Drops an input that is exactly one space, so typing a space does nothing. Pasting "a b"
	 * passes unchanged, because the source is not just " ".
	 */
	private InputFilter filter = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			if (source.toString().equals(" ")) {
				return "";
			}
			return null;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.my_find_password_activity);
		this.mContext = this;
		this.setupViews();
		this.setupListeners();
	}
	private void setupViews() {
		this.authCodeLayout = this.findViewById(R.id.aucodeLayout);
		this.phoneEditText = (EditText)this.findViewById(R.id.phoneEditText);
		this.authCodeEditText = (EditText)this.findViewById(R.id.authCodeEditText);
		this.authCodeButton = (Button)this.findViewById(R.id.authCodeButton);
		this.checkButton = (Button)this.findViewById(R.id.checkButton);
		
		this.setNewPassLayout = this.findViewById(R.id.setNewPassLayout);
		this.showPasswordImageView = (ImageView)this.findViewById(R.id.showPasswordImageView);
		this.newPassEditText = (EditText)this.findViewById(R.id.newPassEditText);
		// setFilters replaces the field's whole filter array, so this space filter is the only one
		// on the new-password field.
		this.newPassEditText.setFilters(new InputFilter[]{filter});
		this.newPassButton = (Button)this.findViewById(R.id.newPassButton);
		this.clearPhone = (ImageView)this.findViewById(R.id.clearPhoneImageView);
		this.clearPassword = (ImageView)this.findViewById(R.id.clearPasswordImageView);
		this.getNavigationBar().getLeftButton().setBackgroundResource(R.drawable.btn_back_selector);
		this.setTitleText(R.string.my_find_password);
		this.cardId = getIntent().getStringExtra("cardId");
		if (cardId != null) {
			this.setTitleText(getIntent().getStringExtra("title"));
		}
		timer = new CountDownButtonTimer(millisInFuture, countDownInterval);
		timer.init(this, authCodeButton);
	}
	private void setupListeners() {
		this.phoneEditText.addTextChangedListener(this);
		this.authCodeEditText.addTextChangedListener(this);
		this.newPassEditText.addTextChangedListener(this);
		this.checkButton.setOnClickListener(this);
		this.authCodeButton.setOnClickListener(this);
		this.newPassButton.setOnClickListener(this);
		this.clearPhone.setOnClickListener(this);
		this.clearPassword.setOnClickListener(this);
		this.showPasswordImageView.setOnClickListener(this);
		// Selected means the password is currently masked; onClick flips this flag and the input
		// type together.
		this.showPasswordImageView.setSelected(true);
	}
	@Override
	protected void onResponseResult(JSONObject jsonObject, int requestCode) {
		// Each reply is handled by its request code alone; the JSON body is not read here.
		switch (requestCode) {
		case REQUEST_VALIDATE_PHONE:
			authCodeLayout.setVisibility(View.GONE);
			setNewPassLayout.setVisibility(View.VISIBLE);
			break;
		case REQUEST_BIND_EID:
			this.finish();
			break;
		case REQUEST_NEW_PASSWORD:
			ToastUtils.showToast(this, this.getString(R.string.new_password_success), Toast.LENGTH_SHORT);
			// Stores the value returned by AppUserManager.entryPassword under "PASSWORD", not the
			// raw text.
			SharedPreferencesData.getInstance().putString("PASSWORD", AppUserManager.entryPassword(newPassword));
			this.setResult(Activity.RESULT_OK);
			this.finish();
			break;
		case REQUEST_AUTH_CODE:
			timer.start();
			ToastUtils.showToast(this, getResources().getString(R.string.authcode_has_send), Toast.LENGTH_SHORT);
			break;
		default:
			break;
		}
	}

	@Override
	protected void handlerOnError(int errorCode, int requestCode) {
		super.handlerOnError(errorCode, requestCode);
		// Only these four error codes get a specific message; any other code shows nothing beyond
		// what the base handler does.
		switch (errorCode) {
		case 105:
			ToastUtils.showToast(this, this.getString(R.string.my_register_auth_error_hint), Toast.LENGTH_SHORT);
			break;
		case 107:
			ToastUtils.showToast(this, this.getString(R.string.testing_more_times), Toast.LENGTH_SHORT);
			break;
		case 106:
			ToastUtils.showToast(this, this.getString(R.string.modify_phone_operate_more), Toast.LENGTH_SHORT);
			break;
		case 405:
			ToastUtils.showToast(this, getString(R.string.my_find_pass_phone_not_exist), Toast.LENGTH_SHORT);
			break;
		default:
			break;
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// All three fields share this listener, so a keystroke in any of them re-reads every
		// field. For example, a phone with an empty code keeps the check button disabled.
		phone = phoneEditText.getText().toString().trim();
		authCode = authCodeEditText.getText().toString().trim();
		if (!StringUtils.isEmpty(phone)) {
			clearPhone.setVisibility(View.VISIBLE);
		} else {
			clearPhone.setVisibility(View.GONE);
		}
		if (!StringUtils.isEmpty(phone) && !StringUtils.isEmpty(authCode)){
			checkButton.setEnabled(true);
		} else{
			checkButton.setEnabled(false);
		}
		newPassword = newPassEditText.getText().toString().trim();
		if (StringUtils.isEmpty(newPassword)) {
			newPassButton.setEnabled(false);
			clearPassword.setVisibility(View.GONE);
		} else{
			newPassButton.setEnabled(true);
			clearPassword.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		int id = v.getId();
		
		if ( id ==  R.id.checkButton) {
			this.requestCheckPhone();
		} else if ( id ==  R.id.authCodeButton) {
			// Checks connectivity locally first, so no code request is sent while offline.
			if (NetWorkUtils.isConnectNetWork(this)) {
				this.getAuthCode();
			} else {
				this.showNetWorkFailMessage(this.mContext);
			}
		} else if ( id ==  R.id.newPassButton) {
			this.requestNewPass();
		} else if ( id ==  R.id.clearPhoneImageView) {
			phoneEditText.setText("");
		} else if ( id ==  R.id.clearPasswordImageView) {
			newPassEditText.setText("");
		} else if ( id == R.id.showPasswordImageView) {
			if (showPasswordImageView.isSelected()) {
				showPasswordImageView.setSelected(false);
				newPassEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				Editable etable = newPassEditText.getText();
				// Moves the cursor back to the end after the input type change.
				Selection.setSelection(etable, etable.length());
			} else {
				showPasswordImageView.setSelected(true);
				newPassEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				Editable etable = newPassEditText.getText();
				Selection.setSelection(etable, etable.length());
			}
		}
	}
	private void requestNewPass() {
		newPassword = newPassEditText.getText().toString().trim();
		// Example: "abc12" has length 5 and gets the error toast; "abc123" has length 6 and is
		// sent.
		if (newPassword.length() < PASSWORD_SHORT || newPassword.length() > PASSWORD_LONG) {
			ToastUtils.showToast(this, this.getString(R.string.my_register_password_error_hint), Toast.LENGTH_SHORT);
		} else {
			// Only the password is URI-encoded. Phone and code go into the path as last captured
			// by onTextChanged or getAuthCode.
			String url = CommonUtils.getRequestAddressUrl(String.format("/user/updatepassword/%1$s/%2$s/%3$s", phone, Uri.encode(newPassword), authCode));
			this.sendRequest(1, url, null, true, REQUEST_NEW_PASSWORD);
		}
	}
	private void requestCheckPhone() {
		if (!StringUtils.isPhoneNumber(phone)) {
			ToastUtils.showToast(this, this.getString(R.string.my_register_name_error_hint), Toast.LENGTH_SHORT);
		} else if (cardId != null) {
			// 验证码由关联接口校验
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("phone", phone);
				jsonObject.put("authcode", authCode);
				jsonObject.put("cardId", cardId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			this.sendRequest(1, CommonUtils.getRequestAddressUrl(UrlContant.POST_EID_LOGIN), jsonObject, true, REQUEST_BIND_EID);
		} else {
			// In normal mode, a successful reply only switches layouts; the same phone and code
			// are sent again with the new password.
			String url = CommonUtils.getRequestAddressUrl(String.format("/user/validate/%1$s/%2$s", phone, authCode));
			this.sendRequest(0, url, null, true, REQUEST_VALIDATE_PHONE);
		}
	}
	private void getAuthCode() {
		phone = phoneEditText.getText().toString().trim();
		if (phone.length() != PHONE_LENGTH || !StringUtils.isPhoneNumber(phone)) {
			ToastUtils.showToast(this, getString(R.string.my_register_name_error_hint), Toast.LENGTH_SHORT);
		} else {
			// The fixed operation type goes in the path ahead of the phone number.
			int operateType = 4;
			String url = CommonUtils.getRequestAddressUrl(String.format("/base/authcode/%1$s/%2$s", operateType, phone));
			this.sendRequest(1, url, null, true, REQUEST_AUTH_CODE);
		}
	}
}
