/*
 * Each call adds one more suppressed Throwable whose message ends with the given activity name.
 */
package com.ml.server.sdk.util;

/**
 * @ClassName: ExceptionUtil
 * @Description: 异常记录工具
 */
public class ExceptionUtil {

	/**
	 * 在异常上附加当前Activity信息，随异常堆栈一起输出
	 */
	public static void appendException(Throwable ex, String activityName) {
		ex.addSuppressed(new Throwable("当前Activity: " + activityName));
	}
}
