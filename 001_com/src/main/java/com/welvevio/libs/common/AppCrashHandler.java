/*
 * Installs itself as the process-wide handler for uncaught exceptions. On a crash it logs the
 * exception, shows an error toast, waits, then exits through AppManager. init must run first,
 * because it stores the application context and log tag that uncaughtException reads.
 */
package com.welvevio.libs.common;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.welvevio.libs.R;
import com.welvevio.libs.utils.LogUtils;

/**
 * 未捕获异常的处理：记下异常，提示用户后退出应用
 */
public class AppCrashHandler implements Thread.UncaughtExceptionHandler {
	/** 提示显示的时间(ms) */
	private static final long TOAST_TIME = 3000;

	private static AppCrashHandler instance;
	private Context mContext;
	private String projectName;

	private AppCrashHandler() {
	}

	public static synchronized AppCrashHandler getInstance() {
		if (instance == null) {
			instance = new AppCrashHandler();
		}
		return instance;
	}

	/**
	 * 设为默认的未捕获异常处理器；projectName为日志的tag
	 */
	public void init(Context context, String projectName) {
		this.mContext = context.getApplicationContext();
		this.projectName = projectName;
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		LogUtils.e(projectName, ex);
		new Thread() {
			@Override
			public void run() {
				// Toast needs a looper on its thread, so this new thread prepares and runs its
				// own. The toast can then show while the crashing thread sleeps TOAST_TIME before
				// exiting.
				Looper.prepare();
				Toast.makeText(mContext, R.string.adq_app_error, Toast.LENGTH_LONG).show();
				Looper.loop();
			}
		}.start();
		try {
			Thread.sleep(TOAST_TIME);
		} catch (InterruptedException e) {
			LogUtils.e(e);
		}
		AppManager.getInstance().appExit();
	}
}
