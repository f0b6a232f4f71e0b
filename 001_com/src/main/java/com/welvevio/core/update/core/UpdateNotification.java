/*
 * Shows and updates one status-bar notification, under a fixed ID, for an app download.
 * showCustomizeNotification must run first: it creates the notification with a custom layout
 * holding an icon, title, status text and progress bar, which changeProgressStatus then fills from
 * download messages. showDefaultNotification, changeNotificationText and changeDone each rebuild a
 * plain notification from the stored icon, title and PendingIntent and post it under the same ID,
 * replacing the custom one. nm is shared by every post and by removeNotification.
 */
package com.welvevio.core.update.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Message;
import android.widget.RemoteViews;

import com.welvevio.R;
import com.welvevio.libs.common.task.NewVersionTask;
import com.welvevio.libs.utils.ResourceIdUtils;

/**
 * 
 *           Notification的链接信息
 * 
 */
public class UpdateNotification {
	// 通知ID
	private int notificationID;
	// 上下文
	private Context mContext;
	// 通知标题
	private String titleStr;
	// 内容
	private String contentStr;
	// 图标
	private int iconID;
	// PendingIntent
	private PendingIntent contentIntent;
	// 通知类
	private Notification notification;
	// 通知时间
	private long when = System.currentTimeMillis();
	// 自定义RemoteView
	private RemoteViews remoteView = null;
	NotificationManager nm;
	// 最大的大小
	private double max;
	// MB单位
	private String maxMB = null;

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param contentIntent
	 */
	public UpdateNotification(Context context, PendingIntent contentIntent, int NotificationID) {
		this.mContext = context;
		this.notificationID = NotificationID;
		this.contentIntent = contentIntent;
		nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * 
	 * 功能描述: 显示自定义布局的Notification
	 * 
	 */
	public void showCustomizeNotification(int iconID, String titleStr, int layoutID, boolean isShow) {
		this.titleStr = titleStr;
		this.iconID = iconID;
		notification = new Notification(R.drawable.icon, titleStr, when);
		// Flags
		notification.flags = Notification.FLAG_ONLY_ALERT_ONCE;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.contentIntent = contentIntent;
		// The RemoteViews is built once per instance and kept, and the custom layout starts its
		// bar at 0 of 100.
		if (remoteView == null) {
			remoteView = new RemoteViews(mContext.getPackageName(), layoutID);
			remoteView.setImageViewResource(R.id.iconImageView, iconID);
			remoteView.setTextViewText(R.id.titileTextView, titleStr);
			remoteView.setTextViewText(R.id.progressTextView, "开始下载");
			remoteView.setProgressBar(R.id.downloadingProgressBar, 100, 0, false);
			notification.contentView = remoteView;
		}
		if (isShow)
			nm.notify(notificationID, notification);

	}

	/**
	 * 
	 * 功能描述: 改变进度的内容
	 * 
	 */
	public void changeProgressStatus(Message message) {
		// Needs a prior show call, since notification stays null until one runs.
		if (notification.contentView != null) {
			switch (message.what) {
			case NewVersionTask.DOWNLOAD_START:
				// arg1 carries the total size in bytes and becomes the bar maximum; for 5242880
				// bytes, maxMB is 5242880 / 1024 / 1024 = "5.00".
				max = message.arg1;
				maxMB = String.format("%.2f", (max / 1024) / 1024);
				notification.contentView.setTextViewText(R.id.progressTextView,
						mContext.getString(ResourceIdUtils.getStringId(mContext, "adq_downloading"),
								0, maxMB));
				notification.contentView.setProgressBar(R.id.downloadingProgressBar, (int) max, 0,
						false);

				break;
			case NewVersionTask.DOWNLOADING:
				// arg1 is the bytes received so far, shown against maxMB and used directly as bar
				// progress, so it must share the unit of max.
				double current = message.arg1;
				String currentMB = String.format("%.2f", (current / 1024) / 1024);
				notification.contentView.setTextViewText(R.id.progressTextView,
						mContext.getString(ResourceIdUtils.getStringId(mContext, "adq_downloading"), currentMB, maxMB));
				notification.contentView.setProgressBar(R.id.downloadingProgressBar, (int) max, message.arg1, false);
				break;
			default:
				break;
			}
		}
		nm.notify(notificationID, notification);
	}

	/**
	 * 
	 * 功能描述: 改变当前的PendingIntent
	 * 
	 */
	public void changeContentIntent(PendingIntent pendingIntent) {
		// Only stores the intent; it reaches the screen at the next post, and any later rebuild by
		// changeDone or changeNotificationText reads this field.
		this.contentIntent = pendingIntent;
		notification.contentIntent = contentIntent;
	}

	/**
	 * 创建通用的notification信息
	 * 
	 * @param iconID
	 *            图标ID
	 * @param contentTitle
	 *            标题
	 * @param contentText
	 *            内容
	 */
	public void showDefaultNotification(int iconID, String contentTitle, String contentText) {
		this.titleStr = contentTitle;
		this.contentStr = contentText;
		this.iconID = iconID;
		notification = new Notification.Builder(mContext).setSmallIcon(this.iconID)
				.setTicker(this.contentStr)
				.setContentTitle(this.titleStr)
				.setContentText(this.contentStr)
				.setContentIntent(contentIntent)
				// 设置数字总数，多条信息时为了方便用户的提示
				.setNumber(1)
				.getNotification();
		// The builder result is replaced at once by changeNotificationText, which rebuilds the
		// same content and posts it.
		changeNotificationText(this.contentStr);
	}

	/**
	 * 功能描述:改变State
	 * 
	 */
	public void changeDone(String Content) {
		// Adds default sound and vibration so completion or failure alerts the user, unlike plain
		// text changes.
		notification = new Notification.Builder(mContext).setSmallIcon(this.iconID).setTicker(Content)
				.setContentTitle(this.titleStr)
				.setContentText(Content)
				// PendingIntent
				.setContentIntent(contentIntent)
				// 设置震动和声音
				.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
				.setNumber(1)
				// 获取正常的Notification
				.getNotification();
		nm.notify(notificationID, notification);
	}

	/**
	 * 功能描述:改变通知内容
	 * 
	 */
	public void changeNotificationText(String Content) {
		notification = new Notification.Builder(mContext).setSmallIcon(this.iconID).setTicker(Content)
				.setContentTitle(this.titleStr)
				.setContentText(Content)
				.setContentIntent(contentIntent)
				// 设置数字总数，多条信息时为了方便用户的提示
				.setNumber(1)
				// 获取正常的Notification
				.getNotification();
		nm.notify(notificationID, notification);
	}

	// 删除通知
	public void removeNotification() {
		nm.cancel(notificationID);
	}

}
