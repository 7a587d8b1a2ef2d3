/*
 * Gson conversions over one shared Gson instance, to objects, typed lists or string-keyed maps.
 */
package com.ml.server.sdk.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * @ClassName: JsonUtil
 * @Description: 基于Gson的JSON转换
 */
public class JsonUtil {

	private static final Gson gson = new Gson();

	public static <T> List<T> toObjectList(JsonElement json, Class<T> clazz) {
		// getParameterized builds List of clazz at runtime, so elements are clazz objects, not
		// maps.
		return gson.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
	}

	public static <T> T toObjectByJsonElement(JsonElement json, Class<T> clazz) {
		return gson.fromJson(json, clazz);
	}

	/**
	 * 将对象按其字段转换为请求参数
	 */
	public static Map<String, Object> toMap(Object object, Class<?> clazz) {
		// Via a JSON tree, numbers return as Double (17 becomes 17.0) and null fields drop out.
		return gson.fromJson(gson.toJsonTree(object, clazz), new TypeToken<Map<String, Object>>() {
		}.getType());
	}
}
