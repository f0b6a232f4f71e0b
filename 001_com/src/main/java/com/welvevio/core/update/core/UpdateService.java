/*
 * Service that downloads a new app version and reports progress through an UpdateNotification.
 * onStartCommand reads an UpdateInfoVO from the intent, shows the custom notification whose tap
 * opens the activity named in it, and starts a NewVersionTask that posts progress messages to
 * updateHandler. The handler updates the notification, keeps AppConstant.IS_DOWNLOADING in step
 * with the download, and stops the service on success or failure.
 */
package com.welvevio.core.update.core;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

import com.welvevio.R;
import com.welvevio.libs.AppConstant;
import com.welvevio.libs.common.task.NewVersionTask;
import com.welvevio.libs.utils.AppInfoUtils;
import com.welvevio.libs.utils.LogUtils;

import java.io.File;

import org.json.JSONObject;

/**
 * 
 *          升级服务
 * 
 */
public class UpdateService extends Service {
	private UpdateInfoVO updateInfoVO;
	private Intent updateIntent = null;
	private UpdateNotification notification;

	/**
	 * Created without a Looper argument, so it binds to the thread building the service, the main
	 * thread, and its callbacks use updateInfoVO and notification set in onStartCommand.
	 */
	private Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 改变状态
			case NewVersionTask.DOWNLOAD_START:
				AppConstant.IS_DOWNLOADING = true;
				// 根据上传的参数决定是否显示通知条
				if (updateInfoVO.isShowNotification()) {
					notification.changeProgressStatus(msg);
				}
				break;
			// 改变状态
			case NewVersionTask.DOWNLOADING:
				if (updateInfoVO.isShowNotification()) {
					notification.changeProgressStatus(msg);
				}
				break;
			case NewVersionTask.DOWNLOAD_FAIL:
				// 下载结束关闭掉状态
				AppConstant.IS_DOWNLOADING = false;
				LogUtils.d("下载失败=======================");
				if (updateInfoVO.isShowNotification()) {
					notification.changeDone("下载失败！");
				}
				stopSelf();
				break;
			case NewVersionTask.DOWNLOAD_SUCCESS:
				LogUtils.d("下载成功=======================");
				// 下载结束关闭掉状态
				AppConstant.IS_DOWNLOADING = false;
				// With the notification hidden, the APK goes behind a tappable install intent;
				// otherwise installation starts at once. Both paths join filePath and fileName
				// with no separator, so filePath must end with one.
				if (!updateInfoVO.isShowNotification()) {
					// 安装程序
					Uri uri = Uri.fromFile(new File(updateInfoVO.getFilePath() + updateInfoVO.getFileName()));
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(uri, "application/vnd.android.package-archive");
					PendingIntent updatePendingIntent = PendingIntent.getActivity(UpdateService.this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
					notification.changeContentIntent(updatePendingIntent);
					notification.changeDone("下载完成，请点击安装！");
				} else {
					notification.changeNotificationText("下载完成");
					AppInfoUtils.installApk(UpdateService.this,
							updateInfoVO.getFilePath() + updateInfoVO.getFileName());
				}
				// 关掉自身的服务
				stopSelf();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 从Intent接取参数
		if (intent != null && intent.hasExtra(UpdateUtils.updateInfo)) {
			updateInfoVO = (UpdateInfoVO) intent.getSerializableExtra(UpdateUtils.updateInfo);
			if (updateInfoVO != null) {
				updateIntent = new Intent();
				// 动态加载要下载完后安装的类
				updateIntent.setClassName(this, updateInfoVO.getClassName());
				// 弹出的新的activity
				PendingIntent updatePendingIntent = PendingIntent.getActivity(this, 0, updateIntent, PendingIntent.FLAG_IMMUTABLE);
				// 创建notification
				notification = new UpdateNotification(this, updatePendingIntent, 1);
				// 自定义的view
				notification.showCustomizeNotification(updateInfoVO.getIconId(), updateInfoVO.getAppName(),
						R.layout.welvevio_update_romoteview, updateInfoVO.isShowNotification());
				// 启动新版本文件的下载任务
				NewVersionTask task = new NewVersionTask(UpdateService.this, updateHandler, false,
						updateInfoVO.getUrl(), updateInfoVO.getFilePath(), updateInfoVO.getFileName());
				// Each start command builds a fresh notification under ID 1 and a new task, so a
				// second start replaces the first notification.
				task.execute();
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		this.stopSelf();
		super.onDestroy();
	}
}
