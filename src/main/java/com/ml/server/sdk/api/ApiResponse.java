/*
 * Defines the server's common reply format. BaseApiResponse carries an error code, an error
 * message and a raw JSON body. Callers check isSuccess and then turn the body into typed objects
 * through JsonUtil. ErrorResponse is a separate holder of a status, a message and an untyped list
 * of errors.
 */
package com.ml.server.sdk.api;

import com.google.gson.JsonElement;
import com.ml.server.sdk.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: ApiResponse
 * @Description: （服务器端）返回数据统一格式
 */
public class ApiResponse {

	@SuppressWarnings("unused")
	public static class ErrorResponse {
		int status;
		String message;
		ArrayList errors;
	}

	/**
	 * @ClassName: BaseApiResponse
	 * @Description: 基础接口返回内容
	 */
	public static class BaseApiResponse {

		private static final int API_SUCCESS = 1;

        // 该值==1则接口返回正常，否则接口返回异常
		private int errorCode;
		// 当错误发生时，返回的错误信息
		private String errorMsg;
		// 数据为一个通用对象
		private JsonElement body;

		/**
		 * Only an errorCode of exactly 1 counts as success. Zero, negatives and every other code
		 * read as failure, including a code that was never set and so stays 0.
		 */
		public boolean isSuccess() {
			if (API_SUCCESS == this.errorCode) {
				return true;
			}
			return false;
		}

		public int getErrorCode() {
			return errorCode;
		}

		public void setErrorCode(int errorCode) {
			this.errorCode = errorCode;
		}

        public String getErrorMsg() {
			return errorMsg;
		}

		public void setErrorMsg(String errorMsg) {
			this.errorMsg = errorMsg;
		}

		public JsonElement getBody() {
			return body;
		}

		public void setBody(JsonElement body) {
			this.body = body;
		}

		/**
		 * @Title: getDataObjectList
		 * @Description: 通用方法，返回指定为泛型的List
		 * @return List<T>
		 */
		public <T> List<T> getDataObjectList(Class<T> clazz) {
			return JsonUtil.toObjectList(this.body, clazz);
		}

		public <T> T getDataObject(Class<T> clazz) {
			return JsonUtil.toObjectByJsonElement(this.body, clazz);
		}
	}
}
