/*
 * Describes one community: its numeric id, name, location, offered services, building list and
 * notice list. The building and notice setters clear the list they replace before storing the new
 * one. setService and the scalar setters simply assign.
 */
package com.ml.server.sdk.entity;

import java.util.List;

/**
 * @ClassName: CommunityEntity
 * @Description: 社区信息
 */
public class CommunityEntity {

    // 社区ID
	private long id;

    // 社区名字
	private String name;

    // 社区地理位置
	private LocationEntity location;

    // 社区服务
	private List<ServiceEntity> service;

	// 社区（非住户）结构信息
	private List<BuildingEntity> buildingList;

    // 发布的公告列表
	private List<NoticeEntity> noticeList;


	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public LocationEntity getLocation() {
		return location;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLocation(LocationEntity location) {
		this.location = location;
	}

	public List<ServiceEntity> getService() {
		return service;
	}

	public void setService(List<ServiceEntity> service) {
		this.service = service;
	}

	public List<BuildingEntity> getBuildingList() {
		return buildingList;
	}

	public void setBuildingList(List<BuildingEntity> buildingList) {
		// Clearing the old list first empties it for every other holder of that list. If the
		// argument is that same list, it ends up stored empty.
		if (this.buildingList != null) {
			this.buildingList.clear();
		}
		this.buildingList = buildingList;
	}

	public List<NoticeEntity> getNoticeList() {
		return noticeList;
	}

	public void setNoticeList(List<NoticeEntity> noticeList) {
		if (this.noticeList != null) {
			this.noticeList.clear();
		}
		this.noticeList = noticeList;
	}

}
