package com.ml.server.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AccountJobsTest extends AppTestBase {

	@Test
	public void logInAndOut() {
		type(R.id.tv_phone, PHONE);
		type(R.id.tv_password, PASSWORD);
		assertEquals("登录成功", tap(R.id.btn_login));
		assertTrue(tap(R.id.btn_getUserInitInfo).contains("Account=" + PHONE));
		assertEquals("登出成功", tap(R.id.btn_logout));
	}
}
