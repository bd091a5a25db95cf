/*
 * Builds API requests and queues them on the shared RequestRunner. request and requestWithParams
 * both go through send, which targets BASE_URL, picks GET or POST, adds the interface name plus
 * either key-value arguments or one jsonArgs argument, then adds the common device and user
 * parameters before enqueueing. requestVersion builds its own GET to the versions path. Replies
 * reach callers only through the ResponseHandler set on each request.
 */
package cn.tortatix.android.lib.api;

import android.content.Context;
import android.text.TextUtils;

import cn.tortatix.android.lib.AppConfig;
import cn.tortatix.android.lib.AppInfo;
import cn.tortatix.android.lib.common.AppConstants.HostConfig;
import cn.tortatix.android.lib.utils.PreferenceKeys;

import java.util.HashMap;
import java.util.Map;

/**
 * 接口请求客户端
 */
public class ApiClient {

	/**
	 * Not final: send and requestVersion read it on every call, so a new value affects only
	 * requests built afterwards.
	 */
	public static String BASE_URL = "http://" + HostConfig.HOST + "/api/";

	/**
	 * 请求热Pv
	 */
	private void requestHotPv() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("pflag", "1");
		params.put("noNearFlag", "1");
		requestWithParams("GetWantedHotPv", new HotPvHandler(this), params,
				true);
	}

	/**
	 * 请求客户端版本信息
	 *
	 * @param currentVer 当前版本
	 * @param handler 请求处理器
	 */
	public static void requestVersion(String currentVer, ResponseHandler handler) {
		// With no network the method returns silently and the handler is never called.
		if (NetworkChecker.isAvailable()) {
			final ApiRequest request = new ApiRequest();
			request.setUrl(BASE_URL + "versions/");
			request.setMethod("GET");
			request.addParam("h5version", currentVer);
			addCommonParams(request);
			request.setHandler(handler);
			RequestRunner.getInstance().enqueue(request);
		}
	}

	/**
	 * 请求接口
	 * @param interfaceName 接口名
	 * @param jsonArgs 接口参数( json 格式)，用jsonArgs=请求参数传递
	 * @param handler 请求处理器
	 * @param post true/false 为 true 时 post 请求
	 */
	public static synchronized void request(String interfaceName,
			String jsonArgs, ResponseHandler handler, boolean post) {
		send(interfaceName, null, jsonArgs, handler, post);
	}

	/**
	 * 请求接口
	 *
	 * @param interfaceName
	 *            接口名
	 * @param handler
	 *            请求处理器
	 * @param params
	 *            请求参数
	 * @param post
	 *            true/false 为 true 时 post 请求
	 */
	public static synchronized void requestWithParams(String interfaceName,
			ResponseHandler handler, HashMap<String, String> params,
			boolean post) {
		send(interfaceName, params, null, handler, post);
	}

	/**
	 * Key-value params win over jsonArgs. For example, params {pflag=1} with jsonArgs set sends
	 * only pflag, while null or empty params with jsonArgs sends one jsonArgs argument. With
	 * neither, only the interface and common parameters go out.
	 */
	private static synchronized void send(final String interfaceName,
			final HashMap<String, String> params, final String jsonArgs,
			final ResponseHandler handler, boolean post) {
		// 创建请求
		final ApiRequest request = new ApiRequest();
		request.setUrl(BASE_URL);

		// 请求方式
		if (post) {
			request.setMethod("POST");
		} else {
			request.setMethod("GET");
		}

		// 接口名
		request.addParam("interface", interfaceName);
		// 添加请求参数，没有键值对参数时使用 jsonArgs
		if (params != null && params.size() > 0) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				request.addArgument(entry.getKey(), entry.getValue());
			}
		} else if (jsonArgs != null) {
			request.addArgument("jsonArgs", jsonArgs);
		}
		request.setHandler(handler);

		addCommonParams(request);

		// Enqueued last so the runner never sees a request without its handler and common
		// parameters.
		RequestRunner.getInstance().enqueue(request);
	}

	/**
	 * 往请求中添加通用参数
	 */
	public static void addCommonParams(ApiRequest request) {
		// AppInfo.context must be set before any request is built, since the user id lookup below
		// reads preferences through it; a missing or empty id leaves userid out.
		request.addParam("agency", AppConfig.agencyId); // 运营商ID

		// 尝试获取登录用户id
		String userid = AppInfo.context.getSharedPreferences(PreferenceKeys.PREFS_NAME, Context.MODE_PRIVATE)
				.getString(PreferenceKeys.LOGIN_USER_ID_KEY, null);
		if (!TextUtils.isEmpty(userid)) {
			request.addParam("userid", userid);
		}

		request.addParam("version", AppInfo.version); // 当前客户端的版本号
		request.addParam("model", AppInfo.model); // 设备型号
		request.addParam("contentformat", "json2"); // 内容格式
		request.addParam("productid", AppConfig.customerId); // 产品ID
		request.addParam("clientAgent", AppInfo.clientAgent); // 客户端标识
		request.addParam("deviceid", AppInfo.deviceId); // 设备ID
		request.addParam("platform", "android"); // 平台信息

	}
}
