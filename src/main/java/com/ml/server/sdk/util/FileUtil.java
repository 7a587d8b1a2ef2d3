/*
 * Maps a path to a MIME type by its name alone, never reading it.
 */
package com.ml.server.sdk.util;

import java.net.URLConnection;

/**
 * @ClassName: FileUtil
 * @Description: 文件相关工具
 */
public class FileUtil {

	/**
	 * 按文件名取MIME类型，未知类型返回null
	 */
	public static String getMimeType(String path) {
		return URLConnection.guessContentTypeFromName(path);
	}
}
