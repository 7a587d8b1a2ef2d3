/*
 * Declares the server's HTTP routes for Retrofit's RestAdapter, which ApiImpl turns into a proxy.
 * Each method returns void and takes a Callback as its last argument, which in Retrofit 1 makes
 * the call asynchronous and delivers the result to that callback. Placeholders in braces are
 * filled from the @Path arguments of the same name. GET and DELETE routes send their map as query
 * parameters through @QueryMap, and every POST and PUT except the photo upload sends its map as
 * the request body through @Body. Each reply is parsed into the single BaseApiResponse wrapper,
 * and ApiImpl decides how to convert its data.
 */
package com.ml.server.sdk.api;

import com.ml.server.sdk.api.ApiResponse.BaseApiResponse;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.QueryMap;
import retrofit.mime.TypedFile;

/**
 * @ClassName: ApiInterface
 * @Description: 平台服务器接口定义（读取用查询参数，写入用请求体）
 */
public interface ApiInterface {

	/**
	 * 接口请求回调
	 */
	interface IRequestListener<T> {
		/**
		 * Called once when a request finishes well, with a result whose type depends on the
		 * converter ApiImpl chose: a single object, a list or a message String.
		 */
		void onSuccess(T response);

		/**
		 * Receives either the server's error text or the transport error message; ApiImpl turns
		 * null text into an empty string before calling it.
		 */
		void onFailure(String msg);
	}

	// *******************************************************
	// 平台
	// *******************************************************
	@GET("/version")
	void getVersion(@QueryMap Map<String, Object> params, Callback<BaseApiResponse> callback);

	/**
	 * The registration map is serialized as the request body by the adapter's converter.
	 */
	@POST("/push")
	void registerPush(@Body Map<String, Object> params, Callback<BaseApiResponse> callback);

	/**
	 * The parameters for the code request go in the body; this route has no path values.
	 */
	@POST("/sms")
	void getSmsCode(@Body Map<String, Object> params, Callback<BaseApiResponse> callback);

	@GET("/services")
	void getServiceList(@QueryMap Map<String, Object> params, Callback<BaseApiResponse> callback);

	/**
	 * A plain read with only query parameters, as with the service list above.
	 */
	@GET("/cities")
	void getCityList(@QueryMap Map<String, Object> params, Callback<BaseApiResponse> callback);

	// *******************************************************
	// 社区
	// *******************************************************
	@GET("/communities")
	void getCommunityList(@QueryMap Map<String, Object> params, Callback<BaseApiResponse> callback);

	/**
	 * The long ID is written into the path as decimal text; for example, 42 gives /communities/42.
	 */
	@GET("/communities/{community_id}")
	void getCommunityBasic(@Path("community_id") long communityId, @QueryMap Map<String, Object> params,
			Callback<BaseApiResponse> callback);

	@GET("/communities/{community_id}/buildings")
	void getCommunityBuildingList(@Path("community_id") long communityId, @QueryMap Map<String, Object> params,
			Callback<BaseApiResponse> callback);

	/**
	 * Both IDs fill the path; for example, community 7 and building 3 give
	 * /communities/7/buildings/3/rooms.
	 */
	@GET("/communities/{community_id}/buildings/{building_id}/rooms")
	void getCommunityRoomList(@Path("community_id") long communityId, @Path("building_id") long buildingId,
			@QueryMap Map<String, Object> params, Callback<BaseApiResponse> callback);

	@GET("/communities/{community_id}/notices")
	void getCommunityNoticeList(@Path("community_id") long communityId, @QueryMap Map<String, Object> params,
			Callback<BaseApiResponse> callback);

	/**
	 * A top-level route with no community in the path, so any selection has to travel in the query
	 * map.
	 */
	@GET("/overdue")
	void getCommunityBeOverdue(@QueryMap Map<String, Object> params, Callback<BaseApiResponse> callback);

	// *******************************************************
	// 用户
	// *******************************************************
	@POST("/login")
	void getUserLogin(@Body Map<String, Object> params, Callback<BaseApiResponse> callback);

	/**
	 * Logout reuses the /login path with DELETE, so its parameters go in the query string rather
	 * than a body.
	 */
	@DELETE("/login")
	void getUserLogout(@QueryMap Map<String, Object> params, Callback<BaseApiResponse> callback);

	@POST("/register")
	void getUserRegister(@Body Map<String, Object> params, Callback<BaseApiResponse> callback);

	@POST("/password")
	void foundUserPassword(@Body Map<String, Object> params, Callback<BaseApiResponse> callback);

	@GET("/users/{user_id}")
	void getUserInitInfo(@Path("user_id") long userId, @QueryMap Map<String, Object> params,
			Callback<BaseApiResponse> callback);

	/**
	 * Same path as getUserInitInfo; GET reads the user, while PUT sends the changes as the body.
	 */
	@PUT("/users/{user_id}")
	void modifyUserInfo(@Path("user_id") long userId, @Body Map<String, Object> params,
			Callback<BaseApiResponse> callback);

	@Multipart
	@POST("/users/{user_id}/photo")
	void modifyUserPhoto(@Path("user_id") long userId, @Part("photo") TypedFile photo,
			@QueryMap Map<String, Object> params, Callback<BaseApiResponse> callback);

	@POST("/users/{user_id}/rooms")
	void addUserRoom(@Path("user_id") long userId, @Body Map<String, Object> params,
			Callback<BaseApiResponse> callback);

	@GET("/users/{user_id}/rooms")
	void getUserRoomList(@Path("user_id") long userId, @QueryMap Map<String, Object> params,
			Callback<BaseApiResponse> callback);

	/**
	 * The room to delete is named in the path under its user, and any extra parameters go in the
	 * query.
	 */
	@DELETE("/users/{user_id}/rooms/{room_id}")
	void deleteUserRoom(@Path("user_id") long userId, @Path("room_id") long roomId,
			@QueryMap Map<String, Object> params, Callback<BaseApiResponse> callback);

	// *******************************************************
	// 社区服务
	// *******************************************************
	@POST("/users/{user_id}/communities/{community_id}/services")
	void addUserServiceForCommunity(@Path("user_id") long userId, @Path("community_id") long communityId,
			@Body Map<String, Object> params, Callback<BaseApiResponse> callback);

	@GET("/users/{user_id}/communities/{community_id}/services")
	void getUserServiceForCommunity(@Path("user_id") long userId, @Path("community_id") long communityId,
			@QueryMap Map<String, Object> params, Callback<BaseApiResponse> callback);

	/**
	 * Service, community and user all appear in the path, and the body carries the license
	 * details.
	 */
	@POST("/users/{user_id}/communities/{community_id}/services/{service_id}/licenses")
	void addUserServiceLicenseForCommunity(@Path("user_id") long userId, @Path("community_id") long communityId,
			@Path("service_id") long serviceId, @Body Map<String, Object> params, Callback<BaseApiResponse> callback);

	/**
	 * Differs from the single-license route only by the /batch suffix; it takes the same path
	 * values and body.
	 */
	@POST("/users/{user_id}/communities/{community_id}/services/{service_id}/licenses/batch")
	void batchAddUserServiceLicenseForCommunity(@Path("user_id") long userId, @Path("community_id") long communityId,
			@Path("service_id") long serviceId, @Body Map<String, Object> params, Callback<BaseApiResponse> callback);

	/**
	 * Takes only the user ID, and its path uses the singular /community segment, unlike the
	 * per-community routes above.
	 */
	@GET("/users/{user_id}/community/licenses")
	void getUserServiceLicenseForCommunity(@Path("user_id") long userId, @QueryMap Map<String, Object> params,
			Callback<BaseApiResponse> callback);

	// *******************************************************
	// 私人服务
	// *******************************************************
	@POST("/users/{user_id}/private/services/{service_id}/items")
	void addUserServiceItemForPrivate(@Path("user_id") long userId, @Path("service_id") long serviceId,
			@Body Map<String, Object> params, Callback<BaseApiResponse> callback);

	@PUT("/users/{user_id}/private/services/{service_id}/items/{item_id}")
	void modifyUserServiceItemForPrivate(@Path("user_id") long userId, @Path("service_id") long serviceId,
			@Path("item_id") long itemId, @Body Map<String, Object> params, Callback<BaseApiResponse> callback);

	/**
	 * Items are addressed by user, service and item ID; here the map goes to the query string,
	 * while the PUT route above sends it as the body.
	 */
	@DELETE("/users/{user_id}/private/services/{service_id}/items/{item_id}")
	void deleteUserServiceItemForPrivate(@Path("user_id") long userId, @Path("service_id") long serviceId,
			@Path("item_id") long itemId, @QueryMap Map<String, Object> params, Callback<BaseApiResponse> callback);

	@GET("/users/{user_id}/private/services")
	void getUserServiceForPrivate(@Path("user_id") long userId, @QueryMap Map<String, Object> params,
			Callback<BaseApiResponse> callback);

	@POST("/users/{user_id}/private/services/{service_id}/licenses")
	void addUserServiceLicenseForPrivate(@Path("user_id") long userId, @Path("service_id") long serviceId,
			@Body Map<String, Object> params, Callback<BaseApiResponse> callback);

	@GET("/users/{user_id}/private/services/{service_id}/licenses")
	void getUserServiceLicenseForPrivate(@Path("user_id") long userId, @Path("service_id") long serviceId,
			@QueryMap Map<String, Object> params, Callback<BaseApiResponse> callback);

	// *******************************************************
	// 授权
	// *******************************************************
	@GET("/users/{user_id}/services/{service_id}/authorizes")
	void getUserServiceLicenseForAuthorize(@Path("user_id") long userId, @Path("service_id") long serviceId,
			@QueryMap Map<String, Object> params, Callback<BaseApiResponse> callback);

	/**
	 * authnum is a String path value, so its text, not a number, is placed into the URL.
	 */
	@DELETE("/users/{user_id}/services/{service_id}/authorizes/{authnum}")
	void deleteUserServiceLicenseForAuthorize(@Path("user_id") long userId, @Path("service_id") long serviceId,
			@Path("authnum") String authnum, @QueryMap Map<String, Object> params, Callback<BaseApiResponse> callback);

	// *******************************************************
	// 设备数据
	// *******************************************************
	@POST("/users/{user_id}/private/data")
	void addUserServiceDataForPrivate(@Path("user_id") long userId, @Body Map<String, Object> params,
			Callback<BaseApiResponse> callback);

	/**
	 * Private and community data uploads differ only in their path segment; both send the map as
	 * the body.
	 */
	@POST("/users/{user_id}/community/data")
	void addUserServiceDataForCommunity(@Path("user_id") long userId, @Body Map<String, Object> params,
			Callback<BaseApiResponse> callback);

	@POST("/users/{user_id}/private/abnormal")
	void addUserServiceAbnormalDataForPrivate(@Path("user_id") long userId, @Body Map<String, Object> params,
			Callback<BaseApiResponse> callback);

	/**
	 * Mirrors the private abnormal upload, with community in place of private in the path.
	 */
	@POST("/users/{user_id}/community/abnormal")
	void addUserServiceAbnormalDataForCommunity(@Path("user_id") long userId, @Body Map<String, Object> params,
			Callback<BaseApiResponse> callback);

	@GET("/users/{user_id}/private/items/{item_id}/data")
	void getUserItemDataForPrivate(@Path("user_id") long userId, @Path("item_id") long itemId,
			@QueryMap Map<String, Object> params, Callback<BaseApiResponse> callback);

	/**
	 * The community route puts {community_id} between user and item, while the private route has
	 * no community segment.
	 */
	@GET("/users/{user_id}/communities/{community_id}/items/{item_id}/data")
	void getUserItemDataForCommunity(@Path("user_id") long userId, @Path("community_id") long communityId,
			@Path("item_id") long itemId, @QueryMap Map<String, Object> params, Callback<BaseApiResponse> callback);
}
