/*
 * Base Application that keeps the application Context in a static field and registers
 * ActivityManager's instance for activity lifecycle callbacks, so the foreground Activity can be
 * looked up. It also installs itself as the process-wide default uncaught-exception handler. When
 * a thread dies from an uncaught throwable, it tags the exception with the current Activity's
 * class name through ExceptionUtil and then hands off to the handler that was the default before
 * it.
 */
package com.ml.server.sdk.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.ml.server.sdk.util.ExceptionUtil;

/**
 * @ClassName: BaseApplication
 * @Description: 基础Application类
 */
public class BaseApplication extends Application implements Thread.UncaughtExceptionHandler {

	private static final String TAG = BaseApplication.class.getSimpleName();

	/**
	 * @Fields: mContext全局维护的Context对象
	 */
	public static Context mContext = null;


	/************
	 * 系统默认的异常处理器 *************
	 */
	private Thread.UncaughtExceptionHandler mUncaughtExceptionHandler;

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = getApplicationContext();
		// 记录前台Activity，供异常记录使用
		registerActivityLifecycleCallbacks(ActivityManager.getInstance());

		// The looked-up ApplicationInfo is held only in this local; when the package lookup fails
		// it stays null and the stack trace is printed.
		ApplicationInfo appInfo = null;
        try {
            appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

		// 设置线程的默认异常处理UncaughtExceptionHandler
		mUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
		// The previous default is saved on the line above before this replaces it. If the two
		// steps were swapped, uncaughtException would delegate to this same handler and recurse.
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * 拦截异常并在异常中记录当前Activity信息
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// When an activity is current, its local class name is appended before delegating, so the
		// record exists before the saved handler takes over.
		Activity activity = ActivityManager.getInstance().currentActivity();
		if (activity != null) {
			ExceptionUtil.appendException(ex, activity.getLocalClassName());
		}
		mUncaughtExceptionHandler.uncaughtException(thread, ex);
	}

}
