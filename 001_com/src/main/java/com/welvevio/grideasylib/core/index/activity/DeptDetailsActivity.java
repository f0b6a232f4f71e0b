/*
 * Shows one contact's details and lets the user dial the contact or add and remove them as a saved
 * contact. onCreate reads the UserContact passed in the intent, binds the views, then requests the
 * full details by the contact's user id. The details response is parsed into a UserContactDetail
 * that fills the header, the info rows and the saved-contact icon, and stores the phone number the
 * dial row uses. Tapping the icon disables it and sends an add or delete request chosen by its
 * current state. The response, error and timeout handlers re-enable it, and the icon flips only
 * when the server reports success.
 */
package com.welvevio.grideasylib.core.index.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvevio.comm.UserContact;
import com.welvevio.comm.UserContactDetail;
import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.common.base.BaseRequestActivity;
import com.welvevio.grideasylib.utils.BitmapUtil;
import com.welvevio.grideasylib.widget.GlideCircleTransform;
import com.welvevio.grideasylib.widget.SelectorImageView;
import com.welvevio.libs.utils.CommonUtils;
import com.welvevio.libs.utils.GsonTools;
import com.welvevio.libs.utils.HandleNetwrokResultUtils;
import com.welvevio.libs.utils.StringUtils;
import com.welvevio.libs.utils.ToastUtils;
import com.bumptech.glide.Glide;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 部门联系人的详情界面
 */
public class DeptDetailsActivity extends BaseRequestActivity {
	private static final int REQUEST_DEPT_DETAILS = 100; // 部门详情联系人
	private static final int REQUEST_ADD_OR_DEL_CONTACTS = 101; // 添加或删除联系人

	/**
	 * State of the saved-contact icon at the last tap. The response handler reads it to pick the
	 * add or delete message, because the icon itself is not flipped until the server confirms.
	 */
	private boolean isChecked = false;
	private ImageView mDeptPic;
	private TextView mDeptName;
	private RelativeLayout mRlDeptPhone;
	private SelectorImageView mDeptCollection; // 部门收藏
	/** 下方详情信息 */
	private ImageView mDetailsInfoPic; // 上传图片
	private TextView mDetailsInfoName; // 姓名
	private TextView mDetailsInfoGender; // 性别
	private TextView mDetailsInfoNational; // 民族
	private TextView mDetailsInfoPhone; // 联系电话
	private TextView mDetailsInfoDept; // 部门
	/** 是否显示身份信息 */
	private LinearLayout mLlIdentityInfo;
	private TextView mDetailsInfoID; // 身份证号
	private TextView mDetailsInfoAddress; // 地址
	private TextView mDetailsInfoOffice; // 签发机关
	private TextView mDetailsInfoDate; // 有效期限

	/**
	 * Filled only by the details response, so it stays null until that arrives; the dial row falls
	 * back to an empty number.
	 */
	private String phone; // 电话号码
	private UserContact bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dept_details);
		// Order matters: the title in initView and the URL in requestDeptDetails both read bean,
		// so the intent must carry a UserContact under "DeptDetails" before either runs.
		getIntentExtra();
		initView();
		requestDeptDetails();
	}

	private void requestDeptDetails() {
		String url = CommonUtils.getRequestAddressUrl(String.format("/comm/contacts/getActiveContact/%1$s.do", bean.getUserId()));
		this.sendRequest(0, url, null, true, REQUEST_DEPT_DETAILS);
	}

	private void getIntentExtra() {
		bean = (UserContact) getIntent().getExtras().getSerializable("DeptDetails");
	}

	private void initView() {
		//头部
		this.getNavigationBar().getLeftButton().setBackgroundResource(R.drawable.btn_back_selector);
		this.setTitleText(StringUtils.isEmpty(bean.getName()) ? "部门联系人" : bean.getName());
		
		mDeptPic     = (ImageView)findViewById(R.id.iv_dept_pic);
		mDeptName    = (TextView)findViewById(R.id.tv_dept_name);
		mRlDeptPhone = (RelativeLayout)findViewById(R.id.rl_dept_phone);
		mDeptCollection = (SelectorImageView)findViewById(R.id.iv_dept_collection);
		
		mDetailsInfoPic    =  (ImageView)findViewById(R.id.iv_details_info_pic);
		mDetailsInfoName   = (TextView)findViewById(R.id.tv_details_info_name);
		mDetailsInfoGender = (TextView)findViewById(R.id.tv_details_info_gender);
		mDetailsInfoNational = (TextView)findViewById(R.id.tv_details_info_national);
		mDetailsInfoPhone = (TextView)findViewById(R.id.tv_details_info_phone);
		mDetailsInfoDept  = (TextView)findViewById(R.id.tv_details_info_dept);
		
		mLlIdentityInfo   = (LinearLayout)findViewById(R.id.ll_identity_info);
		mDetailsInfoID    = (TextView)findViewById(R.id.tv_details_info_id);
		mDetailsInfoAddress = (TextView)findViewById(R.id.tv_details_info_address);
		mDetailsInfoOffice  = (TextView)findViewById(R.id.tv_details_info_office);
		mDetailsInfoDate    = (TextView)findViewById(R.id.tv_details_info_date);
		
		/** 事件监听. */
		mRlDeptPhone.setOnClickListener(this);
		mDeptCollection.setOnClickListener(this);
	}

	@Override
	protected void onResponseResult(JSONObject jsonObject, int requestCode) {
		super.onResponseResult(jsonObject, requestCode);
		// When the extracted result is empty, neither branch runs, for either request code.
		String result = HandleNetwrokResultUtils.getResult(jsonObject);
		if (!StringUtils.isEmpty(result)) {
			switch (requestCode) {
			case REQUEST_DEPT_DETAILS:
				UserContactDetail object = GsonTools.getObject(result, UserContactDetail.class);
				if (object != null) {
					updateDeptDetails(object);
				} else {
					ToastUtils.showToast(this, "请求失败", Toast.LENGTH_SHORT);
				}
				break;

			case REQUEST_ADD_OR_DEL_CONTACTS:
				// Undoes the disabling done in onClick, so the icon can be tapped again whatever
				// the outcome.
				mDeptCollection.setEnabled(true);
				mDeptCollection.setClickable(true);
				if (jsonObject != null) {
					try {
						if (jsonObject.has("success") && jsonObject.getBoolean("success")) {
							// isChecked holds the state before the tap: false means an add request
							// was sent, true means a delete.
							if (!isChecked) {
								ToastUtils.showToast(mContext, "联系人添加成功", Toast.LENGTH_SHORT);
							} else {
								ToastUtils.showToast(mContext, "联系人删除成功", Toast.LENGTH_SHORT);
							}
							// Same as toggle(!isChecked()); the icon changes only after a
							// confirmed success.
							mDeptCollection.toggle(mDeptCollection.isChecked() ? false : true);
						} else {
							ToastUtils.showToast(mContext, "请求失败!", Toast.LENGTH_SHORT);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					ToastUtils.showToast(mContext, "请求错误!", Toast.LENGTH_SHORT);
				}
				break;
			}
		}
	}

	/**
	 * 联网出错.<br>
	 * 
	 * @param errorCode
	 * @param requestCode
	 */
	@Override
	protected void handlerOnError(int errorCode, int requestCode) {
		super.handlerOnError(errorCode, requestCode);
		// Runs for either request code; re-enabling the icon after a failed details request has no
		// visible effect.
		mDeptCollection.setEnabled(true);
		mDeptCollection.setClickable(true);
		ToastUtils.showToast(mContext, "网络请求失败", Toast.LENGTH_SHORT);
	}

	/**
	 * 联网超时.<br>
	 * 
	 * @param requestCode
	 */
	@Override
	protected void handlerOnTimeout(int requestCode) {
		super.handlerOnTimeout(requestCode);
		mDeptCollection.setEnabled(true);
		mDeptCollection.setClickable(true);
		ToastUtils.showToast(mContext, "请求超时", Toast.LENGTH_SHORT);
	}

	private void updateDeptDetails(UserContactDetail object) {
		String iconUrl = object.getIconUrl(); 	// 联系人像
		String name = object.getName();			// 姓名
		String headUrl = object.getHeadUrl();   // 头像
		String gender = object.getSex();		// 性别
		String nation = object.getNation();		// 民族
		phone = object.getPhone(); 				// 手机号码
		String deptName = object.getDeptName(); // 部门
		String cardId = object.getIdCard();		// 身份证号
		String address = object.getAddress();	// 地址
		String issuer = object.getIssuingAuthority();	   // 签发机关
		String expirationDate = object.getValidThrough();  // 有效期限
		boolean islook = object.isIslook();				   // 是否显示身份信息
		boolean isCollection = object.isActive();          // 是否收藏

		//联系人像;
		if(StringUtils.isEmpty(iconUrl)){
			if(!StringUtils.isEmpty(phone)){
				mDeptPic.setImageBitmap(BitmapUtil.GetUserImageByNickName(mContext, name, phone));
			} else {
				mDeptPic.setImageResource(R.drawable.default_icon);
			}
		} else {
			Glide.with(mContext)
			 .load(iconUrl)
			 .transform(new GlideCircleTransform(mContext))
			 .placeholder(R.drawable.default_icon)
			 .into(mDeptPic);
		}
		// 设置上传的图片
		Glide.with(mContext).load(headUrl).placeholder(R.drawable.icon_details_info_pic).into(mDetailsInfoPic);

		// 判断是否显示身份信息
		mLlIdentityInfo.setVisibility(islook ? View.VISIBLE : View.GONE);

		// Empty values leave the text from the layout in place rather than blanking the view.
		if (!StringUtils.isEmpty(name)) {
			mDeptName.setText(name);
		}
		if (!StringUtils.isEmpty(name)) {
			mDetailsInfoName.setText(name);
		}
		if (!StringUtils.isEmpty(gender)) {
			mDetailsInfoGender.setText(gender);
		}
		if (!StringUtils.isEmpty(nation)) {
			mDetailsInfoNational.setText(nation);
		}
		if (!StringUtils.isEmpty(phone)) {
			mDetailsInfoPhone.setText(phone);
		}
		if (!StringUtils.isEmpty(deptName)) {
			mDetailsInfoDept.setText(deptName);
		}

		//是否显示身份信息４个字段
		if (!StringUtils.isEmpty(cardId)) {
			mDetailsInfoID.setText(cardId);
		}
		if (!StringUtils.isEmpty(address)) {
			mDetailsInfoAddress.setText(address);
		}
		if (!StringUtils.isEmpty(issuer)) {
			mDetailsInfoOffice.setText(issuer);
		}
		if (!StringUtils.isEmpty(expirationDate)) {
			mDetailsInfoDate.setText(expirationDate);
		}
		// 设置联系人是否收藏
		mDeptCollection.toggle(isCollection);
	}

	/** 点击相应按钮响应 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		// Opens the dialer with the number filled in, not a direct call. Before the details load,
		// the URI is just "tel:".
		if (id == R.id.rl_dept_phone) {		// 打电话
			Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + (phone == null ? "" : phone)));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		} else if (id == R.id.iv_dept_collection) {
			String url;
			// Blocks repeated taps until the response, error or timeout handler re-enables the
			// icon.
			mDeptCollection.setEnabled(false);
			mDeptCollection.setClickable(false);

			isChecked = mDeptCollection.isChecked();
			if (!isChecked) {
				url = CommonUtils.getRequestAddressUrl(String.format("/comm/contacts/addActiveContact.do?contactUserId=%1$s", bean.getUserId()));
				// 添加联系人
			} else {
				url = CommonUtils.getRequestAddressUrl(String.format("/comm/contacts/delActiveContacts.do?contactUserId=%1$s", bean.getUserId()));
				// 取消收藏联系人
			}
			// The request code routes the reply to the add-or-delete branch of onResponseResult.
			this.sendRequest(1, url, null, true, REQUEST_ADD_OR_DEL_CONTACTS);
		}
	}
}
