/*
 * Checks platform, community and private services with their licenses, temporary licenses and
 * authorizations given to others, mostly through buttons after login. Shown licenses are
 * decrypted, so item_licenes values read id:serial:userId:mac:pin:start:end:check.
 */
package com.ml.server.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ServiceJobsTest extends AppTestBase {

	static final String AUTHNUM = "EDAF22B5A5C84ED5A71B683510ED0DF2";

	@Test
	public void platformServiceList() {
		// No login: the server lists every service with the matching items of every community.
		String shown = tap(R.id.btn_getServiceList);
		assertTrue(shown.startsWith("is_community=1\ncategory_id=1\ncategory_name=门禁\n   item_id=170\n   item_name=北门\n"
				+ "      item_type_id=1\n      item_type_name=门禁机\n   item_id=504\n"));
		// Private devices belong to users rather than communities, so no item lines follow the 门锁
		// category.
		assertTrue(shown.contains("category_name=门锁\n\n"));
	}

	@Test
	public void addACommunityService() {
		login();
		// The server opens a service for 365 days from now and refuses a second one for the same
		// community and service.
		assertEquals("服务开通成功", tap(R.id.btn_addUserServiceForCommunity));
		assertTrue(tap(R.id.btn_getUserServiceForCommunity).contains("serviceID=1\nserviceName=小区门禁\nIs_generable=1\n"));
		// a service is added once
		assertEquals("已开通该服务", tap(R.id.btn_addUserServiceForCommunity));
	}

	@Test
	public void communityServicesWithDecryptedLicenses() {
		login();
		String shown = tap(R.id.btn_getUserServiceForCommunity);
		// Here the MAC 00:1A:2B:3C:01:71 itself holds colons, followed by pin 1710 and the
		// service's start 1483200000 and end 1893427200.
		assertTrue(shown.contains("   item_licenes=171:D0171:1:00:1A:2B:3C:01:71:1710:1483200000:1893427200:"));
		assertTrue(shown.contains("   item_licenes=173:D0173:1:"));
	}

	@Test
	public void temporaryCommunityLicenseSingleAndBatch() {
		login();
		assertTrue(tap(R.id.btn_addUserServiceLicenseForCommunity).matches("Code=\\d{8}"));
		assertEquals("批量生成用户小区服务临时授权成功", tap(R.id.btn_batchAddUserServiceLicenseForCommunity));
		String authorized = tap(R.id.btn_getUserServiceLicenseForAuthorize);
		assertTrue(authorized.contains("devicename=1单元门\n"));
		// The batch grant lists its devices joined by commas.
		assertTrue(authorized.contains("devicename=1单元门,2单元门\n"));
	}

	@Test
	public void communityTemporaryLicenses() {
		login();
		tap(R.id.btn_addUserServiceLicenseForCommunity);
		String shown = tap(R.id.btn_getUserServiceLicenseForCommunity);
		assertTrue(shown.startsWith("Community_id=17\nCommunity_name=阳光花园\nserviceID=4\n"));
		assertTrue(shown.contains("   item_licenes=171:D0171:1:00:1A:2B:3C:01:71:1710:"));
		assertFalse(shown.contains("faile"));
	}

	@Test
	public void privateDeviceAddRenameRepinDelete() {
		login();
		// New private devices take the highest item id in the data plus one, which the checks
		// below expect to be 1366.
		assertEquals("设备添加成功", tap(R.id.btn_addUserServiceItemForPrivate));
		assertEquals("设备修改成功", tap(R.id.btn_modifyUserServiceItemForPrivate));
		assertEquals("设备修改成功", tap(R.id.btn_modifyUserServiceLicenseForPrivate));
		assertEquals("设备删除成功", tap(R.id.btn_deleteUserServiceItemForPrivate));
		String shown = tap(R.id.btn_getUserServiceForPrivate);
		assertTrue(shown.contains("item_id=1366\n   item_name=mydoor\n"));
		assertTrue(shown.contains("item_id=1365\n   item_name=我的大门\n"));
		assertTrue(shown.contains("item_licenes=505:A1B2C3D4E5F6:1:A1B2C3D4E5F6:12345678:"));
		assertFalse(shown.contains("item_id=178\n"));
		// the deleted device is gone from the server too
		assertEquals("设备不存在", tap(R.id.btn_deleteUserServiceItemForPrivate));
	}

	@Test
	public void privateDevicesWithDecryptedLicenses() {
		login();
		// Private services show no end time and status 1; their license puts the serial number
		// where a MAC goes, and 0 for start and end.
		assertTrue(tap(R.id.btn_getUserServiceForPrivate).startsWith("serviceID=2\nserviceName=私人门锁\nIs_generable=1\n"
				+ "End_time=\nStatus=1\n   item_id=505\n   item_name=家门\n   item_is_share=0\n"
				+ "   item_licenes=505:A1B2C3D4E5F6:1:A1B2C3D4E5F6:1234:0:0:"));
	}

	@Test
	public void temporaryPrivateLicense() {
		login();
		assertTrue(tap(R.id.btn_addUserServiceLicenseForPrivate).matches("Code=\\d{8}"));
	}

	@Test
	public void privateTemporaryLicenses() {
		login();
		tap(R.id.btn_addUserServiceLicenseForPrivate);
		String shown = tap(R.id.btn_getUserServiceLicenseForPrivate);
		// Temporary license lists always show Is_generable=0 and carry the grant's own times
		// instead of 0:0.
		assertTrue(shown.startsWith("serviceID=2\nserviceName=私人门锁\nIs_generable=0\n"));
		assertTrue(shown.contains("   item_licenes=505:A1B2C3D4E5F6:1:A1B2C3D4E5F6:1234:"));
	}

	@Test
	public void authorizedDevicesAndRevokingOne() {
		login();
		// username is the holder's nickname, or the phone when no account has that phone.
		assertEquals("endtime=1893427200\nusername=13700000000\nphone=13700000000\ndevicename=南门\nauthnum=" + AUTHNUM
				+ "\nserviceid=1\nis_share=0\n\n", tap(R.id.btn_getUserServiceLicenseForAuthorize));
		assertEquals("授权已撤销", tap(R.id.btn_deleteUserServiceLicenseForAuthorize));
		assertEquals("", tap(R.id.btn_getUserServiceLicenseForAuthorize));
		// The revoked authnum is gone, so revoking it again is refused.
		assertEquals("授权不存在", tap(R.id.btn_deleteUserServiceLicenseForAuthorize));
	}
}
