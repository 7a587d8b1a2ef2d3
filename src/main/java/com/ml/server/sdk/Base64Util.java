/*
 * Decodes a Base64 string with Android's default flags into raw bytes.
 */
package com.ml.server.sdk;

import android.util.Base64;

/**
 * @ClassName: Base64Util
 * @Description: Base64解码
 */
public class Base64Util {

	public static byte[] decode(String str) {
		return Base64.decode(str, Base64.DEFAULT);
	}
}
