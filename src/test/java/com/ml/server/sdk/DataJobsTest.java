/*
 * Reports usage and abnormal data for items, singly through buttons and in batches through the
 * list entities, then reads the counts back for one item. use() and abnormal() each build one
 * report of string fields, abnormal() always with the value 电池欠压. Reports live only in server
 * memory and are cleared whenever AppTestBase reloads the data.
 */
package com.ml.server.sdk;

import static org.junit.Assert.assertEquals;

import com.ml.server.sdk.api.ApiAction;
import com.ml.server.sdk.entity.ItemDataEntity;
import com.ml.server.sdk.entity.ServiceAbnormalDataEntity;
import com.ml.server.sdk.entity.ServiceAbnormalDataListEntity;
import com.ml.server.sdk.entity.ServiceDataEntity;
import com.ml.server.sdk.entity.ServiceDataListEntity;

import org.junit.Test;

import java.util.List;

public class DataJobsTest extends AppTestBase {

	static ServiceDataEntity use(String time, String community, String service, String item, String status) {
		ServiceDataEntity data = new ServiceDataEntity();
		data.setTime(time);
		data.setCommunity_id(community);
		data.setService_id(service);
		data.setItem_id(item);
		data.setStatus(status);
		return data;
	}

	static ServiceAbnormalDataEntity abnormal(String time, String community, String service, String item, String key) {
		ServiceAbnormalDataEntity data = new ServiceAbnormalDataEntity();
		data.setTime(time);
		data.setCommunity_id(community);
		data.setService_id(service);
		data.setItem_id(item);
		data.setKey(key);
		data.setValue("电池欠压");
		return data;
	}

	@Test
	public void reportUsageDataSingleAndBatch() {
		login();
		assertEquals("已上报1条数据", tap(R.id.btn_addUserServiceDataForPrivate));
		assertEquals("已上报1条数据", tap(R.id.btn_addUserServiceDataForCommunity));
		ServiceDataListEntity batch = new ServiceDataListEntity();
		// Item 505 is a private device of service 2; the server checks every element before
		// keeping any, so one wrong service_id rejects the whole batch.
		batch.setData(List.of(use("1500000000", "19", "2", "505", "1"), use("1500000100", "19", "2", "505", "0")));
		assertEquals("已上报2条数据", call(l -> ApiAction.actionBatchAddUserServiceDataForPrivate(batch, l)));
		// setData replaces the list, so the same wrapper carries the community batch for item 504
		// of service 1 in community 19.
		batch.setData(List.of(use("1500000000", "19", "1", "504", "1"), use("1500000100", "19", "1", "504", "1")));
		assertEquals("已上报2条数据", call(l -> ApiAction.actionBatchAddUserServiceDataForCommunity(batch, l)));
	}

	@Test
	public void reportAbnormalDataSingleAndBatch() {
		login();
		assertEquals("已上报1条数据", tap(R.id.btn_addUserServiceAbnormalDataForPrivate));
		assertEquals("已上报1条数据", tap(R.id.btn_addUserServiceAbnormalDataForCommunity));
		ServiceAbnormalDataListEntity batch = new ServiceAbnormalDataListEntity();
		batch.setData(List.of(abnormal("1500000000", "19", "2", "505", "1001"), abnormal("1500000100", "19", "2", "505", "1003")));
		assertEquals("已上报2条数据", call(l -> ApiAction.actionBatchAddUserServiceAbnormalDataForPrivate(batch, l)));
		batch.setData(List.of(abnormal("1500000000", "19", "1", "504", "1002")));
		// The reply counts the reports kept, so a one-element batch gives 已上报1条数据.
		assertEquals("已上报1条数据", call(l -> ApiAction.actionBatchAddUserServiceAbnormalDataForCommunity(batch, l)));
	}

	@Test
	public void usageFiguresOfAnItem() {
		login();
		ServiceDataListEntity uses = new ServiceDataListEntity();
		uses.setData(List.of(use("1400000000", "19", "2", "505", "1"), use("1500000000", "19", "2", "505", "1"),
				use("1500000100", "19", "2", "505", "0")));
		call(l -> ApiAction.actionBatchAddUserServiceDataForPrivate(uses, l));
		ServiceAbnormalDataListEntity abnormals = new ServiceAbnormalDataListEntity();
		abnormals.setData(List.of(abnormal("1500000050", "19", "2", "505", "1001"), abnormal("1500000200", "19", "2", "505", "1003")));
		call(l -> ApiAction.actionBatchAddUserServiceAbnormalDataForPrivate(abnormals, l));

		// the report of 1400000000 is before the dates
		ItemDataEntity data = (ItemDataEntity) call(l -> ApiAction.actionGetUserItemDataForPrivate(505, "1487303948", "1600000000", l));
		// Within 1487303948 to 1600000000 the uses are 1500000000 with status 1 and 1500000100
		// with status 0: two uses, one failed, and the last one sets the time and status.
		assertEquals("2", data.getUse_count());
		assertEquals("1", data.getUse_fail_count());
		// Both abnormal reports, 1500000050 and 1500000200, fall inside the dates.
		assertEquals("2", data.getAbnormal_count());
		assertEquals("1500000100", data.getLast_use_time());
		assertEquals("0", data.getStatus());
		// The abnormal list holds only the latest report within the dates, the one at 1500000200
		// with key 1003.
		assertEquals("1003", data.getAbnormal().get(0).getKey());
		assertEquals("私人门锁", data.getService_name());

		tap(R.id.btn_addUserServiceDataForCommunity);
		// With no dates the server counts every report of item 504, here only the one the button
		// just made, with status 1.
		data = (ItemDataEntity) call(l -> ApiAction.actionGetUserItemDataForCommunity(19, 504, null, null, l));
		assertEquals("1", data.getUse_count());
		assertEquals("1", data.getStatus());
	}
}
