package com.ml.server.sdk.Data;

/**
 * @ClassName: SmsType
 * @Description: 短信验证码类型
 */
public enum SmsType {

	// 注册验证码 sms_type=register
	REGISTER("register"),
	// 忘记密码验证码 sms_type=password_forget
	PASSWORD_FORGET("password_forget");

	private final String id;

	SmsType(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
