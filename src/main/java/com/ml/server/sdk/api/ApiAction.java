/*
 * Wraps the client's remote calls in static methods that check their arguments, build a request
 * parameter map and pass it to the ApiImpl singleton along with a callback. When a check fails,
 * the caller's listener gets a localized message read through mContext and the method returns
 * without sending a request. On success many wrappers first store the decoded response in the
 * DataPool singleton (version, SMS transaction, lists, login token, user info, last license) and
 * then forward it, so later calls can read that shared state. Some calls depend on this order.
 * Registration and password recovery need the transaction stored by actionGetSmsCode,
 * actionGetUserInitInfo needs the token stored by actionUserLogin, and most user-scoped calls need
 * cached user info with a positive id.
 */
package com.ml.server.sdk.api;

import com.ml.server.sdk.R;
import com.ml.server.sdk.Data.DataPool;
import com.ml.server.sdk.Data.RoleType;
import com.ml.server.sdk.Data.SmsType;
import com.ml.server.sdk.api.ApiInterface.IRequestListener;
import com.ml.server.sdk.application.BaseApplication;
import com.ml.server.sdk.entity.AuthorizeServiceEntity;
import com.ml.server.sdk.entity.BasicTradeEntity;
import com.ml.server.sdk.entity.BuildingEntity;
import com.ml.server.sdk.entity.CityEntity;
import com.ml.server.sdk.entity.CommunityBeOverdueEntity;
import com.ml.server.sdk.entity.CommunityEntity;
import com.ml.server.sdk.entity.CommunityServiceEntity;
import com.ml.server.sdk.entity.CommunityStructureEntity;
import com.ml.server.sdk.entity.LicenseEntity;
import com.ml.server.sdk.entity.NoticeEntity;
import com.ml.server.sdk.entity.PushEntity;
import com.ml.server.sdk.entity.RoomEntity;
import com.ml.server.sdk.entity.ServiceAbnormalDataEntity;
import com.ml.server.sdk.entity.ServiceAbnormalDataListEntity;
import com.ml.server.sdk.entity.ServiceDataEntity;
import com.ml.server.sdk.entity.ServiceDataListEntity;
import com.ml.server.sdk.entity.ServiceEntity;
import com.ml.server.sdk.entity.UserInfoEntity;
import com.ml.server.sdk.entity.UserServiceEntity;
import com.ml.server.sdk.entity.UserTokenEntity;
import com.ml.server.sdk.entity.VersionEntity;
import com.ml.server.sdk.util.FileUtil;
import com.ml.server.sdk.util.JsonUtil;
import com.ml.server.sdk.util.StringUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.mime.TypedFile;

/**
 * All members are static; the unqualified mContext used for every validation message is reached
 * through BaseApplication.
 */
public class ApiAction extends BaseApplication {
	/**
	 * 获取最新版本
	 * 
	 * @param listener
	 */
	public static void actionGetVersion(final IRequestListener<Object> listener) {
		// The request carries the installed version name and package name read from DataPool, plus
		// the fixed client_type 3, the same value that push registration and user registration
		// send.
		Map<String, Object> reqParams = new HashMap<String, Object>();
		reqParams.put("version", DataPool.getInstance().getVersionName());
		reqParams.put("client_type", 3);
		reqParams.put("package", DataPool.getInstance().getPackageName());
		// The wrapper casts the response to VersionEntity and stores it with setNewVersion before
		// the caller's onSuccess runs, so the caller can already read it from DataPool. A failure
		// message is passed through unchanged. A null listener is allowed, because every wrapper
		// in this class checks it before each call.
		ApiImpl.getInstance().getVersion(reqParams,
				new IRequestListener<Object>() {
					@Override
					public void onFailure(String msg) {
						if (listener != null) {
							listener.onFailure(msg);
						}
					}

					@Override
					public void onSuccess(Object response) {
						VersionEntity data = (VersionEntity) response;
						DataPool.getInstance().setNewVersion(data);
						if (listener != null) {
							listener.onSuccess(data);
						}
					}
				});
	}

	// *******************************************************
	// 应用推送
	// *******************************************************
	/**
	 * 注册应用服务推送
	 * 
	 * @param listener
	 */
	public static void actionRegisterAppPush(PushEntity pushData,
			IRequestListener<Object> listener) {
		// pushData must be non-null because its getters are called directly. The four ids are
		// copied field by field, and the IMEI comes from DataPool rather than from pushData.
		Map<String, Object> reqParams = new HashMap<String, Object>();
		reqParams.put("app_id", pushData.getApp_id());
		reqParams.put("user_id", pushData.getUser_id());
		reqParams.put("channel_id", pushData.getChannel_id());
		reqParams.put("request_id", pushData.getRequest_id());
		reqParams.put("client_type", 3);
		reqParams.put("imei", DataPool.getInstance().getImei());
		// The caller's listener goes straight to ApiImpl, so nothing is cached here and the
		// response arrives in whatever form ApiImpl delivers it.
		ApiImpl.getInstance().registerPush(reqParams, listener);
	}

	/**
	 * 获取验证码(用户自助)
	 * 
	 * @param type
	 *            请求类型
	 * @param phone
	 *            电话号码
	 * @param listener
	 */
	public static void actionGetSmsCode(SmsType type, String phone,
			final IRequestListener<Object> listener) {
		// The checks run in order and only the first failure is reported. An empty phone gives
		// main_error_phone_empty, and a non-empty phone rejected by StringUtils.isPhoneNumber
		// gives main_error_phone_invalid. A null type is noticed only after the phone has passed
		// both checks.
		String retMsg = "";
		if (StringUtils.isEmpty(phone)) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_phone_empty);
		} else if (!StringUtils.isPhoneNumber(phone)) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_phone_invalid);
		} else if (type == null) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_params);
		}

		// A check that assigned retMsg ends the call here, after notifying the listener, so no
		// request is sent. Every method below ends its validation with this same guard.
		if (!StringUtils.isEmpty(retMsg)) {
			if (listener != null) {
				listener.onFailure(retMsg);
			}
			return;
		}

		Map<String, Object> reqParams = new HashMap<String, Object>();
		reqParams.put("phone", phone);
		// The SMS type is sent as its numeric id from getId(), not as the enum itself.
		reqParams.put("type", type.getId());
		// The BasicTradeEntity stored on success holds the tran_id that actionUserRegister and
		// actionFoundUserPassword require. Each successful call stores its own entity through
		// setBasicTrade, so the later step uses the most recent one.
		ApiImpl.getInstance().getSmsCode(reqParams,
				new IRequestListener<Object>() {
					@Override
					public void onFailure(String msg) {
						if (listener != null) {
							listener.onFailure(msg);
						}
					}

					@Override
					public void onSuccess(Object response) {
						BasicTradeEntity data = (BasicTradeEntity) response;
						DataPool.getInstance().setBasicTrade(data);
						if (listener != null) {
							listener.onSuccess(data);
						}
					}
				});
	}

	/**
	 * 获取服务列表
	 * 
	 * @param listener
	 */
	public static void actionGetServiceList(
			final IRequestListener<Object> listener) {
		// No parameters are sent (null map). The decoded list is handed to setServiceList before
		// it is forwarded.
		ApiImpl.getInstance().getServiceList(null,
				new IRequestListener<Object>() {
					@Override
					public void onFailure(String msg) {
						if (listener != null) {
							listener.onFailure(msg);
						}
					}

					@Override
					public void onSuccess(Object response) {
						List<ServiceEntity> data = (List<ServiceEntity>) response;
						DataPool.getInstance().setServiceList(data);
						if (listener != null) {
							listener.onSuccess(data);
						}
					}
				});
	}

	/**
	 * 获取开服城市列表
	 * 
	 * @param listener
	 */
	public static void actionGetCityList(final IRequestListener<Object> listener) {
		// This follows the service list pattern: null parameters, and the city list is stored in
		// DataPool before the listener sees it.
		ApiImpl.getInstance().getCityList(null, new IRequestListener<Object>() {
			@Override
			public void onFailure(String msg) {
				if (listener != null) {
					listener.onFailure(msg);
				}
			}

			@Override
			public void onSuccess(Object response) {
				List<CityEntity> data = (List<CityEntity>) response;
				DataPool.getInstance().setCityList(data);
				if (listener != null) {
					listener.onSuccess(data);
				}
			}
		});
	}

	/**
	 * 获取筛选社区列表
	 * 
	 * @param location
	 * @param name
	 * @param areaCode
	 * @param listener
	 */
	public static void actionGetCommunityList(String location, String name,
			String areaCode, final IRequestListener<Object> listener) {
		// Each filter is added only when it is non-empty, so a call with all three empty sends an
		// empty map. The area code goes under the key area_code.
		Map<String, Object> reqParams = new HashMap<String, Object>();
		if (!StringUtils.isEmpty(location)) {
			reqParams.put("location", location);
		}
		if (!StringUtils.isEmpty(name)) {
			reqParams.put("name", name);
		}
		if (!StringUtils.isEmpty(areaCode)) {
			reqParams.put("area_code", areaCode);
		}
		// The result is stored with setCommunityList, and actionSetCurrentCommunity searches that
		// cached list later.
		ApiImpl.getInstance().getCommunityList(reqParams,
				new IRequestListener<Object>() {
					@Override
					public void onFailure(String msg) {
						if (listener != null) {
							listener.onFailure(msg);
						}
					}

					@Override
					public void onSuccess(Object response) {
						List<CommunityEntity> data = (List<CommunityEntity>) response;
						DataPool.getInstance().setCommunityList(data);
						if (listener != null) {
							listener.onSuccess(data);
						}
					}
				});
	}

	/**
	 * 获取小区基本信息
	 * 
	 * @param communityId
	 * @param listener
	 */
	public static void actionGetCommunityBasic(long communityId,
			final IRequestListener<Object> listener) {
		// Ids below 1 are rejected with main_error_params before any request. For example,
		// communityId 0 fails here and the listener never gets a server answer.
		String retMsg = "";
		if (communityId < 1) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_params);
		}

		if (!StringUtils.isEmpty(retMsg)) {
			if (listener != null) {
				listener.onFailure(retMsg);
			}
			return;
		}

		// A successful fetch also makes this community the current one in DataPool, replacing
		// whatever was selected before.
		ApiImpl.getInstance().getCommunityBasic(communityId, null,
				new IRequestListener<Object>() {
					@Override
					public void onFailure(String msg) {
						if (listener != null) {
							listener.onFailure(msg);
						}
					}

					@Override
					public void onSuccess(Object response) {
						CommunityEntity data = (CommunityEntity) response;
						DataPool.getInstance().setCurrentCommunity(data);
						if (listener != null) {
							listener.onSuccess(data);
						}
					}
				});
	}

	/**
	 * 获取社区楼栋列表
	 * 
	 * @param communityId
	 * @param listener
	 */
	public static void actionGetCommunityBuildingList(long communityId,
			final IRequestListener<Object> listener) {
		// This is the same positive-id guard as in actionGetCommunityBasic.
		String retMsg = "";
		if (communityId < 1) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_params);
		}

		if (!StringUtils.isEmpty(retMsg)) {
			if (listener != null) {
				listener.onFailure(retMsg);
			}
			return;
		}

		// On success the building list is passed to DataPool together with the community id
		// captured from the argument.
		ApiImpl.getInstance().getCommunityBuildingList(communityId, null,
				new IRequestListener<Object>() {
					@Override
					public void onFailure(String msg) {
						if (listener != null) {
							listener.onFailure(msg);
						}
					}

					@Override
					public void onSuccess(Object response) {
						List<BuildingEntity> data = (List<BuildingEntity>) response;
						DataPool.getInstance().setBuildingList(communityId,
								data);
						if (listener != null) {
							listener.onSuccess(data);
						}
					}
				});
	}

	/**
	 * 获取社区房屋列表
	 * 
	 * @param communityId
	 * @param buildingId
	 * @param listener
	 */
	public static void actionGetCommunityRoomList(long communityId,
			long buildingId, final IRequestListener<Object> listener) {
		// Only the community id is checked. buildingId is passed through as given, so a value such
		// as 0 still reaches the request.
		String retMsg = "";
		if (communityId < 1) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_params);
		}

		if (!StringUtils.isEmpty(retMsg)) {
			if (listener != null) {
				listener.onFailure(retMsg);
			}
			return;
		}

		// On success the room list is handed to DataPool with both ids captured from the
		// arguments.
		ApiImpl.getInstance().getCommunityRoomList(communityId, buildingId,
				null, new IRequestListener<Object>() {
					@Override
					public void onFailure(String msg) {
						if (listener != null) {
							listener.onFailure(msg);
						}
					}

					@Override
					public void onSuccess(Object response) {
						List<RoomEntity> data = (List<RoomEntity>) response;
						DataPool.getInstance().setRoomList(communityId,
								buildingId, data);
						if (listener != null) {
							listener.onSuccess(data);
						}
					}
				});
	}

	/**
	 * 设置当前社区
	 * 
	 * @param communityId
	 * @param listener
	 */
	public static void actionSetCurrentCommunity(long communityId,
			IRequestListener<Object> listener) {
		// This method selects a community without any request. The id must be positive, and a
		// community list must already be cached, for example by actionGetCommunityList.
		String retMsg = "";
		if (communityId < 1) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_params);
		}

		if (!StringUtils.isEmpty(retMsg)) {
			if (listener != null) {
				listener.onFailure(retMsg);
			}
			return;
		}

		// A null cached list gives main_error_community_list_empty. An empty but non-null list
		// passes this check and ends in the main_error_params failure at the bottom.
		if (DataPool.getInstance().getCommunityList() == null) {
			if (listener != null) {
				listener.onFailure(mContext.getResources().getString(
						R.string.main_error_community_list_empty));
			}
			return;
		}

		// 此处简化操作，从本地查找社区
		if ((DataPool.getInstance().getCommunityList() != null)
				&& (DataPool.getInstance().getCommunityList().size() > 0)) {
			// The method searches the cached list linearly, skipping null entries, and the first
			// entry whose id equals communityId becomes current. The success callback receives
			// retMsg, which no check has set, rather than the community itself.
			for (CommunityEntity tempCommunity : DataPool.getInstance()
					.getCommunityList()) {
				if ((tempCommunity != null)
						&& (tempCommunity.getId() == communityId)) {
					DataPool.getInstance().setCurrentCommunity(tempCommunity);
					// The return sits inside the listener check. With a null listener the loop
					// keeps scanning after a match, so a later entry with the same id would become
					// current.
					if (listener != null) {
						listener.onSuccess(retMsg);
						return;
					}
				}
			}
		}
		// This is reached when no entry matches, for example asking for id 9 when the cached list
		// holds ids 3 and 4.
		if (listener != null) {
			listener.onFailure(mContext.getResources().getString(
					R.string.main_error_params));
		}
	}

	/**
	 * 获取小区通知列表
	 * 
	 * @param communityId
	 * @param listener
	 */
	public static void actionGetCommunityNoticeList(int communityId,
			String startDate, String endDate, int page,
			final IRequestListener<Object> listener) {
		// communityId is an int here, unlike the long ids elsewhere. Values below 1 fail with
		// main_error_params.
		String retMsg = "";
		if (communityId < 1) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_params);
		}

		if (!StringUtils.isEmpty(retMsg)) {
			if (listener != null) {
				listener.onFailure(retMsg);
			}
			return;
		}

		// The date bounds are added only when non-empty and the page only when positive, so a page
		// of 0 or less sends no page key.
		Map<String, Object> reqParams = new HashMap<String, Object>();
		if (!StringUtils.isEmpty(startDate)) {
			reqParams.put("start_date", startDate);
		}
		if (!StringUtils.isEmpty(endDate)) {
			reqParams.put("end_date", endDate);
		}
		if (page > 0) {
			reqParams.put("page", page);
		}

		// A current community must already be selected, for example by actionGetCommunityBasic or
		// actionSetCurrentCommunity. Without one the listener's failure is called and no request
		// is made.
		if (DataPool.getInstance().getCurrentCommunity() == null) {
			if (listener != null) {
				listener.onFailure("");
			}
		} else {
			ApiImpl.getInstance().getCommunityNoticeList(communityId,
					reqParams, new IRequestListener<Object>() {
						@Override
						public void onFailure(String msg) {
							if (listener != null) {
								listener.onFailure(msg);
							}
						}

						@Override
						public void onSuccess(Object response) {
							List<NoticeEntity> data = (List<NoticeEntity>) response;
							// The current community is read again when the response arrives, and
							// the notices are attached only if it still has the requested id. If
							// the selection moved from community 5 to 7 in the meantime, a
							// response for 5 is forwarded but not stored on 7.
							if (DataPool.getInstance().getCurrentCommunity().getId() == communityId) {
								DataPool.getInstance().getCurrentCommunity()
										.setNoticeList(data);
							}
							if (listener != null) {
								listener.onSuccess(data);
							}
						}
					});
		}
	}

	/**
	 * 获取小区欠费业主列表
	 * 
	 * @param userid
	 * @param account
	 * @param listener
	 */
	public static void actionGetCommunityBeOverdue(String userid,
			String account, final IRequestListener<Object> listener) {
		String retMsg = "";
		if (!StringUtils.isEmpty(retMsg)) {
			if (listener != null) {
				listener.onFailure(retMsg);
			}
			return;
		}
		// userid and account are sent as given under user_id and user_account. The decoded
		// CommunityBeOverdueEntity is forwarded without being stored in DataPool.
		Map<String, Object> reqParams = new HashMap<String, Object>();
		reqParams.put("user_id", userid);
		reqParams.put("user_account", account);

		ApiImpl.getInstance().getCommunityBeOverdue(reqParams,

				new IRequestListener<Object>() {
					@Override
					public void onFailure(String msg) {
						if (listener != null) {
							listener.onFailure(msg);
						}
					}

					@Override
					public void onSuccess(Object response) {
						CommunityBeOverdueEntity data = (CommunityBeOverdueEntity) response;
						if (listener != null) {
							listener.onSuccess(data);
						}
					}
				});
	}

	// *******************************************************
	// 用户设置
	// *******************************************************
	/**
	 * 用户登陆
	 * 
	 * @param account
	 * @param password
	 * @param lng
	 * @param lat
	 * @param listener
	 */
	public static void actionUserLogin(String account, String password,
			String lng, String lat, final IRequestListener<Object> listener) {
		// An empty account fails first. Otherwise the password must satisfy
		// StringUtils.isPassword, and a failure gives main_error_params_password.
		String retMsg = "";
		if (StringUtils.isEmpty(account)) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_account_name_empty);
		} else if (!StringUtils.isPassword(password)) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_params_password);
		}

		if (!StringUtils.isEmpty(retMsg)) {
			if (listener != null) {
				listener.onFailure(retMsg);
			}
			return;
		}

		Map<String, Object> reqParams = new HashMap<String, Object>();
		reqParams.put("account", account);
		// The request holds only the passwordMD5 digest of the password, never the plain text.
		// Coordinates are included only when both longitude and latitude are non-empty; one of
		// them alone is dropped.
		reqParams.put("password", StringUtils.passwordMD5(password));
		if (!StringUtils.isEmpty(lng) && !StringUtils.isEmpty(lat)) {
			reqParams.put("lng", lng);
			reqParams.put("lat", lat);
		}

		// The token is set to null before the request is sent, so no earlier token is kept while
		// the login is in flight or after it fails. actionGetUserInitInfo reads this token for its
		// user id.
		DataPool.getInstance().setUserToken(null);
		ApiImpl.getInstance().getUserLogin(reqParams,
				new IRequestListener<Object>() {
					@Override
					public void onFailure(String msg) {
						if (listener != null) {
							listener.onFailure(msg);
						}
					}

					@Override
					public void onSuccess(Object response) {
						// The UserTokenEntity is stored before the listener runs, and the listener
						// gets the same response object.
						UserTokenEntity data = (UserTokenEntity) response;
						DataPool.getInstance().setUserToken(data);
						if (listener != null) {
							listener.onSuccess(response);
						}
					}
				});
	}

	/**
	 * 用户注销登陆状态
	 * 
	 * @param listener
	 */
	public static void actionUserLogout(IRequestListener<Object> listener) {
		// Logout sends no parameters and only relays the outcome; this method does not touch the
		// token or user info in DataPool.
		ApiImpl.getInstance().getUserLogout(null,
				new IRequestListener<Object>() {
					@Override
					public void onFailure(String msg) {
						if (listener != null) {
							listener.onFailure(msg);
						}
					}

					@Override
					public void onSuccess(Object response) {
						if (listener != null) {
							listener.onSuccess(response);
						}
					}
				});
	}

	/**
	 * 注册相应
	 * 
	 * @param account
	 * @param verifyCode
	 * @param password
	 * @param nickName
	 * @param listener
	 */
	public static void actionUserRegister(String account, String verifyCode,
			String password, String nickName,
			final IRequestListener<Object> listener) {
		// The checks run in order: account present, account a valid phone number, a stored SMS
		// transaction with a non-empty tran_id, a verification code, then a valid password. So a
		// registration without a prior successful actionGetSmsCode fails with
		// main_error_params_error before the code is looked at.
		String retMsg = "";
		if (StringUtils.isEmpty(account)) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_account_name_empty);
		} else if (!StringUtils.isPhoneNumber(account)) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_account_phone_invalid);
		} else if ((DataPool.getInstance().getBasicTrade() == null)
				|| (StringUtils.isEmpty(DataPool.getInstance().getBasicTrade()
						.getTran_id()))) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_params_error);
		} else if (StringUtils.isEmpty(verifyCode)) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_verify_code_empty);
		} else if (!StringUtils.isPassword(password)) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_params_password);
		}

		if (!StringUtils.isEmpty(retMsg)) {
			if (listener != null) {
				listener.onFailure(retMsg);
			}
			return;
		}

		Map<String, Object> reqParams = new HashMap<String, Object>();
		reqParams.put("account", account);
		// tran_id comes from the stored transaction, which ties the code entered here to the SMS
		// request that produced it. The password is sent only as its passwordMD5 digest, and the
		// nickname only when it is non-empty.
		reqParams.put("tran_id", DataPool.getInstance().getBasicTrade()
				.getTran_id());
		reqParams.put("verify_code", verifyCode);
		reqParams.put("password", StringUtils.passwordMD5(password));
		reqParams.put("client_type", 3);
		if (!StringUtils.isEmpty(nickName)) {
			reqParams.put("nickname", nickName);
		}

		ApiImpl.getInstance().getUserRegister(reqParams,
				new IRequestListener<Object>() {
					@Override
					public void onFailure(String msg) {
						if (listener != null) {
							listener.onFailure(msg);
						}
					}

					@Override
					public void onSuccess(Object response) {
						// The returned user info becomes the cached one, and setBasicTrade(null)
						// clears the stored transaction. The tran_id check above then expects a
						// new actionGetSmsCode before another registration or recovery.
						UserInfoEntity data = (UserInfoEntity) response;
						DataPool.getInstance().setUserInfo(data);
						DataPool.getInstance().setBasicTrade(null);
						if (listener != null) {
							listener.onSuccess(data);
						}
					}
				});
	}

	/**
	 * 用户初始化信息
	 * 
	 * @param listener
	 */
	public static void actionGetUserInitInfo(
			final IRequestListener<Object> listener) {
		// The user id comes from the login token, not from cached user info, so this call only
		// works after a successful actionUserLogin. With no token, userId stays 0 and the call
		// fails with main_error_params.
		String retMsg = "";
		long userId = 0;
		if (DataPool.getInstance().getUserToken() != null) {
			userId = DataPool.getInstance().getUserToken().getId();
		}
		if (userId <= 0) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_params);
		}

		if (!StringUtils.isEmpty(retMsg)) {
			if (listener != null) {
				listener.onFailure(retMsg);
			}
			return;
		}

		ApiImpl.getInstance().getUserInitInfo(userId, null,
				new IRequestListener<Object>() {
					@Override
					public void onFailure(String msg) {
						if (listener != null) {
							listener.onFailure(msg);
						}
					}

					@Override
					public void onSuccess(Object response) {
						// The fetched info replaces the cached UserInfoEntity, and the later
						// user-scoped calls read their user id from it.
						UserInfoEntity data = (UserInfoEntity) response;
						DataPool.getInstance().setUserInfo(data);
						if (listener != null) {
							listener.onSuccess(data);
						}
					}
				});
	}

	/**
	 * 用户修改密码
	 * 
	 * @param password
	 * @param listener
	 */
	public static void actionModifyUserPassword(String password,
			IRequestListener<Object> listener) {
		// A token must be present as well as a cached user with a positive id, because the token's
		// reset_token is sent with the new password. Either one missing gives
		// main_error_not_login.
		String retMsg = "";
		UserInfoEntity userInfo = DataPool.getInstance().getUserInfo();
		if ((userInfo == null) || (userInfo.getId() <= 0)
				|| (DataPool.getInstance().getUserToken() == null)) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_not_login);
		} else if (!StringUtils.isPassword(password)) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_params_password);
		}

		if (!StringUtils.isEmpty(retMsg)) {
			if (listener != null) {
				listener.onFailure(retMsg);
			}
			return;
		}

		Map<String, Object> reqParams = new HashMap<String, Object>();
		reqParams.put("reset_token", DataPool.getInstance().getUserToken()
				.getReset_token());
		reqParams.put("password", StringUtils.passwordMD5(password));
		// The new password is sent through modifyUserInfo for the cached user id. The caller's
		// listener is passed straight through, so nothing is cached on success.
		ApiImpl.getInstance().modifyUserInfo(
				DataPool.getInstance().getUserInfo().getId(), reqParams,
				listener);
	}

	/**
	 * 用户修改信息
	 * 
	 * @param nickName
	 * @param realName
	 * @param sex
	 * @param listener
	 */
	public static void actionModifyUserInfo(String nickName, String realName,
			String sex, final IRequestListener<Object> listener) {
		// Only the login state is checked. Every field is optional, and a call with all three
		// empty still sends a request with an empty parameter map.
		String retMsg = "";
		UserInfoEntity userInfo = DataPool.getInstance().getUserInfo();
		if ((userInfo == null) || (userInfo.getId() <= 0)) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_not_login);
		}

		if (!StringUtils.isEmpty(retMsg)) {
			if (listener != null) {
				listener.onFailure(retMsg);
			}
			return;
		}

		// Each name is rebuilt from its bytes through a String constructor that takes "UTF-8". If
		// that throws UnsupportedEncodingException, the trace is printed and any name not yet
		// converted stays empty, so it is skipped below.
		String tNickName = "";
		String tRealName = "";
		try {
			if (nickName != null) {
				tNickName = new String(nickName.getBytes(), "UTF-8");
			}
			if (realName != null) {
				tRealName = new String(realName.getBytes(), "UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		Map<String, Object> reqParams = new HashMap<String, Object>();
		// Each non-empty value is written into the cached user info before the request is made, so
		// the cache holds the new values whatever the server answers. sex is copied as given.
		if (!StringUtils.isEmpty(tNickName)) {
			userInfo.setNickname(tNickName);
			reqParams.put("nickname", tNickName);
		}
		if (!StringUtils.isEmpty(tRealName)) {
			userInfo.setRealname(tRealName);
			reqParams.put("realname", tRealName);
		}
		if (!StringUtils.isEmpty(sex)) {
			userInfo.setSex(sex);
			reqParams.put("sex", sex);
		}
		ApiImpl.getInstance().modifyUserInfo(
				DataPool.getInstance().getUserInfo().getId(), reqParams,
				listener);
	}

	/**
	 * 用户修改头像
	 * 
	 * @param photoPath
	 * @param listener
	 */
	public static void actionModifyUserPhoto(String photoPath,
			IRequestListener<Object> listener) {
		// The login check comes before the path check, and an empty path gives main_error_params.
		String retMsg = "";
		UserInfoEntity userInfo = DataPool.getInstance().getUserInfo();
		if ((userInfo == null) || (userInfo.getId() <= 0)) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_not_login);
		} else if (StringUtils.isEmpty(photoPath)) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_params);
		}

		if (!StringUtils.isEmpty(retMsg)) {
			if (listener != null) {
				listener.onFailure(retMsg);
			}
			return;
		}

		TypedFile photo = null;
		// The upload goes ahead only for an existing regular file whose MIME type FileUtil can
		// determine. The file is wrapped in a Retrofit TypedFile carrying that type; otherwise the
		// call fails with main_error_params.
		String mimeType = FileUtil.getMimeType(photoPath);
		File photoFile = new File(photoPath);
		if (photoFile.isFile() && photoFile.exists() && (mimeType != null)) {
			photo = new TypedFile(mimeType, photoFile);

			ApiImpl.getInstance().modifyUserPhoto(
					DataPool.getInstance().getUserInfo().getId(), photo, null,
					listener);
		} else if (listener != null) {
			listener.onFailure(mContext.getResources().getString(
					R.string.main_error_params));
		}
	}

	/**
	 * 找回用户密码
	 * 
	 * @param account
	 * @param verifyCode
	 * @param password
	 * @param listener
	 */
	public static void actionFoundUserPassword(String account,
			String verifyCode, String password,
			final IRequestListener<Object> listener) {
		// The validation matches actionUserRegister step for step, including the tran_id stored by
		// a prior actionGetSmsCode.
		String retMsg = "";
		if (StringUtils.isEmpty(account)) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_account_name_empty);
		} else if (!StringUtils.isPhoneNumber(account)) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_account_phone_invalid);
		} else if ((DataPool.getInstance().getBasicTrade() == null)
				|| (StringUtils.isEmpty(DataPool.getInstance().getBasicTrade()
						.getTran_id()))) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_params_error);
		} else if (StringUtils.isEmpty(verifyCode)) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_verify_code_empty);
		} else if (!StringUtils.isPassword(password)) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_params_password);
		}

		if (!StringUtils.isEmpty(retMsg)) {
			if (listener != null) {
				listener.onFailure(retMsg);
			}
			return;
		}

		// The new password is sent as its passwordMD5 digest, along with the account, the stored
		// tran_id and the verification code.
		Map<String, Object> reqParams = new HashMap<String, Object>();
		reqParams.put("account", account);
		reqParams.put("password", StringUtils.passwordMD5(password));
		reqParams.put("tran_id", DataPool.getInstance().getBasicTrade()
				.getTran_id());
		reqParams.put("verify_code", verifyCode);
		ApiImpl.getInstance().foundUserPassword(reqParams,
				new IRequestListener<Object>() {
					@Override
					public void onFailure(String msg) {
						if (listener != null) {
							listener.onFailure(msg);
						}
					}

					@Override
					public void onSuccess(Object response) {
						// The stored transaction is cleared on success, so a second call needs a
						// new actionGetSmsCode first.
						DataPool.getInstance().setBasicTrade(null);
						if (listener != null) {
							listener.onSuccess(response);
						}
					}
				});
	}

	/**
	 * 用户添加房屋(邻里)
	 * 
	 * @param communityId
	 * @param roomId
	 * @param roleType
	 * @param realName
	 * @param idNumber
	 * @param listener
	 */
	public static void actionAddUserRoom(long communityId, long roomId,
			RoleType roleType, String realName, String idNumber,
			IRequestListener<Object> listener) {
		// The checks run in order: login, positive community and room ids (both reported as
		// main_error_noselect_community), real name, ID number, then role type. For example,
		// roomId 0 with a valid community fails before the name is checked.
		String retMsg = "";
		UserInfoEntity userInfo = DataPool.getInstance().getUserInfo();
		if ((userInfo == null) || (userInfo.getId() <= 0)) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_not_login);
		} else if ((communityId <= 0) || (roomId <= 0)) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_noselect_community);
		} else if (StringUtils.isEmpty(realName)) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_name_empty);
		} else if (StringUtils.isEmpty(idNumber)) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_idnumber_empty);
		} else if (roleType == null) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_role_empty);
		}

		if (!StringUtils.isEmpty(retMsg)) {
			if (listener != null) {
				listener.onFailure(retMsg);
			}
			return;
		}

		Map<String, Object> reqParams = new HashMap<String, Object>();
		reqParams.put("community_id", communityId);
		// The role is sent as its numeric id. The listener goes straight to ApiImpl, so the user's
		// cached room list is not refreshed here.
		reqParams.put("role_type", roleType.getId());
		reqParams.put("room_id", roomId);
		reqParams.put("realname", realName);
		reqParams.put("id_number", idNumber);
		ApiImpl.getInstance().addUserRoom(userInfo.getId(), reqParams, listener);
	}

	/**
	 * 用户领取房屋列表
	 * 
	 * @param communityId
	 * @param listener
	 */
	public static void actionGetUserRoomList(long communityId,
			final IRequestListener<Object> listener) {
		// Only login is checked. communityId is not validated because it is only used to select
		// part of the result after the response arrives.
		String retMsg = "";
		UserInfoEntity userInfo = DataPool.getInstance().getUserInfo();
		if ((userInfo == null) || (userInfo.getId() <= 0)) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_not_login);
		}

		if (!StringUtils.isEmpty(retMsg)) {
			if (listener != null) {
				listener.onFailure(retMsg);
			}
			return;
		}

		ApiImpl.getInstance().getUserRoomList(userInfo.getId(), null,
				new IRequestListener<Object>() {
					@Override
					public void onFailure(String msg) {
						if (listener != null) {
							listener.onFailure(msg);
						}
					}

					@Override
					public void onSuccess(Object response) {
						// The whole response, cast to a raw List, replaces the user's cached room
						// list. The listener then gets what getUserRoomListByCommunityId returns
						// for communityId. If communityId is 0 or less, data stays null: the list
						// is still stored, but the listener receives null.
						List<CommunityStructureEntity> data = null;
						DataPool.getInstance().getUserInfo()
								.setUserRoomList((List) response);

						UserInfoEntity userInfo = DataPool.getInstance()
								.getUserInfo();
						if (communityId > 0) {
							data = userInfo
									.getUserRoomListByCommunityId(communityId);
						}

						if (listener != null) {
							listener.onSuccess(data);
						}
					}
				});
	}

	/**
	 * 用户删除房屋(邻里)
	 * 
	 * @param roomId
	 * @param listener
	 */
	public static void actionDeleteUserRoom(long roomId,
			IRequestListener<Object> listener) {
		// A roomId of 0 or less reuses the main_error_noselect_community message. The delete
		// request carries no parameters, and the listener is passed through directly.
		String retMsg = "";
		UserInfoEntity userInfo = DataPool.getInstance().getUserInfo();
		if ((userInfo == null) || (userInfo.getId() <= 0)) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_not_login);
		} else if (roomId <= 0) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_noselect_community);
		}

		if (!StringUtils.isEmpty(retMsg)) {
			if (listener != null) {
				listener.onFailure(retMsg);
			}
			return;
		}

		ApiImpl.getInstance().deleteUserRoom(userInfo.getId(), roomId, null,
				listener);
	}

	/**
	 * 用户添加服务状态(邻里)
	 * 
	 * @param communityId
	 * @param listener
	 */
	public static void actionAddUserServiceForCommunity(long communityId,
			long serviceId, IRequestListener<Object> listener) {
		// Both ids must be positive. The service id goes into the parameters, while the user and
		// community ids are passed to ApiImpl as separate arguments.
		String retMsg = "";
		UserInfoEntity userInfo = DataPool.getInstance().getUserInfo();
		if ((userInfo == null) || (userInfo.getId() <= 0)) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_not_login);
		} else if ((communityId <= 0) || (serviceId <= 0)) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_params);
		}

		if (!StringUtils.isEmpty(retMsg)) {
			if (listener != null) {
				listener.onFailure(retMsg);
			}
			return;
		}

		Map<String, Object> reqParams = new HashMap<String, Object>();
		reqParams.put("service_id", serviceId);
		ApiImpl.getInstance().addUserServiceForCommunity(userInfo.getId(),
				communityId, reqParams, listener);
	}

	/**
	 * 用户服务状态列表(邻里)
	 * 
	 * @param communityId
	 * @param listener
	 */
	public static void actionGetUserServiceForCommunity(long communityId,
			final IRequestListener<Object> listener) {
		// The call requires login and a positive community id.
		String retMsg = "";
		UserInfoEntity userInfo = DataPool.getInstance().getUserInfo();
		if ((userInfo == null) || (userInfo.getId() <= 0)) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_not_login);
		} else if (communityId <= 0) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_params);
		}

		if (!StringUtils.isEmpty(retMsg)) {
			if (listener != null) {
				listener.onFailure(retMsg);
			}
			return;
		}

		ApiImpl.getInstance().getUserServiceForCommunity(userInfo.getId(),
				communityId, null, new IRequestListener<Object>() {
					@Override
					public void onFailure(String msg) {
						if (listener != null) {
							listener.onFailure(msg);
						}
					}

					@Override
					public void onSuccess(Object response) {
						// The services are stored under communityId on the user info read from
						// DataPool when the callback runs, not on the userInfo captured during
						// validation.
						List<UserServiceEntity> data = (List<UserServiceEntity>) response;
						DataPool.getInstance().getUserInfo()
								.setUserCommunityService(communityId, data);

						if (listener != null) {
							listener.onSuccess(data);
						}
					}
				});
	}

	/**
	 * 用户添加服务秘钥(邻里)
	 * 
	 * @param communityId
	 * @param serviceId
	 * @param isItem
	 * @param serviceItemId
	 * @param userAccount
	 * @param licenseMin
	 * @param isShare
	 * @param listener
	 */
	public static void actionAddUserServiceLicenseForCommunity(long communityId,
			long serviceId, boolean isItem, long serviceItemId,
			String userAccount, int licenseMin, boolean isShare,
			IRequestListener<Object> listener) {
		// After the login and id checks, serviceItemId is validated only when isItem is true.
		// isItem with serviceItemId 0 fails with main_error_params_item_empty, while isItem false
		// ignores serviceItemId entirely.
		String retMsg = "";
		UserInfoEntity userInfo = DataPool.getInstance().getUserInfo();
		if ((userInfo == null) || (userInfo.getId() <= 0)) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_not_login);
		} else if ((communityId <= 0) || (serviceId <= 0)) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_params);
		} else if (isItem) {
			if (serviceItemId <= 0) {
				retMsg = mContext.getResources().getString(
						R.string.main_error_params_item_empty);
			}
		}

		if (!StringUtils.isEmpty(retMsg)) {
			if (listener != null) {
				listener.onFailure(retMsg);
			}
			return;
		}

		Map<String, Object> reqParams = new HashMap<String, Object>();
		// The flags are sent as 1 or 0. service_item_id is sent only for item licenses,
		// user_account only when non-empty, and min only when licenseMin is positive, so 0 sends
		// no min key.
		reqParams.put("is_item", (isItem ? 1 : 0));
		if (isItem) {
			reqParams.put("service_item_id", serviceItemId);
		}
		if (!StringUtils.isEmpty(userAccount)) {
			reqParams.put("user_account", userAccount);
		}
		if (licenseMin > 0) {
			reqParams.put("min", licenseMin);
		}
		reqParams.put("is_share", (isShare ? 1 : 0));
		ApiImpl.getInstance().addUserServiceLicenseForCommunity(
				userInfo.getId(), communityId, serviceId, reqParams,
				new IRequestListener<Object>() {
					@Override
					public void onFailure(String msg) {
						if (listener != null) {
							listener.onFailure(msg);
						}
					}

					@Override
					public void onSuccess(Object response) {
						// The new license is stored as DataPool's last license before it is
						// forwarded.
						LicenseEntity data = (LicenseEntity) response;
						DataPool.getInstance().setLastLicense(data);
						if (listener != null) {
							listener.onSuccess(data);
						}
					}
				});
	}

	/**
	 * 用户服务秘钥列表(邻里)
	 * 
	 * @param communityId
	 * @param listener
	 */
	public static void actionGetUserServiceLicenseForCommunity(
			long communityId, final IRequestListener<Object> listener) {
		// Only login is checked; communityId is only used to select part of the result.
		String retMsg = "";
		UserInfoEntity userInfo = DataPool.getInstance().getUserInfo();
		if ((userInfo == null) || (userInfo.getId() <= 0)) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_not_login);
		}

		if (!StringUtils.isEmpty(retMsg)) {
			if (listener != null) {
				listener.onFailure(retMsg);
			}
			return;
		}

		ApiImpl.getInstance().getUserServiceLicenseForCommunity(
				userInfo.getId(), null, new IRequestListener<Object>() {
					@Override
					public void onFailure(String msg) {
						if (listener != null) {
							listener.onFailure(msg);
						}
					}

					@Override
					public void onSuccess(Object response) {
						// A null response is forwarded untouched and leaves the cache alone.
						// Otherwise the whole list is stored on the cached user info, and the
						// listener gets what getCommunityServiceLicenseByCommunityId returns for
						// communityId. If communityId is 0 or less, the listener gets null, as in
						// actionGetUserRoomList.
						if (response != null) {
							List<CommunityServiceEntity> data = null;
							DataPool.getInstance()
									.getUserInfo()
									.setCommunityServiceLicense(
											(List<CommunityServiceEntity>) response);

							UserInfoEntity userInfo = DataPool.getInstance()
									.getUserInfo();
							if (communityId > 0) {
								data = userInfo
										.getCommunityServiceLicenseByCommunityId(communityId);
							}

							if (listener != null) {
								listener.onSuccess(data);
							}
						} else {
							if (listener != null) {
								listener.onSuccess(response);
							}
						}
					}
				});
	}

	/**
	 * 用户添加独立设备(个人)
	 * 
	 * @param serviceId
	 * @param serialNo
	 * @param pin
	 * @param itemName
	 * @param listener
	 */
	public static void actionAddUserServiceItemForPrivate(long serviceId,
			String serialNo, String pin, long itemTypeId, String itemName,
			IRequestListener<Object> listener) {
		// The checks run in order: login, positive service id (main_error_item_service_error),
		// serial number, PIN, then item name. itemTypeId is not checked and is sent as given.
		String retMsg = "";
		UserInfoEntity userInfo = DataPool.getInstance().getUserInfo();
		if ((userInfo == null) || (userInfo.getId() <= 0)) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_not_login);
		} else if (serviceId <= 0) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_item_service_error);
		} else if (StringUtils.isEmpty(serialNo)) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_item_serialno_empty);
		} else if (StringUtils.isEmpty(pin)) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_item_pin_empty);
		} else if (StringUtils.isEmpty(itemName)) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_item_name_empty);
		}

		if (!StringUtils.isEmpty(retMsg)) {
			if (listener != null) {
				listener.onFailure(retMsg);
			}
			return;
		}

		Map<String, Object> reqParams = new HashMap<String, Object>();
		reqParams.put("serial_no", serialNo);
		reqParams.put("pin", pin);
		reqParams.put("name", itemName);
		reqParams.put("item_type_id", itemTypeId);
		ApiImpl.getInstance().addUserServiceItemForPrivate(userInfo.getId(),
				serviceId, reqParams, listener);
	}

	/**
	 * 用户修改独立设备昵称(个人)
	 * 
	 * @param serviceId
	 * @param itemId
	 * @param itemName
	 * @param listener
	 */
	public static void actionModifyUserServiceItemForPrivate(long serviceId,
			long itemId, String itemName, IRequestListener<Object> listener) {
		// The call requires login and positive service and item ids; the name itself may be null.
		String retMsg = "";
		UserInfoEntity userInfo = DataPool.getInstance().getUserInfo();
		if ((userInfo == null) || (userInfo.getId() <= 0)) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_not_login);
		} else if ((serviceId <= 0) || (itemId <= 0)) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_params);
		}

		if (!StringUtils.isEmpty(retMsg)) {
			if (listener != null) {
				listener.onFailure(retMsg);
			}
			return;
		}

		// A null itemName leaves tItemName empty. The name key is put unconditionally, so the
		// request always carries a name entry. A non-null name is rebuilt from its UTF-8 bytes.
		String tItemName = "";
		try {
			if (itemName != null) {
				tItemName = new String(itemName.getBytes("UTF-8"), "UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		Map<String, Object> reqParams = new HashMap<String, Object>();
		reqParams.put("name", tItemName);
		ApiImpl.getInstance().modifyUserServiceItemForPrivate(
				userInfo.getId(), serviceId, itemId, reqParams, listener);
	}

	/**
	 * 用户删除独立设备(个人)
	 * 
	 * @param serviceId
	 * @param itemId
	 * @param listener
	 */
	public static void actionDeleteUserServiceItemForPrivate(long serviceId,
			long itemId, IRequestListener<Object> listener) {
		// Both ids must be positive. The delete sends no parameters and passes the listener
		// straight through.
		String retMsg = "";
		UserInfoEntity userInfo = DataPool.getInstance().getUserInfo();
		if ((userInfo == null) || (userInfo.getId() <= 0)) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_not_login);
		} else if ((serviceId <= 0) || (itemId <= 0)) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_params);
		}

		if (!StringUtils.isEmpty(retMsg)) {
			if (listener != null) {
				listener.onFailure(retMsg);
			}
			return;
		}

		ApiImpl.getInstance().deleteUserServiceItemForPrivate(userInfo.getId(),
				serviceId, itemId, null, listener);
	}

	/**
	 * 用户服务独立设备列表(个人)
	 * 
	 * @param listener
	 */
	public static void actionGetUserServiceForPrivate(
			final IRequestListener<Object> listener) {
		// Only login is checked, and no parameters are sent.
		String retMsg = "";
		UserInfoEntity userInfo = DataPool.getInstance().getUserInfo();
		if ((userInfo == null) || (userInfo.getId() <= 0)) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_not_login);
		}

		if (!StringUtils.isEmpty(retMsg)) {
			if (listener != null) {
				listener.onFailure(retMsg);
			}
			return;
		}

		ApiImpl.getInstance().getUserServiceForPrivate(userInfo.getId(), null,
				new IRequestListener<Object>() {
					@Override
					public void onFailure(String msg) {
						if (listener != null) {
							listener.onFailure(msg);
						}
					}

					@Override
					public void onSuccess(Object response) {
						// The returned list is stored as the user's private services on the user
						// info read when the callback runs.
						List<UserServiceEntity> data = (List<UserServiceEntity>) response;
						DataPool.getInstance().getUserInfo()
								.setUserPrivateService(data);

						if (listener != null) {
							listener.onSuccess(data);
						}
					}
				});
	}

	/**
	 * 用户添加服务秘钥(个人)
	 * 
	 * @param serviceId
	 * @param isItem
	 * @param serviceItemId
	 * @param userAccount
	 * @param licenseMin
	 * @param isShare
	 * @param listener
	 */
	public static void actionAddUserServiceLicenseForPrivate(long serviceId,
			boolean isItem, long serviceItemId, String userAccount,
			int licenseMin, boolean isShare, IRequestListener<Object> listener) {
		// The checks and parameter rules match actionAddUserServiceLicenseForCommunity, except
		// that no community id is involved and a service id of 0 or less gives
		// main_error_item_service_error.
		String retMsg = "";
		UserInfoEntity userInfo = DataPool.getInstance().getUserInfo();
		if ((userInfo == null) || (userInfo.getId() <= 0)) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_not_login);
		} else if (serviceId <= 0) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_item_service_error);
		} else if (isItem) {
			if (serviceItemId <= 0) {
				retMsg = mContext.getResources().getString(
						R.string.main_error_params_item_empty);
			}
		}

		if (!StringUtils.isEmpty(retMsg)) {
			if (listener != null) {
				listener.onFailure(retMsg);
			}
			return;
		}

		Map<String, Object> reqParams = new HashMap<String, Object>();
		reqParams.put("is_item", (isItem ? 1 : 0));
		if (isItem) {
			reqParams.put("service_item_id", serviceItemId);
		}
		if (!StringUtils.isEmpty(userAccount)) {
			reqParams.put("user_account", userAccount);
		}
		if (licenseMin > 0) {
			reqParams.put("min", licenseMin);
		}
		reqParams.put("is_share", (isShare ? 1 : 0));
		ApiImpl.getInstance().addUserServiceLicenseForPrivate(
				userInfo.getId(), serviceId, reqParams,
				new IRequestListener<Object>() {
					@Override
					public void onFailure(String msg) {
						if (listener != null) {
							listener.onFailure(msg);
						}
					}

					@Override
					public void onSuccess(Object response) {
						// As in the community variant, the new license is stored as the last
						// license before it is forwarded.
						LicenseEntity data = (LicenseEntity) response;
						DataPool.getInstance().setLastLicense(data);
						if (listener != null) {
							listener.onSuccess(data);
						}
					}
				});
	}

	/**
	 * 用户服务秘钥列表(个人)
	 * 
	 * @param serviceId
	 * @param listener
	 */
	public static void actionGetUserServiceLicenseForPrivate(long serviceId,
			final IRequestListener<Object> listener) {
		// The call requires login and a positive service id.
		String retMsg = "";
		UserInfoEntity userInfo = DataPool.getInstance().getUserInfo();
		if ((userInfo == null) || (userInfo.getId() <= 0)) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_not_login);
		} else if (serviceId <= 0) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_item_service_error);
		}

		if (!StringUtils.isEmpty(retMsg)) {
			if (listener != null) {
				listener.onFailure(retMsg);
			}
			return;
		}

		ApiImpl.getInstance().getUserServiceLicenseForPrivate(userInfo.getId(),
				serviceId, null, new IRequestListener<Object>() {
					@Override
					public void onFailure(String msg) {
						if (listener != null) {
							listener.onFailure(msg);
						}
					}

					@Override
					public void onSuccess(Object response) {
						// The license list is stored on the cached user info under serviceId.
						List<UserServiceEntity> data = (List<UserServiceEntity>) response;
						DataPool.getInstance().getUserInfo()
								.setPrivateServiceLicense(serviceId, data);

						if (listener != null) {
							listener.onSuccess(data);
						}
					}
				});
	}

	/**
	 * 用户修改独立设备密码
	 * 
	 * @param serviceId
	 * @param itemId
	 * @param pin
	 * @param listener
	 */
	public static void actionModifyUserServiceItemPinForPrivate(
			long serviceId, long itemId, String pin,
			IRequestListener<Object> listener) {
		// The call requires login, positive service and item ids, and a non-empty PIN.
		String retMsg = "";
		UserInfoEntity userInfo = DataPool.getInstance().getUserInfo();
		if ((userInfo == null) || (userInfo.getId() <= 0)) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_not_login);
		} else if ((serviceId <= 0) || (itemId <= 0)) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_params);
		} else if (StringUtils.isEmpty(pin)) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_item_pin_empty);
		}

		if (!StringUtils.isEmpty(retMsg)) {
			if (listener != null) {
				listener.onFailure(retMsg);
			}
			return;
		}

		Map<String, Object> reqParams = new HashMap<String, Object>();
		// This reuses modifyUserServiceItemForPrivate, the same call that renames an item, but
		// with a pin key instead of name, so only the PIN is sent.
		reqParams.put("pin", pin);
		ApiImpl.getInstance().modifyUserServiceItemForPrivate(
				userInfo.getId(), serviceId, itemId, reqParams, listener);
	}

	/**
	 * 用户服务秘钥授权列表(outapi)
	 * 
	 * @param serviceId
	 * @param listener
	 */
	public static void actionGetUserServiceLicenseForAuthorize(long serviceId,
			final IRequestListener<Object> listener) {
		// Only login is checked; serviceId is passed through as given.
		String retMsg = "";
		UserInfoEntity userInfo = DataPool.getInstance().getUserInfo();
		if ((userInfo == null) || (userInfo.getId() <= 0)) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_not_login);
		}

		if (!StringUtils.isEmpty(retMsg)) {
			if (listener != null) {
				listener.onFailure(retMsg);
			}
			return;
		}

		ApiImpl.getInstance().getUserServiceLicenseForAuthorize(
				userInfo.getId(), serviceId, null,
				new IRequestListener<Object>() {
					@Override
					public void onFailure(String msg) {
						if (listener != null) {
							listener.onFailure(msg);
						}
					}

					@Override
					public void onSuccess(Object response) {
						// The authorization list is forwarded without being cached.
						List<AuthorizeServiceEntity> data = (List<AuthorizeServiceEntity>) response;
						if (listener != null) {
							listener.onSuccess(data);
						}
					}
				});
	}

	/**
	 * 用户服务秘钥授权删除(outapi)
	 * 
	 * @param serviceId
	 * @param listener
	 */
	public static void actionDeleteUserServiceLicenseForAuthorize(
			long serviceId, String authnum, IRequestListener<Object> listener) {
		// serviceId must be positive and authnum must not equal the empty literal. authnum must be
		// non-null because equals is called on it directly.
		String retMsg = "";
		UserInfoEntity userInfo = DataPool.getInstance().getUserInfo();
		if ((userInfo == null) || (userInfo.getId() <= 0)) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_not_login);
		} else if ((serviceId <= 0) || authnum.equals("")) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_params);
		}

		if (!StringUtils.isEmpty(retMsg)) {
			if (listener != null) {
				listener.onFailure(retMsg);
			}
			return;
		}

		// authnum is passed to ApiImpl as its own argument alongside the user and service ids, and
		// no parameters are sent.
		ApiImpl.getInstance().deleteUserServiceLicenseForAuthorize(
				userInfo.getId(), serviceId, authnum, null, listener);
	}

	/**
	 * 批量处理用户添加服务秘钥(邻里)
	 * 
	 * @param communityId
	 * @param serviceId
	 * @param isItem
	 * @param serviceItemId
	 * @param userAccount
	 * @param licenseMin
	 * @param isShare
	 * @param listener
	 */
	public static void actionbatchAddUserServiceLicenseForCommunity(
			long communityId, long serviceId, boolean isItem,
			String serviceItemId, String userAccount, int licenseMin,
			boolean isShare, IRequestListener<Object> listener) {
		// The rules match actionAddUserServiceLicenseForCommunity, except that the item ids arrive
		// as one string. When isItem is true, serviceItemId must be non-null because equals is
		// called on it, and a string equal to the empty literal fails with
		// main_error_params_item_empty.
		String retMsg = "";
		UserInfoEntity userInfo = DataPool.getInstance().getUserInfo();
		if ((userInfo == null) || (userInfo.getId() <= 0)) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_not_login);
		} else if ((communityId <= 0) || (serviceId <= 0)) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_params);
		} else if (isItem) {
			if (serviceItemId.equals("")) {
				retMsg = mContext.getResources().getString(
						R.string.main_error_params_item_empty);
			}
		}

		if (!StringUtils.isEmpty(retMsg)) {
			if (listener != null) {
				listener.onFailure(retMsg);
			}
			return;
		}

		Map<String, Object> reqParams = new HashMap<String, Object>();
		reqParams.put("is_item", (isItem ? 1 : 0));
		if (isItem) {
			// The string is sent as given under service_item_ids, a different key from the
			// single-item service_item_id.
			reqParams.put("service_item_ids", serviceItemId);
		}
		if (!StringUtils.isEmpty(userAccount)) {
			reqParams.put("user_account", userAccount);
		}
		if (licenseMin > 0) {
			reqParams.put("min", licenseMin);
		}
		reqParams.put("is_share", (isShare ? 1 : 0));
		ApiImpl.getInstance().batchAddUserServiceLicenseForCommunity(
				userInfo.getId(), communityId, serviceId, reqParams,
				new IRequestListener<Object>() {
					@Override
					public void onFailure(String msg) {
						if (listener != null) {
							listener.onFailure(msg);
						}
					}

					@Override
					public void onSuccess(Object response) {
						// The response is stored as the last license, as in the single-license
						// calls.
						LicenseEntity data = (LicenseEntity) response;
						DataPool.getInstance().setLastLicense(data);
						if (listener != null) {
							listener.onSuccess(data);
						}
					}
				});
	}

	/**
	 * 用户添加服务用电数据(个人)
	 * 
	 * @param serviceData
	 * @param listener
	 */
	public static void actionAddUserServiceDataForPrivate(
			ServiceDataEntity serviceData, IRequestListener<Object> listener) {
		// The entity must be present with non-empty time, service_id and status; if any is missing
		// the call fails with main_error_params.
		String retMsg = "";
		UserInfoEntity userInfo = DataPool.getInstance().getUserInfo();
		if ((userInfo == null) || (userInfo.getId() <= 0)) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_not_login);
		} else if ((serviceData == null)
				|| StringUtils.isEmpty(serviceData.getTime())
				|| StringUtils.isEmpty(serviceData.getService_id())
				|| StringUtils.isEmpty(serviceData.getStatus())) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_params);
		}

		if (!StringUtils.isEmpty(retMsg)) {
			if (listener != null) {
				listener.onFailure(retMsg);
			}
			return;
		}

		Map<String, Object> reqParams = new HashMap<String, Object>();
		try {
			// The parameters come from converting the entity with JsonUtil.toMap. If that throws,
			// the empty map created above is what gets sent.
			reqParams = JsonUtil.toMap(serviceData, ServiceDataEntity.class);
		} catch (Exception e) {
		}
		ApiImpl.getInstance().addUserServiceDataForPrivate(userInfo.getId(),
				reqParams, listener);
	}

	/**
	 * 用户批量添加服务用电数据(个人)
	 * 
	 * @param dataList
	 * @param listener
	 */
	public static void actionBatchAddUserServiceDataForPrivate(
			ServiceDataListEntity dataList, IRequestListener<Object> listener) {
		// Only a non-null list is required; its entries are not checked here.
		String retMsg = "";
		UserInfoEntity userInfo = DataPool.getInstance().getUserInfo();
		if ((userInfo == null) || (userInfo.getId() <= 0)) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_not_login);
		} else if ((dataList == null)) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_params);
		}

		if (!StringUtils.isEmpty(retMsg)) {
			if (listener != null) {
				listener.onFailure(retMsg);
			}
			return;
		}

		Map<String, Object> reqParams = new HashMap<String, Object>();
		try {
			reqParams = JsonUtil.toMap(dataList, ServiceDataListEntity.class);
		} catch (Exception e) {
		}
		// The batch goes through the same addUserServiceDataForPrivate call as a single record;
		// only the converted map differs.
		ApiImpl.getInstance().addUserServiceDataForPrivate(userInfo.getId(),
				reqParams, listener);
	}

	/**
	 * 用户添加服务用电数据(公共)
	 * 
	 * @param serviceData
	 * @param listener
	 */
	public static void actionAddUserServiceDataForCommunity(
			ServiceDataEntity serviceData, IRequestListener<Object> listener) {
		// This matches the private variant, except that community_id is also required.
		String retMsg = "";
		UserInfoEntity userInfo = DataPool.getInstance().getUserInfo();
		if ((userInfo == null) || (userInfo.getId() <= 0)) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_not_login);
		} else if ((serviceData == null)
				|| StringUtils.isEmpty(serviceData.getTime())
				|| StringUtils.isEmpty(serviceData.getCommunity_id())
				|| StringUtils.isEmpty(serviceData.getService_id())
				|| StringUtils.isEmpty(serviceData.getStatus())) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_params);
		}

		if (!StringUtils.isEmpty(retMsg)) {
			if (listener != null) {
				listener.onFailure(retMsg);
			}
			return;
		}

		Map<String, Object> reqParams = new HashMap<String, Object>();
		try {
			reqParams = JsonUtil.toMap(serviceData, ServiceDataEntity.class);
		} catch (Exception e) {
		}
		// As with the private calls, the single and batch community uploads share
		// addUserServiceDataForCommunity.
		ApiImpl.getInstance().addUserServiceDataForCommunity(userInfo.getId(),
				reqParams, listener);
	}

	/**
	 * 用户批量添加服务用电数据(公共)
	 * 
	 * @param dataList
	 * @param listener
	 */
	public static void actionBatchAddUserServiceDataForCommunity(
			ServiceDataListEntity dataList, IRequestListener<Object> listener) {
		String retMsg = "";
		UserInfoEntity userInfo = DataPool.getInstance().getUserInfo();
		if ((userInfo == null) || (userInfo.getId() <= 0)) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_not_login);
		} else if ((dataList == null)) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_params);
		}

		if (!StringUtils.isEmpty(retMsg)) {
			if (listener != null) {
				listener.onFailure(retMsg);
			}
			return;
		}

		Map<String, Object> reqParams = new HashMap<String, Object>();
		try {
			reqParams = JsonUtil.toMap(dataList, ServiceDataListEntity.class);
		} catch (Exception e) {
		}
		ApiImpl.getInstance().addUserServiceDataForCommunity(userInfo.getId(),
				reqParams, listener);
	}

	/**
	 * 用户添加服务异常用电数据(个人)
	 * 
	 * @param serviceData
	 * @param listener
	 */
	public static void actionAddUserServiceAbnormalDataForPrivate(
			ServiceAbnormalDataEntity serviceData,
			IRequestListener<Object> listener) {
		// Abnormal records need only time and service_id; status is not checked.
		String retMsg = "";
		UserInfoEntity userInfo = DataPool.getInstance().getUserInfo();
		if ((userInfo == null) || (userInfo.getId() <= 0)) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_not_login);
		} else if ((serviceData == null)
				|| StringUtils.isEmpty(serviceData.getTime())
				|| StringUtils.isEmpty(serviceData.getService_id())) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_params);
		}

		if (!StringUtils.isEmpty(retMsg)) {
			if (listener != null) {
				listener.onFailure(retMsg);
			}
			return;
		}

		Map<String, Object> reqParams = new HashMap<String, Object>();
		try {
			reqParams = JsonUtil.toMap(serviceData,
					ServiceAbnormalDataEntity.class);
		} catch (Exception e) {
		}
		ApiImpl.getInstance().addUserServiceAbnormalDataForPrivate(
				userInfo.getId(), reqParams, listener);
	}

	/**
	 * 用户批量添加服务异常用电数据(个人)
	 * 
	 * @param dataList
	 * @param listener
	 */
	public static void actionBatchAddUserServiceAbnormalDataForPrivate(
			ServiceAbnormalDataListEntity dataList,
			IRequestListener<Object> listener) {
		// Only a non-null list is required. Conversion and sending follow
		// actionAddUserServiceAbnormalDataForPrivate.
		String retMsg = "";
		UserInfoEntity userInfo = DataPool.getInstance().getUserInfo();
		if ((userInfo == null) || (userInfo.getId() <= 0)) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_not_login);
		} else if ((dataList == null)) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_params);
		}

		if (!StringUtils.isEmpty(retMsg)) {
			if (listener != null) {
				listener.onFailure(retMsg);
			}
			return;
		}

		Map<String, Object> reqParams = new HashMap<String, Object>();
		try {
			reqParams = JsonUtil.toMap(dataList,
					ServiceAbnormalDataListEntity.class);
		} catch (Exception e) {
		}
		ApiImpl.getInstance().addUserServiceAbnormalDataForPrivate(
				userInfo.getId(), reqParams, listener);
	}

	/**
	 * 用户添加服务异常用电数据(公共)
	 * 
	 * @param serviceData
	 * @param listener
	 */
	public static void actionAddUserServiceAbnormalDataForCommunity(
			ServiceAbnormalDataEntity serviceData,
			IRequestListener<Object> listener) {
		// The required fields match the private abnormal record, and no community id is checked.
		String retMsg = "";
		UserInfoEntity userInfo = DataPool.getInstance().getUserInfo();
		if ((userInfo == null) || (userInfo.getId() <= 0)) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_not_login);
		} else if ((serviceData == null)
				|| StringUtils.isEmpty(serviceData.getTime())
				|| StringUtils.isEmpty(serviceData.getService_id())) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_params);
		}

		if (!StringUtils.isEmpty(retMsg)) {
			if (listener != null) {
				listener.onFailure(retMsg);
			}
			return;
		}

		Map<String, Object> reqParams = new HashMap<String, Object>();
		try {
			reqParams = JsonUtil.toMap(serviceData,
					ServiceAbnormalDataEntity.class);
		} catch (Exception e) {
		}
		ApiImpl.getInstance().addUserServiceAbnormalDataForCommunity(
				userInfo.getId(), reqParams, listener);
	}

	/**
	 * 用户批量添加服务异常用电数据(公共)
	 * 
	 * @param dataList
	 * @param listener
	 */
	public static void actionBatchAddUserServiceAbnormalDataForCommunity(
			ServiceAbnormalDataListEntity dataList,
			IRequestListener<Object> listener) {
		// Only a non-null list is required. This call shares
		// addUserServiceAbnormalDataForCommunity with the single-record call.
		String retMsg = "";
		UserInfoEntity userInfo = DataPool.getInstance().getUserInfo();
		if ((userInfo == null) || (userInfo.getId() <= 0)) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_not_login);
		} else if ((dataList == null)) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_params);
		}

		if (!StringUtils.isEmpty(retMsg)) {
			if (listener != null) {
				listener.onFailure(retMsg);
			}
			return;
		}

		Map<String, Object> reqParams = new HashMap<String, Object>();
		try {
			reqParams = JsonUtil.toMap(dataList,
					ServiceAbnormalDataListEntity.class);
		} catch (Exception e) {
		}
		ApiImpl.getInstance().addUserServiceAbnormalDataForCommunity(
				userInfo.getId(), reqParams, listener);
	}

	/**
	 * 用户查询用电数据(个人)
	 * 
	 * @param itemId
	 * @param startDate
	 * @param endDate
	 * @param listener
	 */
	public static void actionGetUserItemDataForPrivate(long itemId,
			String startDate, String endDate, IRequestListener<Object> listener) {
		// The call requires login and an item id of at least 1; a smaller id gives
		// main_error_item_search_error.
		String retMsg = "";
		UserInfoEntity userInfo = DataPool.getInstance().getUserInfo();
		if ((userInfo == null) || (userInfo.getId() <= 0)) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_not_login);
		} else if ((itemId) < 1) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_item_search_error);
		}

		if (!StringUtils.isEmpty(retMsg)) {
			if (listener != null) {
				listener.onFailure(retMsg);
			}
			return;
		}

		// Both date bounds are optional and added only when non-empty, so with both empty the
		// request carries no range keys.
		Map<String, Object> reqParams = new HashMap<String, Object>();
		if (!StringUtils.isEmpty(startDate)) {
			reqParams.put("start_date", startDate);
		}
		if (!StringUtils.isEmpty(endDate)) {
			reqParams.put("end_date", endDate);
		}
		ApiImpl.getInstance().getUserItemDataForPrivate(userInfo.getId(),
				itemId, reqParams, new IRequestListener<Object>() {
					@Override
					public void onFailure(String msg) {
						if (listener != null) {
							listener.onFailure(msg);
						}
					}

					// The response is forwarded as received, neither cast nor cached.
					@Override
					public void onSuccess(Object response) {
						if (listener != null) {
							listener.onSuccess(response);
						}
					}
				});
	}

	/**
	 * 用户查询用电数据(公共)
	 * 
	 * @param communityId
	 * @param itemId
	 * @param startDate
	 * @param endDate
	 * @param listener
	 */
	public static void actionGetUserItemDataForCommunity(long communityId,
			long itemId, String startDate, String endDate,
			IRequestListener<Object> listener) {
		// Login and item id are checked as in the private query; communityId is passed through as
		// given.
		String retMsg = "";
		UserInfoEntity userInfo = DataPool.getInstance().getUserInfo();
		if ((userInfo == null) || (userInfo.getId() <= 0)) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_not_login);
		} else if ((itemId) < 1) {
			retMsg = mContext.getResources().getString(
					R.string.main_error_item_search_error);
		}

		if (!StringUtils.isEmpty(retMsg)) {
			if (listener != null) {
				listener.onFailure(retMsg);
			}
			return;
		}

		Map<String, Object> reqParams = new HashMap<String, Object>();
		if (!StringUtils.isEmpty(startDate)) {
			reqParams.put("start_date", startDate);
		}
		if (!StringUtils.isEmpty(endDate)) {
			reqParams.put("end_date", endDate);
		}
		// The dates are handled as in the private query, and the response is relayed without
		// caching.
		ApiImpl.getInstance().getUserItemDataForCommunity(userInfo.getId(),
				communityId, itemId, reqParams,
				new IRequestListener<Object>() {
					@Override
					public void onFailure(String msg) {
						if (listener != null) {
							listener.onFailure(msg);
						}
					}

					@Override
					public void onSuccess(Object response) {
						if (listener != null) {
							listener.onSuccess(response);
						}
					}
				});
	}
}
