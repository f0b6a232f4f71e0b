/*
 * Configures Umeng push. One lazily created instance installs a message handler that builds
 * notifications and a click handler that forwards custom actions, and both report to one optional
 * MessgeCallBack. openPushMessage starts and enables the push agent and logs the device
 * registration id. initPushMessage installs the handlers, and both methods fetch the agent for the
 * given context. The callback field is read only when a message arrives or is clicked, so
 * setMessgeCallBack can be called before or after initialization and a replacement affects later
 * messages only.
 */
package com.welvevio.common.umeng.message;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.welvevio.R;
import com.welvevio.libs.utils.LogUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.UmengRegistrar;
import com.umeng.message.entity.UMessage;

/**
 * 推送消息管理类
 *
 */
public class PushMessageManager {

	private MessgeCallBack messgeCallBack;
	private static PushMessageManager pushMessageManager;

	private PushMessageManager() {
	}
	
	/**
	 * Creates the instance on the first call and returns the same one on every later call.
	 */
	public static PushMessageManager getInstance() {
		if (pushMessageManager == null) {
			pushMessageManager = new PushMessageManager();
		}
		return pushMessageManager;
	}
	
	/**
	 * 消息推送开启
	 */
	public void openPushMessage(Context context) {
		PushAgent mPushAgent = PushAgent.getInstance(context);
		mPushAgent.onAppStart();
		mPushAgent.enable();
		String device_token;
		device_token = UmengRegistrar.getRegistrationId(context);
		LogUtils.d("device_token", "device_token=" + device_token);
	}

	/**
	 * 推送消息初始化
	 */
	public void initPushMessage(Context context) {

		PushAgent mPushAgent = PushAgent.getInstance(context);

		PushAgent.getInstance(context).setDisplayNotificationNumber(
				0); /** 通知栏将不会显示信息条数 如果设为5，则最多显示5条消息 **/

		/** 接收在通知栏出现的推送消息处理 **/
		UmengMessageHandler messageHandler = new UmengMessageHandler() {
			/** 判断通知到达设备后用户的行为 **/
			@Override
			public void dealWithCustomMessage(final Context context,
					final UMessage msg) {

				// Posting to a Handler on the main looper runs the click tracking and the toast on
				// the UI thread, whatever thread delivered the message.
				new Handler(context.getMainLooper()).post(new Runnable() {

					@Override
					public void run() {
						// The message is recorded as clicked before its custom text is shown as a
						// long toast.
						UTrack.getInstance(context.getApplicationContext()).trackMsgClick(msg);
						Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
					}
				});
			}

			/**
			 * 消息到达后怎么提示
			 */
			@Override
			public Notification getNotification(Context context, UMessage msg) {
				Notification mNotification ;
				// builder_id 1 selects the custom notification_view layout, filled with the
				// message title, text and icons. Every other id falls back to the library's
				// default notification, and that default path is the only one that calls
				// addMessage.
				switch (msg.builder_id) {
					case 1:
						NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
						RemoteViews myNotificationView = new RemoteViews(context.getPackageName(), R.layout.notification_view);
						myNotificationView.setTextViewText(R.id.notification_title, msg.title);
						myNotificationView.setTextViewText(R.id.notification_text, msg.text);
						myNotificationView.setImageViewBitmap(R.id.notification_large_icon, getLargeIcon(context, msg));
						myNotificationView.setImageViewResource(R.id.notification_small_icon, getSmallIconId(context, msg));
						builder.setContent(myNotificationView);
						builder.setSmallIcon(getSmallIconId(context, msg));
						builder.setAutoCancel(true);
						mNotification = builder.build();
						// The same RemoteViews is also assigned straight to the built
						// notification's contentView field.
						mNotification.contentView =  myNotificationView;
						break;
					default:
						mNotification = super.getNotification(context, msg);
						if (messgeCallBack != null) {
							messgeCallBack.addMessage(context);
						}
						break;
				}
				return mNotification;
			}
		};
		
		mPushAgent.setMessageHandler(messageHandler);
		
		UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
			
			@Override
			public void dealWithCustomAction(Context context, UMessage msg) {
				// Only the custom payload string of a clicked notification is forwarded; with no
				// callback registered, the click is only logged.
				LogUtils.d("msg.custom", "msg.custom=" + msg.custom);
				if (messgeCallBack != null) {
					messgeCallBack.handMessage(context, msg.custom);
				}
			}
		};
		
		mPushAgent.setNotificationClickHandler(notificationClickHandler);

	}


	public void setMessgeCallBack(MessgeCallBack messgeCallBack) {
		this.messgeCallBack = messgeCallBack;
	}


	public interface MessgeCallBack {
		public void addMessage(Context context);
		public void handMessage(Context context, String message);
	}
	
}
