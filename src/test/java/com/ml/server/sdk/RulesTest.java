/*
 * Checks where requests are refused: ApiAction's own checks, the screen's checks for login, user
 * info and current community, the server's refusals, license decryption with the login key, and
 * the crash handler. recordHandedOn installs its handler before any app of this class starts, so
 * crashes handed on can be asserted.
 */
package com.ml.server.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ml.server.sdk.Data.DataPool;
import com.ml.server.sdk.Data.SmsType;
import com.ml.server.sdk.api.ApiAction;
import com.ml.server.sdk.application.ActivityManager;
import com.ml.server.sdk.entity.BasicTradeEntity;
import com.ml.server.sdk.entity.UserServiceEntity;

import org.junit.BeforeClass;
import org.junit.Test;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Base64;
import java.util.List;

public class RulesTest extends AppTestBase {

	static Throwable handedOn;

	/** The default handler that the apps of these tests save and hand crashes on to. */
	@BeforeClass
	public static void recordHandedOn() {
		Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn = ex);
	}

	String text(int id) {
		return activity.getString(id);
	}

	@Test
	public void apiActionChecksRefuseBeforeAnyRequest() {
		assertEquals("FAIL:" + text(R.string.main_error_phone_empty), call(l -> ApiAction.actionGetSmsCode(SmsType.REGISTER, "", l)));
		// 2381234567 has ten digits and starts with 2, so it fails the phone format.
		assertEquals("FAIL:" + text(R.string.main_error_phone_invalid), call(l -> ApiAction.actionGetSmsCode(SmsType.REGISTER, "2381234567", l)));
		assertEquals("FAIL:" + text(R.string.main_error_params_password), call(l -> ApiAction.actionUserLogin(PHONE, "12", null, null, l)));
		assertEquals("FAIL:" + text(R.string.main_error_params_error), call(l -> ApiAction.actionUserRegister(PHONE, "123456", PASSWORD, null, l)));
		assertEquals("FAIL:" + text(R.string.main_error_not_login), call(l -> ApiAction.actionModifyUserInfo("a", "b", "1", l)));
		assertEquals("FAIL:" + text(R.string.main_error_params), call(l -> ApiAction.actionGetCommunityBasic(0, l)));
		assertEquals("FAIL:" + text(R.string.main_error_params), call(ApiAction::actionGetUserInitInfo));
	}

	@Test
	public void screenChecksLoginUserInfoAndCurrentCommunity() {
		assertEquals("请先登录", tap(R.id.btn_getCommunityList));
		assertEquals("请先登录", tap(R.id.btn_registerAppPush));
		type(R.id.tv_phone, PHONE);
		type(R.id.tv_password, PASSWORD);
		tap(R.id.btn_login);
		// After login but before the user info is fetched, buttons that need the user's id stop at
		// the screen.
		assertEquals("请先获取用户信息", tap(R.id.btn_addUserBoundRoomList));
		assertEquals("请先获取用户信息", tap(R.id.btn_getcCommunityBeOverdue));
		assertEquals("请设置您当前所在的小区", tap(R.id.btn_getCommunityNoticeList));
		assertEquals("请先获取小区列表", tap(R.id.btn_setCurrentCommunity));
		assertEquals("请输入短信验证码", tap(R.id.btn_register));
	}

	@Test
	public void serverRefusalsReachTheListener() {
		type(R.id.tv_phone, PHONE);
		type(R.id.tv_password, "wrong-pass");
		assertEquals("账号或密码错误", tap(R.id.btn_login));
		// an account can be registered once
		assertEquals("该手机号已注册", tap(R.id.btn_get_sms_code));
		type(R.id.tv_phone, "13900003333");
		assertEquals("该手机号未注册", tap(R.id.btn_pwdForget));
		tap(R.id.btn_get_sms_code);
		String code = server.smsCode("13900003333");
		// If the real code happens to be 000000, 111111 is typed instead, so the typed code is
		// always wrong.
		type(R.id.tv_verify_code, code.equals("000000") ? "111111" : "000000");
		assertEquals("短信验证码错误", tap(R.id.btn_register));
		type(R.id.tv_verify_code, code);
		// The BasicTrade of this SMS request is kept so it can be put back after registering, to
		// try the used code again.
		BasicTradeEntity trade = DataPool.getInstance().getBasicTrade();
		assertEquals("注册成功", tap(R.id.btn_register));
		// registering gives user info but no login
		assertEquals("FAIL:请先登录", call(l -> ApiAction.actionModifyUserPassword("123456", l)));
		// a code serves once
		DataPool.getInstance().setBasicTrade(trade);
		// The server deletes an SMS record once registration uses it, so the same record now gives
		// this message.
		assertEquals("请重新获取短信验证码", tap(R.id.btn_register));

		login();
		assertEquals("FAIL:小区不存在", call(l -> ApiAction.actionGetCommunityBasic(99, l)));
		// Item 504 is in community 19, as DataJobsTest reports, so community 17 has no such item.
		assertEquals("FAIL:服务项不存在", call(l -> ApiAction.actionGetUserItemDataForCommunity(17, 504, null, null, l)));
		// Granting needs a community service of the user that has not ended, and service 1 in
		// community 19 has none here.
		assertEquals("FAIL:未开通该服务或服务已过期",
				call(l -> ApiAction.actionAddUserServiceLicenseForCommunity(19, 1, true, 504, PHONE, 5, false, l)));
		DataPool.getInstance().getUserToken().setReset_token("stale");
		// Any reset token other than the one the login returned makes the server refuse the
		// password change.
		assertEquals("重置令牌无效", tap(R.id.btn_modifyUserPassword));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void licenseDecryptsOnlyWithTheLoginKey() throws Exception {
		login();
		List<UserServiceEntity> services = (List<UserServiceEntity>) call(l -> ApiAction.actionGetUserServiceForCommunity(17, l));
		// The license is Base64 of a 16-byte IV and AES-256/CBC text under the login's
		// private_key; the plain text begins with item id, serial and user id, here 171, D0171 and
		// 1.
		String license = services.get(0).getItem().get(0).getLicense();
		String key = DataPool.getInstance().getUserToken().getPrivate_key();
		assertTrue(new String(new AES256Utils().decrypt(license, key), "UTF-8").startsWith("171:D0171:1:"));

		byte[] other = Base64.getDecoder().decode(key);
		other[0] ^= 1;
		String plain;
		try {
			plain = new String(new AES256Utils().decrypt(license, Base64.getEncoder().encodeToString(other)), "UTF-8");
		} catch (Exception e) {
			// A wrong key may throw or return other bytes; either way the text must not start with
			// 171:.
			plain = "faile";
		}
		assertFalse(plain.startsWith("171:"));
	}

	@Test
	public void base64Check() {
		assertEquals("1:::583:1491440986", tap(R.id.btn_base64));
	}

	@Test
	public void crashRecordNamesTheActivityInFront() throws Exception {
		RuntimeException crash = new RuntimeException("boom");
		Thread thread = new Thread(() -> {
			throw crash;
		});
		// A new thread's uncaught exception goes to the default handler; join waits until that
		// handler has run before the checks.
		thread.start();
		thread.join();
		assertTrue(crash.getSuppressed()[0].getMessage().endsWith("TestActivity"));
		assertSame(crash, handedOn);

		// with no activity in front the crash is still handed on
		Field current = ActivityManager.class.getDeclaredField("current");
		current.setAccessible(true);
		// An empty WeakReference in ActivityManager's private field current makes it see no
		// activity in front, as before any activity is shown.
		current.set(ActivityManager.getInstance(), new WeakReference<Activity>(null));
		RuntimeException early = new RuntimeException("early");
		thread = new Thread(() -> {
			throw early;
		});
		thread.start();
		thread.join();
		assertSame(early, handedOn);
		assertEquals(0, early.getSuppressed().length);
	}
}
