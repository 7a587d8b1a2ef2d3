/*
 * Shows text as a long toast, from a thread that has a Looper.
 */
package com.ml.server.sdk.util;

import android.content.Context;
import android.widget.Toast;

/**
 * @ClassName: ViewUtil
 * @Description: 界面工具
 */
public class ViewUtil {

	public static void LongToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}
}
