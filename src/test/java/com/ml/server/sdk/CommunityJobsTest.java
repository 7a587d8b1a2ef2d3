/*
 * Checks the city, community, building, room, notice and room-binding buttons against the loaded
 * data, which includes communities 17 and 19.
 */
package com.ml.server.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ml.server.sdk.api.ApiAction;
import com.ml.server.sdk.entity.CommunityEntity;

import org.junit.Test;

import java.util.List;

public class CommunityJobsTest extends AppTestBase {

	@Test
	public void cityList() {
		// Cities need no login, as the server answers this request without a token.
		assertEquals("福州市(350100)\n厦门市(350200)\n", tap(R.id.btn_getCityList));
	}

	@Test
	public void communityListByNameAreaCodeAndLocation() {
		login();
		assertEquals("阳光花园(17)\n", tap(R.id.btn_getCommunityList));
		// The name matches as a substring and the server does not filter by location, so only
		// community 19 is found.
		List<?> found = (List<?>) call(l -> ApiAction.actionGetCommunityList("118.08,24.47", "海景", null, l));
		assertEquals(19, ((CommunityEntity) found.get(0)).getId());
		assertEquals(1, found.size());
	}

	@Test
	public void arrearsCheckWithoutLogin() {
		type(R.id.tv_phone, PHONE);
		// No login needed: the server finds the user by account and marks a community 1 once any
		// of its services has ended; out_of_date is the highest mark.
		assertEquals("out_of_date=1\nCommunity_id=17   Is_invalid=0\nCommunity_id=19   Is_invalid=1\n",
				tap(R.id.btn_getcCommunityBeOverdue));
	}

	@Test
	public void communityDetails() {
		login();
		assertEquals("小区名称=阳光花园\n小区代码=17\n坐标经度=119.296\n坐标纬度=26.074", tap(R.id.btn_getCommunityBasic));
	}

	@Test
	public void buildingsOfACommunity() {
		login();
		assertEquals("1号楼(22)\n2号楼(23)\n", tap(R.id.btn_getCommunityBuildingList));
	}

	@Test
	public void roomsOfABuilding() {
		login();
		assertTrue(tap(R.id.btn_getCommunityRoomList).startsWith("房号ID=2469   房号名称=101   房号编码=22-0101   房间状态=0\n"));
	}

	@Test
	public void chooseTheCurrentCommunity() {
		login();
		tap(R.id.btn_getCommunityList);
		assertEquals("设置当前所在小区成功", tap(R.id.btn_setCurrentCommunity));
		assertEquals("FAIL:参数错误", call(l -> ApiAction.actionSetCurrentCommunity(99, l)));
	}

	@Test
	public void noticesOfACommunity() {
		login();
		tap(R.id.btn_getCommunityList);
		tap(R.id.btn_setCurrentCommunity);
		String shown = tap(R.id.btn_getCommunityNoticeList);
		// The server sorts notices newest first and returns ten per page.
		assertTrue(shown.startsWith("物业费调整(33)-"));
		assertEquals(3, shown.split("\n").length);
		// only the notices within the dates
		List<?> between = (List<?>) call(l -> ApiAction.actionGetCommunityNoticeList(17, "1495000000", "1600000000", 1, l));
		assertEquals(1, between.size());
	}

	@Test
	public void bindListAndUnbindARoom() {
		login();
		assertEquals("房号绑定成功", tap(R.id.btn_addUserBoundRoomList));
		assertEquals(" ID=2469 Code=22-0101 Room=101", tap(R.id.btn_getUserBoundRoomList));
		// The status becomes 1 because a room counts as taken once any user has bound it.
		assertTrue(tap(R.id.btn_getCommunityRoomList).contains("房间状态=1"));
		assertEquals("房号解绑成功", tap(R.id.btn_deleteUserBoundRoomList));
		// An empty list gives an empty toast, which tap() returns as an empty string, not null.
		assertEquals("", tap(R.id.btn_getUserBoundRoomList));
	}
}
