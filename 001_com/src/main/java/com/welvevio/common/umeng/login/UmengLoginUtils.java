/*
 * Runs a third-party OAuth login through the Umeng share API and hands the returned profile map to
 * a caller-supplied CallBack. The constructor obtains a loading dialog, which login shows when
 * authorization starts. Error, cancel and missing-id outcomes dismiss it with a toast. A
 * successful result leaves it open and passes the map, platform, caller's type and user id to
 * uploadUserInfo, so the callback side can close it through getLoadingDialog.
 */
package com.welvevio.common.umeng.login;

import android.app.Activity;
import android.widget.Toast;

import com.welvevio.R;
import com.welvevio.libs.utils.LoadingDialogUtils;
import com.welvevio.libs.utils.StringUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 友盟登录工具类
 *
 */
public class UmengLoginUtils {
	private Activity activity;
	private CallBack callBack;
	private LoadingDialogUtils loadingDialog;

	public UmengLoginUtils( Activity activity ) {
		this.activity = activity;
		loadingDialog = LoadingDialogUtils.getInstance(activity);
	}

	/**
	 * 授权登陆
	 *
	 * @param shareMedia
	 * @param type
	 */
	public void login(SHARE_MEDIA shareMedia, final int type) {
		// type is not read here; it is passed through unchanged to uploadUserInfo.
		UMShareAPI.get(activity).doOauthVerify(activity,shareMedia,new UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA share_media) {
				loadingDialog.show();
			}

			@Override
			public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
				// The id is taken from "openid" first and falls back to "uid" when that is empty;
				// if both are empty the login is treated as failed.
				String uid = map.get("openid");
				if(StringUtils.isEmpty(uid)){
					uid = map.get("uid");
				}
				if (!StringUtils.isEmpty(uid)) {
					if (callBack != null) {
						callBack.uploadUserInfo(map, share_media, type, uid);
					}
				} else {
					loadingDialog.dismiss();
					Toast.makeText(activity, activity.getResources().getString(R.string.umeng_auth_fail), Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
				Toast.makeText(activity, activity.getResources().getString(R.string.umeng_auth_fail), Toast.LENGTH_SHORT).show();
				loadingDialog.dismiss();
			}

			@Override
			public void onCancel(SHARE_MEDIA share_media, int i) {
				Toast.makeText(activity, activity.getResources().getString(R.string.umeng_auth_cancel), Toast.LENGTH_SHORT).show();
				loadingDialog.dismiss();
			}
		});
	}


	/**
	 * callBack is read only when authorization completes, so it can be set after login is called
	 * as long as that happens before the result arrives.
	 */
	public void setCallBack( CallBack callBack ) {
		this.callBack = callBack;
	}

	public interface CallBack {
		void uploadUserInfo( Map<String, String> userInfo, SHARE_MEDIA shareMedia, int type, String uid );
	}

	public LoadingDialogUtils getLoadingDialog() {
		return loadingDialog;
	}
}
