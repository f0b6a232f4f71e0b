/*
 * Keeps one static stack of live activities. Activities are pushed by addActivity and removed as
 * they are finished. Callers can read the top one, finish by class name or by count from the top,
 * or finish all of them and kill the process. The stack is shared by every caller and has no
 * locking of its own.
 */
package com.welvevio.libs.common;

import android.app.Activity;
import android.os.Process;

import java.util.Iterator;
import java.util.Stack;

/**
 * 应用程序Activity管理类：用于Activity管理和应用程序退出
 */
public class AppManager {
	private static Stack<Activity> activityStack = new Stack<Activity>();
	private static AppManager instance;

	private AppManager() {
	}

	public static synchronized AppManager getInstance() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public Stack<Activity> getActivityStack() {
		return activityStack;
	}

	/**
	 * 添加Activity到堆栈
	 */
	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * 当前Activity（堆栈中最后一个压入的），没有时为null
	 */
	public Activity currentActivity() {
		return activityStack.isEmpty() ? null : activityStack.lastElement();
	}

	/**
	 * 结束指定的Activity并移出堆栈
	 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			// The activity leaves the stack before finish is called. An activity that is already
			// finishing is only removed, not finished a second time.
			activityStack.remove(activity);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * 结束指定类名的Activity
	 */
	public void finishActivity(Class<?> cls) {
		finishSameActivity(cls.getName());
	}

	/**
	 * 结束所有类名为className的Activity
	 */
	public void finishSameActivity(String className) {
		Iterator<Activity> iterator = activityStack.iterator();
		while (iterator.hasNext()) {
			Activity activity = iterator.next();
			if (activity.getClass().getName().equals(className)) {
				// Removing through the iterator keeps the loop valid. Every activity with the
				// class name is finished, not just the first.
				iterator.remove();
				activity.finish();
			}
		}
	}

	/**
	 * 结束最上面的count个Activity
	 */
	public void finishActivities(int count) {
		// Stops early once the stack is empty, so a count of 5 with 2 activities finishes only
		// those 2. Each pass takes the new top, since finishActivity removed the previous one.
		for (int i = 0; i < count && !activityStack.isEmpty(); i++) {
			finishActivity(activityStack.lastElement());
		}
	}

	/**
	 * 退出应用程序：结束所有Activity并结束进程
	 */
	public void appExit() {
		while (!activityStack.isEmpty()) {
			finishActivity(activityStack.lastElement());
		}
		Process.killProcess(Process.myPid());
	}
}
