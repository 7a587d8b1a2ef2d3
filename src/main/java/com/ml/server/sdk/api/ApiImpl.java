/*
 * Wraps the Retrofit interface in one lazily created instance and turns each server reply into a
 * listener call. The constructor reads the endpoint from resources through
 * BaseApplication.mContext, so that context must be set before the first getInstance call. Each
 * request passes through an interceptor that reads the DataPool token at send time, so a token
 * stored after login applies to later calls. Each public method forwards its arguments to the
 * matching interface method with an Answer built by object, list or message, which chooses how a
 * successful body is converted.
 */
package com.ml.server.sdk.api;

import com.ml.server.sdk.Data.DataPool;
import com.ml.server.sdk.R;
import com.ml.server.sdk.api.ApiInterface.IRequestListener;
import com.ml.server.sdk.api.ApiResponse.BaseApiResponse;
import com.ml.server.sdk.application.BaseApplication;
import com.ml.server.sdk.entity.AuthorizeServiceEntity;
import com.ml.server.sdk.entity.BasicTradeEntity;
import com.ml.server.sdk.entity.BuildingEntity;
import com.ml.server.sdk.entity.CityEntity;
import com.ml.server.sdk.entity.CommunityBeOverdueEntity;
import com.ml.server.sdk.entity.CommunityEntity;
import com.ml.server.sdk.entity.CommunityServiceEntity;
import com.ml.server.sdk.entity.CommunityStructureEntity;
import com.ml.server.sdk.entity.ItemDataEntity;
import com.ml.server.sdk.entity.LicenseEntity;
import com.ml.server.sdk.entity.NoticeEntity;
import com.ml.server.sdk.entity.RoomEntity;
import com.ml.server.sdk.entity.ServiceEntity;
import com.ml.server.sdk.entity.UserInfoEntity;
import com.ml.server.sdk.entity.UserServiceEntity;
import com.ml.server.sdk.entity.UserTokenEntity;
import com.ml.server.sdk.entity.VersionEntity;
import com.ml.server.sdk.entity.UserTokenEntity;

import java.util.Map;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

/**
 * @ClassName: ApiImpl
 * @Description: 平台服务器接口实现：发送请求，并把统一格式的返回转换为回调结果
 */
public class ApiImpl {

	/**
	 * Set once by getInstance; the adapter and its endpoint then stay fixed for the life of the
	 * process.
	 */
	private static ApiImpl instance = null;

	/**
	 * Retrofit-generated proxy; calls through it return at once, and results arrive only through
	 * the callbacks.
	 */
	private final ApiInterface api;

	private ApiImpl() {
		api = new RestAdapter.Builder()
				// 服务器地址见 R.string.api_server
				.setEndpoint(BaseApplication.mContext.getString(R.string.api_server))
				.setRequestInterceptor(new RequestInterceptor() {
					@Override
					public void intercept(RequestFacade request) {
						// 已登录时每个请求带上登录令牌
						UserTokenEntity userToken = DataPool.getInstance().getUserToken();
						// The token is read on each request, not when the adapter is built, so
						// storing or clearing it in DataPool changes the header without rebuilding
						// anything; with no token, no header is added.
						if (userToken != null) {
							request.addHeader("token", userToken.getToken());
						}
					}
				}).build().create(ApiInterface.class);
	}

	/**
	 * Synchronized so that two threads calling it first at the same time still share one instance
	 * and one adapter.
	 */
	public static synchronized ApiImpl getInstance() {
		if (instance == null) {
			instance = new ApiImpl();
		}
		return instance;
	}

	/**
	 * 成功时回调 body 转换出的对象
	 */
	private static Callback<BaseApiResponse> object(IRequestListener<Object> listener, Class<?> clazz) {
		// isList false makes success hand getDataObject(clazz) to onSuccess.
		return new Answer(listener, clazz, false);
	}

	/**
	 * 成功时回调 body 转换出的列表
	 */
	private static Callback<BaseApiResponse> list(IRequestListener<Object> listener, Class<?> clazz) {
		// isList true makes success hand getDataObjectList(clazz) to onSuccess.
		return new Answer(listener, clazz, true);
	}

	/**
	 * 成功时回调服务器返回的提示信息
	 */
	private static Callback<BaseApiResponse> message(IRequestListener<Object> listener) {
		// A null class selects the message branch in success before isList is checked.
		return new Answer(listener, null, false);
	}

	/**
	 * Shared callback for every request: failure covers errors Retrofit reports, while success
	 * still checks the reply's own success flag, and both failure paths reach onFailure as text.
	 */
	private static class Answer implements Callback<BaseApiResponse> {

		private final IRequestListener<Object> listener;
		private final Class<?> clazz;
		private final boolean isList;

		Answer(IRequestListener<Object> listener, Class<?> clazz, boolean isList) {
			this.listener = listener;
			this.clazz = clazz;
			this.isList = isList;
		}

		@Override
		public void success(BaseApiResponse result, Response response) {
			// With a null listener the request still runs, but its reply is dropped.
			if (listener == null) {
				return;
			}
			// A reply the server marks as unsuccessful goes to onFailure with its error message,
			// even though the HTTP call itself succeeded.
			if (!result.isSuccess()) {
				listener.onFailure(textOf(result.getErrorMsg()));
			} else if (clazz == null) {
				// For message calls the errorMsg field carries the success text, so it is passed
				// to onSuccess as a String.
				listener.onSuccess(textOf(result.getErrorMsg()));
			} else if (isList) {
				// The listener receives the converted list typed as Object and has to cast it to
				// use it.
				listener.onSuccess(result.getDataObjectList(clazz));
			} else {
				listener.onSuccess(result.getDataObject(clazz));
			}
		}

		@Override
		public void failure(RetrofitError error) {
			// Reached for network errors and for any failure Retrofit reports, such as a non-2xx
			// status or a body that cannot be converted; the message may be null.
			if (listener != null) {
				listener.onFailure(textOf(error.getMessage()));
			}
		}

		/**
		 * Turns a null message into an empty string, so listeners called from this class never get
		 * null text.
		 */
		private static String textOf(String msg) {
			return (msg != null) ? msg : "";
		}
	}

	public void getVersion(Map<String, Object> params, IRequestListener<Object> listener) {
		// When this is called before login, the request carries no token header because the
		// interceptor finds no token in DataPool.
		api.getVersion(params, object(listener, VersionEntity.class));
	}

	public void registerPush(Map<String, Object> params, IRequestListener<Object> listener) {
		// Push registration reports only the server's message text on success.
		api.registerPush(params, message(listener));
	}

	public void getSmsCode(Map<String, Object> params, IRequestListener<Object> listener) {
		// The SMS reply is converted to a BasicTradeEntity.
		api.getSmsCode(params, object(listener, BasicTradeEntity.class));
	}

	public void getServiceList(Map<String, Object> params, IRequestListener<Object> listener) {
		api.getServiceList(params, list(listener, ServiceEntity.class));
	}

	public void getCityList(Map<String, Object> params, IRequestListener<Object> listener) {
		api.getCityList(params, list(listener, CityEntity.class));
	}

	public void getCommunityList(Map<String, Object> params, IRequestListener<Object> listener) {
		// Communities arrive as a list, while getCommunityBasic below converts a single
		// CommunityEntity.
		api.getCommunityList(params, list(listener, CommunityEntity.class));
	}

	public void getCommunityBasic(long communityId, Map<String, Object> params, IRequestListener<Object> listener) {
		api.getCommunityBasic(communityId, params, object(listener, CommunityEntity.class));
	}

	public void getCommunityBuildingList(long communityId, Map<String, Object> params, IRequestListener<Object> listener) {
		// Buildings arrive as BuildingEntity objects, each with its own room list field.
		api.getCommunityBuildingList(communityId, params, list(listener, BuildingEntity.class));
	}

	public void getCommunityRoomList(long communityId, long buildingId, Map<String, Object> params, IRequestListener<Object> listener) {
		// Rooms are requested for one building, with the community ID and building ID both placed
		// in the path.
		api.getCommunityRoomList(communityId, buildingId, params, list(listener, RoomEntity.class));
	}

	public void getCommunityNoticeList(long communityId, Map<String, Object> params, IRequestListener<Object> listener) {
		api.getCommunityNoticeList(communityId, params, list(listener, NoticeEntity.class));
	}

	public void getCommunityBeOverdue(Map<String, Object> params, IRequestListener<Object> listener) {
		// Overdue status converts to one object, not a list.
		api.getCommunityBeOverdue(params, object(listener, CommunityBeOverdueEntity.class));
	}

	public void getUserLogin(Map<String, Object> params, IRequestListener<Object> listener) {
		// Converts the login reply to a UserTokenEntity but does not store it; the token header is
		// sent only after a caller puts the token into DataPool.
		api.getUserLogin(params, object(listener, UserTokenEntity.class));
	}

	public void getUserLogout(Map<String, Object> params, IRequestListener<Object> listener) {
		// Logout only reports the server's message; this method does not clear the token held in
		// DataPool.
		api.getUserLogout(params, message(listener));
	}

	public void getUserRegister(Map<String, Object> params, IRequestListener<Object> listener) {
		// Registration converts to a UserInfoEntity, while login converts to a token.
		api.getUserRegister(params, object(listener, UserInfoEntity.class));
	}

	public void foundUserPassword(Map<String, Object> params, IRequestListener<Object> listener) {
		api.foundUserPassword(params, message(listener));
	}

	public void getUserInitInfo(long userId, Map<String, Object> params, IRequestListener<Object> listener) {
		api.getUserInitInfo(userId, params, object(listener, UserInfoEntity.class));
	}

	public void modifyUserInfo(long userId, Map<String, Object> params, IRequestListener<Object> listener) {
		api.modifyUserInfo(userId, params, message(listener));
	}

	public void modifyUserPhoto(long userId, TypedFile photo, Map<String, Object> params, IRequestListener<Object> listener) {
		// The photo goes as a multipart file part, and the other parameters travel in the query
		// string.
		api.modifyUserPhoto(userId, photo, params, message(listener));
	}

	public void addUserRoom(long userId, Map<String, Object> params, IRequestListener<Object> listener) {
		api.addUserRoom(userId, params, message(listener));
	}

	public void getUserRoomList(long userId, Map<String, Object> params, IRequestListener<Object> listener) {
		// Each element is a community with its buildings and their rooms, so one call returns the
		// user's whole room tree.
		api.getUserRoomList(userId, params, list(listener, CommunityStructureEntity.class));
	}

	public void deleteUserRoom(long userId, long roomId, Map<String, Object> params, IRequestListener<Object> listener) {
		api.deleteUserRoom(userId, roomId, params, message(listener));
	}

	public void addUserServiceForCommunity(long userId, long communityId, Map<String, Object> params, IRequestListener<Object> listener) {
		api.addUserServiceForCommunity(userId, communityId, params, message(listener));
	}

	public void getUserServiceForCommunity(long userId, long communityId, Map<String, Object> params, IRequestListener<Object> listener) {
		api.getUserServiceForCommunity(userId, communityId, params, list(listener, UserServiceEntity.class));
	}

	public void addUserServiceLicenseForCommunity(long userId, long communityId, long serviceId, Map<String, Object> params, IRequestListener<Object> listener) {
		// Single and batch license creation both convert the reply to one LicenseEntity.
		api.addUserServiceLicenseForCommunity(userId, communityId, serviceId, params, object(listener, LicenseEntity.class));
	}

	public void batchAddUserServiceLicenseForCommunity(long userId, long communityId, long serviceId, Map<String, Object> params, IRequestListener<Object> listener) {
		api.batchAddUserServiceLicenseForCommunity(userId, communityId, serviceId, params, object(listener, LicenseEntity.class));
	}

	public void getUserServiceLicenseForCommunity(long userId, Map<String, Object> params, IRequestListener<Object> listener) {
		// Community licenses arrive as CommunityServiceEntity elements.
		api.getUserServiceLicenseForCommunity(userId, params, list(listener, CommunityServiceEntity.class));
	}

	public void addUserServiceItemForPrivate(long userId, long serviceId, Map<String, Object> params, IRequestListener<Object> listener) {
		api.addUserServiceItemForPrivate(userId, serviceId, params, message(listener));
	}

	public void modifyUserServiceItemForPrivate(long userId, long serviceId, long itemId, Map<String, Object> params, IRequestListener<Object> listener) {
		api.modifyUserServiceItemForPrivate(userId, serviceId, itemId, params, message(listener));
	}

	public void deleteUserServiceItemForPrivate(long userId, long serviceId, long itemId, Map<String, Object> params, IRequestListener<Object> listener) {
		api.deleteUserServiceItemForPrivate(userId, serviceId, itemId, params, message(listener));
	}

	public void getUserServiceForPrivate(long userId, Map<String, Object> params, IRequestListener<Object> listener) {
		api.getUserServiceForPrivate(userId, params, list(listener, UserServiceEntity.class));
	}

	public void addUserServiceLicenseForPrivate(long userId, long serviceId, Map<String, Object> params, IRequestListener<Object> listener) {
		api.addUserServiceLicenseForPrivate(userId, serviceId, params, object(listener, LicenseEntity.class));
	}

	public void getUserServiceLicenseForPrivate(long userId, long serviceId, Map<String, Object> params, IRequestListener<Object> listener) {
		// This license query converts its elements to UserServiceEntity, the same type that
		// getUserServiceForPrivate uses.
		api.getUserServiceLicenseForPrivate(userId, serviceId, params, list(listener, UserServiceEntity.class));
	}

	public void getUserServiceLicenseForAuthorize(long userId, long serviceId, Map<String, Object> params, IRequestListener<Object> listener) {
		// Authorization records convert to AuthorizeServiceEntity elements.
		api.getUserServiceLicenseForAuthorize(userId, serviceId, params, list(listener, AuthorizeServiceEntity.class));
	}

	public void deleteUserServiceLicenseForAuthorize(long userId, long serviceId, String authnum, Map<String, Object> params, IRequestListener<Object> listener) {
		// An authorization is removed by its string authnum in the path, not by a numeric ID.
		api.deleteUserServiceLicenseForAuthorize(userId, serviceId, authnum, params, message(listener));
	}

	public void addUserServiceDataForPrivate(long userId, Map<String, Object> params, IRequestListener<Object> listener) {
		// Device data uploads and abnormal data uploads report only the server's message.
		api.addUserServiceDataForPrivate(userId, params, message(listener));
	}

	public void addUserServiceDataForCommunity(long userId, Map<String, Object> params, IRequestListener<Object> listener) {
		api.addUserServiceDataForCommunity(userId, params, message(listener));
	}

	public void addUserServiceAbnormalDataForPrivate(long userId, Map<String, Object> params, IRequestListener<Object> listener) {
		api.addUserServiceAbnormalDataForPrivate(userId, params, message(listener));
	}

	public void addUserServiceAbnormalDataForCommunity(long userId, Map<String, Object> params, IRequestListener<Object> listener) {
		api.addUserServiceAbnormalDataForCommunity(userId, params, message(listener));
	}

	public void getUserItemDataForPrivate(long userId, long itemId, Map<String, Object> params, IRequestListener<Object> listener) {
		// Item data converts to one ItemDataEntity per call, for private and community items
		// alike.
		api.getUserItemDataForPrivate(userId, itemId, params, object(listener, ItemDataEntity.class));
	}

	public void getUserItemDataForCommunity(long userId, long communityId, long itemId, Map<String, Object> params, IRequestListener<Object> listener) {
		api.getUserItemDataForCommunity(userId, communityId, itemId, params, object(listener, ItemDataEntity.class));
	}
}
