/*
 * Carries one execute result: an HTTP status or negative error code, the headers and the body
 * stream, with a success test and a message chosen by code.
 */
package cn.tortatix.android.lib.api;

import cn.tortatix.android.lib.utils.VersionItem;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;

public class Response {

	/**
	 * These codes are negative so they never clash with HTTP statuses.
	 */
	public static final int ERROR_NETWORK = -1;
	public static final int ERROR_TIMEOUT = -2;
	public static final int ERROR_EXCEPTION = -3;
	
	int code;
	InputStream stream;
	ArrayList<VersionItem> headers;
	
	public int getCode() {
		return code;
	}
	
	public ArrayList<VersionItem> getHeaders() {
		return headers;
	}
	
	public InputStream getStream() {
		return stream;
	}
	
	/**
	 * Only 200, 201, 204 and 206 count as success; other 2xx codes and 304 do not.
	 */
	public boolean isSuccess() {
		return code == HttpURLConnection.HTTP_OK ||
				code == HttpURLConnection.HTTP_CREATED ||
				code == HttpURLConnection.HTTP_NO_CONTENT ||
				code == HttpURLConnection.HTTP_PARTIAL;
	}
	
	/**
	 * Gives fixed messages for the three error codes, 4xx and 5xx; every other code, successes
	 * included, gets an empty string.
	 */
	public String getErrorMessage() {
		if (code == ERROR_NETWORK) {
			return "请求失败，当前网络不可用";
		} else if (code == ERROR_TIMEOUT) {
			return "请求超时，请稍后再试";
		} else if (code == ERROR_EXCEPTION) {
			return "请求发生异常，请稍后再试";
		} else if (code >= 400 && code < 500) {
			return "无效的请求，请稍后再试";
		} else if (code >= 500 && code < 600) {
			return "服务器暂时不可用，请稍后再试";
		}
		return "";
	}
	
}
