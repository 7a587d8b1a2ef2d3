/*
 * Keeps one process-wide store of server results that screens write and read through plain setters
 * and getters. getInstance creates the single instance lazily under the class lock. init stores
 * the application context; until it runs, getContext falls back to BaseApplication.mContext for
 * the package name, version name and device ID. Buildings are cached per community ID and rooms
 * per "communityId:buildingId" string, so each set call replaces the list under its key. No field
 * other than the instance itself is guarded by a lock.
 */
package com.ml.server.sdk.Data;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.ml.server.sdk.application.BaseApplication;
import com.ml.server.sdk.entity.BasicTradeEntity;
import com.ml.server.sdk.entity.BuildingEntity;
import com.ml.server.sdk.entity.CityEntity;
import com.ml.server.sdk.entity.CommunityEntity;
import com.ml.server.sdk.entity.LicenseEntity;
import com.ml.server.sdk.entity.RoomEntity;
import com.ml.server.sdk.entity.ServiceEntity;
import com.ml.server.sdk.entity.UserInfoEntity;
import com.ml.server.sdk.entity.UserTokenEntity;
import com.ml.server.sdk.entity.VersionEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: DataPool
 * @Description: 全局数据池，保存接口返回的数据供界面读取
 */
public class DataPool {

	/**
	 * Created by the first getInstance call and then kept for the life of the process.
	 */
	private static DataPool instance = null;

	private Context mContext;

	// 基础交易（短信验证码）
	private BasicTradeEntity basicTrade;
	// 用户令牌
	private UserTokenEntity userToken;
	// 用户信息
	private UserInfoEntity userInfo;
	// 开服城市列表
	private List<CityEntity> cityList;
	// 平台服务列表
	private List<ServiceEntity> serviceList;
	// 社区列表
	private List<CommunityEntity> communityList;
	// 当前社区
	private CommunityEntity currentCommunity;
	// 社区楼栋列表（按社区ID）
	private Map<Long, List<BuildingEntity>> buildingList = new HashMap<Long, List<BuildingEntity>>();
	// 楼栋房屋列表（按社区ID和楼栋ID）
	private Map<String, List<RoomEntity>> roomList = new HashMap<String, List<RoomEntity>>();
	// 最近生成的临时授权
	private LicenseEntity lastLicense;
	// 最新版本
	private VersionEntity newVersion;

	public static synchronized DataPool getInstance() {
		if (instance == null) {
			instance = new DataPool();
		}
		return instance;
	}

	public void init(Context context) {
		// Keeps the application context rather than the one passed in, so this long-lived
		// singleton holds no reference to an Activity.
		mContext = context.getApplicationContext();
	}

	/**
	 * 未初始化时（如未登录即检查版本）使用应用的全局Context
	 */
	private Context getContext() {
		return (mContext != null) ? mContext : BaseApplication.mContext;
	}

	public String getPackageName() {
		return getContext().getPackageName();
	}

	public String getVersionName() {
		try {
			// Reads versionName from the package info of this app's own package name.
			return getContext().getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Reached only when the package lookup throws NameNotFoundException, so callers get an
		// empty string instead of null.
		return "";
	}

	/**
	 * 设备标识：Android为本应用提供的设备ID
	 */
	public String getImei() {
		try {
			// ANDROID_ID may be null, which is mapped to an empty string; any exception thrown by
			// the lookup also yields an empty string.
			String id = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
			return (id != null) ? id : "";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public BasicTradeEntity getBasicTrade() {
		return basicTrade;
	}

	public void setBasicTrade(BasicTradeEntity basicTrade) {
		this.basicTrade = basicTrade;
	}

	public UserTokenEntity getUserToken() {
		return userToken;
	}

	public void setUserToken(UserTokenEntity userToken) {
		this.userToken = userToken;
	}

	public UserInfoEntity getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfoEntity userInfo) {
		this.userInfo = userInfo;
	}

	public List<CityEntity> getCityList() {
		return cityList;
	}

	public void setCityList(List<CityEntity> cityList) {
		this.cityList = cityList;
	}

	public List<ServiceEntity> getServiceList() {
		return serviceList;
	}

	public void setServiceList(List<ServiceEntity> serviceList) {
		this.serviceList = serviceList;
	}

	public List<CommunityEntity> getCommunityList() {
		return communityList;
	}

	public void setCommunityList(List<CommunityEntity> communityList) {
		this.communityList = communityList;
	}

	public CommunityEntity getCurrentCommunity() {
		return currentCommunity;
	}

	public void setCurrentCommunity(CommunityEntity currentCommunity) {
		this.currentCommunity = currentCommunity;
	}

	public List<BuildingEntity> getBuildingList(long communityId) {
		// Returns null when no list has been stored for this community.
		return buildingList.get(communityId);
	}

	public void setBuildingList(long communityId, List<BuildingEntity> buildings) {
		buildingList.put(communityId, buildings);
	}

	public List<RoomEntity> getRoomList(long communityId, long buildingId) {
		// Key example: community 12 with building 3 gives "12:3"; the colon keeps this apart from
		// community 1 with building 23, which gives "1:23".
		return roomList.get(communityId + ":" + buildingId);
	}

	public void setRoomList(long communityId, long buildingId, List<RoomEntity> rooms) {
		// Stores under the same composed key that getRoomList reads, so both methods must keep
		// building it the same way.
		roomList.put(communityId + ":" + buildingId, rooms);
	}

	public LicenseEntity getLastLicense() {
		return lastLicense;
	}

	public void setLastLicense(LicenseEntity lastLicense) {
		this.lastLicense = lastLicense;
	}

	public VersionEntity getNewVersion() {
		return newVersion;
	}

	public void setNewVersion(VersionEntity newVersion) {
		this.newVersion = newVersion;
	}
}
