/*
 * Drives the account buttons of TestActivity through AppTestBase's helpers: type() fills a field,
 * tap() clicks and returns the toast, and call() returns an ApiAction's result or FAIL: text. Each
 * test starts from reloaded data, where PHONE is registered with PASSWORD.
 */
package com.ml.server.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ml.server.sdk.Data.DataPool;
import com.ml.server.sdk.api.ApiAction;
import com.ml.server.sdk.entity.VersionEntity;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

public class AccountJobsTest extends AppTestBase {

	static final String SMS_SENT = "已成功返回短信验证码，请填写";

	@Test
	public void smsCodeForRegisterAndForgottenPassword() {
		type(R.id.tv_phone, "13900001111");
		assertEquals(SMS_SENT, tap(R.id.btn_get_sms_code));
		// The server makes codes with %06d, so even a small random number still gives six digits.
		assertTrue(server.smsCode("13900001111").matches("\\d{6}"));
		type(R.id.tv_phone, PHONE);
		assertEquals(SMS_SENT, tap(R.id.btn_pwdForget));
		assertTrue(server.smsCode(PHONE).matches("\\d{6}"));
	}

	@Test
	public void registerThenLogIn() {
		type(R.id.tv_phone, "13900002222");
		type(R.id.tv_password, "secret9");
		tap(R.id.btn_get_sms_code);
		// The code must be the one just sent for this phone and the register type, or the server
		// rejects the registration.
		type(R.id.tv_verify_code, server.smsCode("13900002222"));
		assertEquals("注册成功", tap(R.id.btn_register));
		assertEquals("登录成功", tap(R.id.btn_login));
		assertTrue(tap(R.id.btn_getUserInitInfo).contains("NickName=13900002222"));
	}

	@Test
	public void logInAndOut() {
		type(R.id.tv_phone, PHONE);
		type(R.id.tv_password, PASSWORD);
		assertEquals("登录成功", tap(R.id.btn_login));
		assertEquals("登出成功", tap(R.id.btn_logout));
		// the ended token is refused
		assertEquals("FAIL:登录已失效，请重新登录", call(ApiAction::actionGetUserInitInfo));
	}

	@Test
	public void registerAppPush() {
		login();
		assertEquals("APP推送设置成功", tap(R.id.btn_registerAppPush));
	}

	@Test
	public void userInfo() {
		type(R.id.tv_phone, PHONE);
		type(R.id.tv_password, PASSWORD);
		tap(R.id.btn_login);
		assertEquals("ID=1\nAccount=13812345678\nNickName=小李\nRealName=李先生\nSex=1", tap(R.id.btn_getUserInitInfo));
	}

	@Test
	public void changePassword() {
		login();
		// Changing the password needs the reset_token from the login above, so login() must come
		// first.
		assertEquals("修改密码成功", tap(R.id.btn_modifyUserPassword));
		type(R.id.tv_password, "123456");
		assertEquals("登录成功", tap(R.id.btn_login));
	}

	@Test
	public void changeNicknameRealNameAndSex() {
		login();
		assertEquals("修改用户信息成功", tap(R.id.btn_modifyUserInfo));
		assertTrue(tap(R.id.btn_getUserInitInfo).endsWith("NickName=开门用户\nRealName=开门用户\nSex=1"));
	}

	@Test
	public void changePhoto() throws Exception {
		login();
		// the button passes no file and sends nothing
		assertEquals("参数错误", tap(R.id.btn_modifyUserPhoto));
		File photo = File.createTempFile("face", ".png");
		// Only a PNG signature and a few bytes: the server stores the multipart part as sent and
		// checks no image.
		Files.write(photo.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2});
		assertEquals("头像上传成功", call(l -> ApiAction.actionModifyUserPhoto(photo.getPath(), l)));
		call(ApiAction::actionGetUserInitInfo);
		// The path is built from user id 1 and the uploaded file name, and reaches the pool only
		// after the user info is fetched again.
		assertEquals("/photos/1/" + photo.getName(), DataPool.getInstance().getUserInfo().getPhoto());
	}

	@Test
	public void recoverForgottenPassword() {
		type(R.id.tv_phone, PHONE);
		tap(R.id.btn_pwdForget);
		type(R.id.tv_verify_code, server.smsCode(PHONE));
		type(R.id.tv_password, "newpass1");
		assertEquals("密码已重置，请重新登录", tap(R.id.btn_pwdFind));
		assertEquals("登录成功", tap(R.id.btn_login));
	}

	@Test
	public void newestAppVersion() {
		VersionEntity version = (VersionEntity) call(ApiAction::actionGetVersion);
		// assertEquals falls back to identity here, since VersionEntity does not override equals,
		// so the pool must hold this same object.
		assertEquals("1.1", version.getVersion());
		assertEquals(version, DataPool.getInstance().getNewVersion());
	}
}
