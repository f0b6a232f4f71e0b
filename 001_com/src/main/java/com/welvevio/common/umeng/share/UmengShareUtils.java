/*
 * Shares a web link through the Umeng social SDK. The constructor stores the activity, description
 * text and target url and builds a share board listing five platforms. share opens that board.
 * Picking a platform there, or calling postShare directly, builds a web card with the app name as
 * title, the stored content as description and a bundled icon as thumbnail, then shares it to that
 * platform. One listener reports every outcome with toasts and notifies the optional ShareCallBack
 * only on success.
 */
package com.welvevio.common.umeng.share;

import android.app.Activity;
import android.widget.Toast;

import com.welvevio.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * 分享功能
 *
 */
public class UmengShareUtils {
	private ShareAction mShareAction;
	/** 内容 */
	private String content;
	private String url;
	
	private Activity mActivity;
	private ShareCallBack shareCallBack;

	/**
	 * Every share this object starts uses this listener, so results from the board and from
	 * postShare are handled in the same place.
	 */
	private UMShareListener mShareListener = new UMShareListener() {

		@Override
		public void onStart(SHARE_MEDIA shareMedia) {
		}

		@Override
		public void onResult(SHARE_MEDIA shareMedia) {
			// Success shows a toast and then calls shareResult; errors and cancels only show a
			// toast and never reach the callback.
			Toast.makeText(mActivity, mActivity.getResources().getString(R.string.umeng_share_success), Toast.LENGTH_LONG).show();
			if (shareCallBack != null) {
				shareCallBack.shareResult(shareMedia);
			}
		}

		@Override
		public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
			Toast.makeText(mActivity, mActivity.getResources().getString(R.string.umeng_auth_fail), Toast.LENGTH_LONG).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA shareMedia) {
			// The platform enum's string form is prepended to the cancel message.
			Toast.makeText(mActivity, shareMedia+ mActivity.getResources().getString(R.string.welvevio_umeng_share_cancel), Toast.LENGTH_SHORT).show();

		}
	};
	
	/**
	 * 分享
	 * 
	 * @param activity
	 * @param content
	 *            内容
	 * @param url
	 *            分享后跳转链接
	 */
	public UmengShareUtils(Activity activity, String content, String url) {
		this.url = url;
		this.mActivity = activity;
		this.content = content;
		addPlatform();
	}

	/**
	 * Read only when a share succeeds, so it may be set any time before the result arrives.
	 */
	public void setShareCallBack( ShareCallBack shareCallBack ) {
		this.shareCallBack = shareCallBack;
	}

	/** 设置显示平台 */
	private void addPlatform() {
		// The board is built once here and tied to the constructor's activity, so share only has
		// to open it.
		mShareAction = new ShareAction(mActivity).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
				SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA).setShareboardclickCallback(new ShareBoardlistener() {
			@Override
			public void onclick( SnsPlatform snsPlatform, SHARE_MEDIA shareMedia ) {
				// Each click creates a new ShareAction carrying the clicked platform and the
				// shared listener, separate from the board's own action.
				UMWeb umWeb = new UMWeb(url);
				umWeb.setTitle(mActivity.getResources().getString(R.string.app_name));
				umWeb.setDescription(content);
				umWeb.setThumb(new UMImage(mActivity, R.drawable.shareapp_icon));
				new ShareAction(mActivity).withMedia(umWeb).setPlatform(shareMedia).setCallback(mShareListener).share();
			}
		});
	}

	public interface ShareCallBack{
		/**
		 * 分享之后的回调
		 */
		void shareResult(SHARE_MEDIA shareMedia);
	}
	
	/**
	 * 显示分享到哪些平台
	 */
	public void share() {
		if (mShareAction != null) {
			mShareAction.open();
		}
	}

	/**
	 * 录入到平台 QQ或者 WEIXIN
	 *
	 * @param shareMedia
	 */
	public void postShare( SHARE_MEDIA shareMedia ) {
		UMWeb umWeb = new UMWeb(url);
		umWeb.setTitle(mActivity.getResources().getString(R.string.app_name));
		umWeb.setDescription(content);
		umWeb.setThumb(new UMImage(mActivity, R.drawable.shareapp_icon));
		new ShareAction(mActivity).withMedia(umWeb).setPlatform(shareMedia).setCallback(mShareListener).share();

	}

	public void directShare( SHARE_MEDIA shareMedia ) {
	}
}
