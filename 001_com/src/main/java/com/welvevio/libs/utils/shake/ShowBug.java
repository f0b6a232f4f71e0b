/*
 * Turns a phone shake into a bug-report screenshot. The phone vibrates, the screen is captured,
 * and after a short delay a two-button dialog either deletes the image or hands its path to a
 * listener. On API 21 and up, with a manager stored in ShakeEntity, capture runs through a
 * MediaProjection mirrored into an ImageReader; otherwise the current activity is shot directly.
 * While ShakeEntity does not mark capture as allowed and a manager was passed in, a shake only
 * goes to the permission request. Callers set picture path and dialog text through initResources
 * and control shake detection with start and stop.
 */
package com.welvevio.libs.utils.shake;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.welvevio.libs.common.AppManager;
import com.welvevio.libs.utils.FileUtils;
import com.welvevio.libs.utils.LogUtils;
import com.welvevio.libs.utils.ScreenShot;
import com.welvevio.libs.utils.StringUtils;
import com.welvevio.libs.widget.dialog.BaseDialog;

import java.util.Timer;
import java.util.TimerTask;

public class ShowBug {

	private Context mContext;
	private Activity mActivity;
	BaseDialog bugDialog = null;
	ShakeListener mShakeListener = null;
	Vibrator mVibrator;
	/**
	 * One Timer is shared by every dialog show; each show schedules another auto-close task on it.
	 */
	Timer mTimer = new Timer();
	/**
	 * Milliseconds the dialog stays open before the timer closes it and deletes the image.
	 */
	int timeSpace = 5000;
	private String file = "";
	/**
	 * Milliseconds between the capture and the dialog.
	 */
	private int feedback_interval_time = 500;
	private MediaProjectionManager mMediaProjectionManager;
	int mResult = 0;
	Intent mIntent = null;
	/**
	 * Request code passed to startActivityForResult for the capture-permission prompt.
	 */
	public static int REQUEST_MEDIA_PROJECTION = 1;

	/**
	 * API level at which the projection path is used; it is not final, so changing it changes
	 * which path shakes take.
	 */
	public static int currentVersion = 21;
	private MediaProjection mMediaProjection = null;
	private VirtualDisplay mVirtualDisplay = null;
	int mResultCode = 0;
	Intent mResultData = null;
	private MediaProjectionManager screenMediaProjectionManager = null;

	private int windowWidth = 0;
	private int windowHeight = 0;
	private ImageReader mImageReader = null;
	private int mScreenDensity = 0;

	/**
	 * Dialog fields stay 0 and picturePath stays null until initResources is called.
	 */
	private int dialogStyle;
	private int leftText;
	private int rightText;
	private int titleText;
	private int contentText;
	private String picturePath;

	private OnShowBugDialogListener mShowBugDialogListener;

	public static interface OnShowBugDialogListener {
		/**
		 * 跳转到其他页面
		 * @param file 截屏图片的保存路径
		 */
		void goNextIntent(String file);

		/**
		 * 获取截屏图片的文件名字
		 */
		String getPictureName();
	}


	public ShowBug(Context context, MediaProjectionManager screenMediaProjectionManager) {
		mContext = context;
		// The activity is taken once here; startIntent always launches from it, even if another
		// activity comes to the front later.
		mActivity = AppManager.getInstance().currentActivity();
		// A null manager leaves mMediaProjectionManager null, so shakes never start the permission
		// request.
		if (screenMediaProjectionManager != null) {
			mMediaProjectionManager = screenMediaProjectionManager;
		}
		init();
	}

	private void init() {
		if (Build.VERSION.SDK_INT >= currentVersion) {
			createVirtualEnvironment();
		}
		mVibrator = (Vibrator) mContext
				.getSystemService(Context.VIBRATOR_SERVICE);
		mShakeListener = new ShakeListener(mContext);
		mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {

			@Override
			public void onShake() {
				LogUtils.d(">>>>>> " + AppManager
						.getInstance().currentActivity()
						.getComponentName().getClassName());

				if (!ShakeEntity.isAllowScreenManager()
						&& mMediaProjectionManager != null) {
					startIntent();
				} else {
					// Without a projection manager the screen is shot from the activity's views,
					// as below API 21.
					if (Build.VERSION.SDK_INT >= currentVersion && ShakeEntity.getScreenMediaProjectionManager() != null) {
						// Builds the projection on first use from the result stored in ShakeEntity
						// and mirrors the screen into the ImageReader, so startClick below has
						// frames to read.
						startVirtual();
					}
					// 震动手机
					startVibrato();
					// Pauses detection so the capture isn't re-entered; it resumes at the start()
					// below, right after the delayed task is posted, not when the dialog closes.
					mShakeListener.stop();
					// With no listener the name stays empty, so startClick returns "" and no
					// dialog appears on the projection path.
					String pictureName = "";
					if (mShowBugDialogListener != null) {
						pictureName = mShowBugDialogListener.getPictureName();
					}
					// 截屏
					if (Build.VERSION.SDK_INT >= currentVersion && ShakeEntity.getScreenMediaProjectionManager() != null) {
						file = startClick(getPicturePath(), pictureName);
					} else {
						file = ScreenShot.shoot(AppManager
								.getInstance().currentActivity(), getPicturePath(), pictureName);
					}

					// 延迟
					Handler handler = new Handler();
					Runnable thread = new Runnable() {

						@Override
						public void run() {
							LogUtils.d(">>>>>> file:" + file);
							// The dialog opens only when a capture path came back; the vibration
							// is cancelled either way.
							if (!StringUtils.isEmpty(file)) {
								showBUGDialog(getDialogStyle(), getTitleText(),
										getContentText(), getLeftText(),
										getRightText());
							}
							mVibrator.cancel();
						}

					};
					handler.postDelayed(thread, feedback_interval_time);

					mShakeListener.start();
				}

			}
		});
	}

	public void setOnHeaderClickListener(OnShowBugDialogListener mShowBugDialogListener) {
		this.mShowBugDialogListener = mShowBugDialogListener;
	}

	private void showBUGDialog(int dialogStyle, int titleText, int contentText, int leftText, int rightText) {
		// The auto-close task runs on the Timer's own thread after timeSpace, whether or not a
		// button is pressed first.
		mTimer.schedule(new autoUpdateStatusStart(), timeSpace);
		// Built only on the first show; later calls reuse the dialog and ignore the new style and
		// text arguments.
		if (bugDialog == null) {
			bugDialog = new BaseDialog(mContext, dialogStyle);
			bugDialog.setTitleText(titleText);
			bugDialog.setContentText(contentText);
			// The left button discards the report: it closes the dialog, releases the virtual
			// display and deletes the image.
			bugDialog.setLeftButton(mContext.getString(leftText), new BaseDialog.ButtonListener() {

				@Override
				public void onClick() {
					bugDialog.dismiss();
					stopVirtual();
					deleteScreenShot(file);
				}
			});

			// The right button keeps the image and passes its path to the listener.
			bugDialog.setRightButton(mContext.getString(rightText), new BaseDialog.ButtonListener() {

				@Override
				public void onClick() {
					bugDialog.dismiss();
					stopVirtual();
					LogUtils.d(">>>>>> path:" + file);
					if (mShowBugDialogListener != null) {
						mShowBugDialogListener.goNextIntent(file);
					}
				}
			});
		}
		bugDialog.show();
	}

	public void startVibrato() {
		// Pattern values are milliseconds: wait 500, vibrate 200, wait 500, vibrate 200.
		mVibrator.vibrate(new long[] { 500, 200, 500, 200 }, -1); // 第一个｛｝里面是节奏数组，
		// 第二个参数是重复起点下标，-1为不重复，0为一直震动
	}

	class autoUpdateStatusStart extends TimerTask {
		public void run() {
			// Acts only while the dialog is still showing, so a button press first means the file
			// isn't deleted twice.
			if (bugDialog != null && bugDialog.isShowing()) {
				bugDialog.dismiss();
				stopVirtual();
				deleteScreenShot(file);
			}

		}
	}

	private boolean deleteScreenShot(String path) {
		LogUtils.d(">>>>>> picture path:" + path);
		boolean deleteSucceed = false;
		if (!StringUtils.isEmpty(path)) {
			// Returns false without touching the disk when the path is empty.
			deleteSucceed = FileUtils.deleteFolder(path);
		}
		return deleteSucceed;
	}

	public void start() {
		if(mShakeListener != null){
			mShakeListener.start();
		}
	}

	public void stop() {
		if(mShakeListener != null){
			mShakeListener.stop();
		}
	}

	/**
	 * 开启录屏服务请求
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void startIntent() {
		// Marks capture as allowed in ShakeEntity only when this instance holds a non-zero result
		// and an Intent. Otherwise it shows the system capture prompt and stores the manager,
		// which the other shake branch needs before it can take a projection shot.
		if (mIntent != null && mResult != 0) {
			LogUtils.i("user agree the application to capture screen");
			ShakeEntity.setScreenResult(mResult);
			ShakeEntity.setScreenIntent(mIntent);
			ShakeEntity.setIsAllowScreenManager(true);
		} else {
			mActivity.startActivityForResult(
					mMediaProjectionManager.createScreenCaptureIntent(),
					REQUEST_MEDIA_PROJECTION);
			ShakeEntity.setScreenMediaProjectionManager(mMediaProjectionManager);
		}
	}

	/**
	 * 创建录屏环境
	 */
	private void createVirtualEnvironment() {
		// Sizes the ImageReader from the display metrics at construction; the reader keeps at most
		// 2 images, in RGBA_8888.
		screenMediaProjectionManager = ShakeEntity
				.getScreenMediaProjectionManager();
		DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
		WindowManager window = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		windowWidth = metrics.widthPixels;
		windowHeight = metrics.heightPixels;
		// Refills the same metrics object after width and height were read; only densityDpi is
		// taken from the refreshed values.
		window.getDefaultDisplay().getMetrics(metrics);
		mScreenDensity = metrics.densityDpi;
		mImageReader = ImageReader.newInstance(windowWidth, windowHeight,
				PixelFormat.RGBA_8888, 2);
		LogUtils.i("prepared the virtual environment");
	}

	/**
	 * 执行截图通知
	 */
	private String startClick(String picturePath, String pictureName) {
		String path = "";
		// Returns "" when there is no reader or when the picture path or name is empty.
		if (mImageReader != null && !StringUtils.isEmpty(picturePath)
				&& !StringUtils.isEmpty(pictureName)) {
			path = ScreenShot.startCapture(mContext, mImageReader,
					ScreenShot.savePicturePath(picturePath, pictureName));
		}
		return path;
	}

	/**
	 * 已有mediaprojection则直接启动虚拟显示，否则先创建mediaprojection
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void startVirtual() {
		// The projection is kept across shakes; each call makes a new VirtualDisplay, which
		// stopVirtual releases when the dialog closes.
		if (mMediaProjection != null) {
			LogUtils.i("want to display virtual");
			virtualDisplay();
		} else {
			LogUtils.i("start screen capture intent");
			LogUtils.i("want to build mediaprojection and display virtual");
			setUpMediaProjection();
			virtualDisplay();
		}
	}

	/**
	 * 赋值一个mediaprojection
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void setUpMediaProjection() {
		// Reads the result code and Intent recorded in ShakeEntity, and replaces the reader from
		// createVirtualEnvironment with a new one of the same size.
		mResultData = ShakeEntity.getScreenIntent();
		mResultCode = ShakeEntity.getScreenResult();
		screenMediaProjectionManager = ShakeEntity
				.getScreenMediaProjectionManager();
		mMediaProjection = screenMediaProjectionManager.getMediaProjection(
				mResultCode, mResultData);
		mImageReader = ImageReader.newInstance(windowWidth, windowHeight,
				PixelFormat.RGBA_8888, 2);
		LogUtils.i("mMediaProjection defined");
	}

	/**
	 * 用mediaprojection创建虚拟显示，输出到ImageReader
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void virtualDisplay() {
		// Skipped when there is no reader; mMediaProjection must already be set.
		if (mImageReader != null) {
			// AUTO_MIRROR copies the default display into the reader's surface at the stored
			// width, height and density.
			mVirtualDisplay = mMediaProjection.createVirtualDisplay(
					"screen-mirror", windowWidth, windowHeight, mScreenDensity,
					DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
					mImageReader.getSurface(), null, null);
			LogUtils.i("virtual displayed");
		}
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void tearDownMediaProjection() {
		// Stops and clears the projection so the next startVirtual builds a new one from
		// ShakeEntity.
		if (mMediaProjection != null) {
			mMediaProjection.stop();
			mMediaProjection = null;
			LogUtils.i("mMediaProjection undefined");
		}
	}

	private void stopVirtual() {
		// Releases only the display; the projection stays alive for the next shake.
		if (mVirtualDisplay != null) {
			mVirtualDisplay.release();
			mVirtualDisplay = null;
			LogUtils.i("virtual display stopped");
		}
	}

	public String getPicturePath() {
		return picturePath;
	}

	public int getDialogStyle() {
		return dialogStyle;
	}


	public int getLeftText() {
		return leftText;
	}


	public int getRightText() {
		return rightText;
	}


	public int getTitleText() {
		return titleText;
	}


	public int getContentText() {
		return contentText;
	}


	/**
	 * leftText and rightText are string resource ids resolved with getString; titleText and
	 * contentText go straight to BaseDialog. picturePath is where startClick and ScreenShot.shoot
	 * save captures.
	 */
	public void initResources(int dialogStyle, int leftText, int rightText, int titleText, int contentText, String picturePath) {
		this.dialogStyle = dialogStyle;
		this.leftText = leftText;
		this.rightText = rightText;
		this.titleText = titleText;
		this.contentText = contentText;
		this.picturePath = picturePath;
	}

}
