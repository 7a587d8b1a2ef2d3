/*
 * Checks phone and password input against fixed patterns and hashes passwords to lowercase hex
 * MD5.
 */
package com.ml.server.sdk.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

/**
 * @ClassName: StringUtils
 * @Description: 字符串校验与处理
 */
public class StringUtils {

	// 手机号：1开头的11位数字
	private static final Pattern PHONE_NUMBER = Pattern.compile("^1\\d{10}$");

	// 密码：6-16位非空白字符
	private static final Pattern PASSWORD = Pattern.compile("^\\S{6,16}$");

	public static boolean isEmpty(String str) {
		return (str == null) || (str.length() == 0);
	}

	public static boolean isPhoneNumber(String phone) {
		// isEmpty runs first because Pattern.matcher throws on null; null and "" give false.
		return !isEmpty(phone) && PHONE_NUMBER.matcher(phone).matches();
	}

	public static boolean isPassword(String password) {
		return !isEmpty(password) && PASSWORD.matcher(password).matches();
	}

	/**
	 * 密码的MD5（小写十六进制）
	 */
	public static String passwordMD5(String password) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff gives 0 to 255 and %02x pads each byte to two digits, so 10 becomes 0a
				// and the 16-byte digest always yields 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
