/*
 * Answers connectivity questions from the ConnectivityManager's active network, reached through
 * AppInfo.context, so AppInfo.init must have run first.
 */
package cn.tortatix.android.lib.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.tortatix.android.lib.AppInfo;

/**
 * 网络状态检查
 */
public class NetworkChecker {

	private static NetworkInfo getActiveNetwork() {
		ConnectivityManager cm = (ConnectivityManager) AppInfo.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}

	public static boolean isAvailable() {
		NetworkInfo info = getActiveNetwork();
		return info != null && info.isConnected();
	}

	public static boolean isNetworkAvailable() {
		return isAvailable();
	}

	/** "wifi", "mobile" etc., or "none" without a connection. */
	public static String getNetworkType() {
		NetworkInfo info = getActiveNetwork();
		if (info == null || !info.isConnected()) {
			return "none";
		}
		// Returns the platform's type name in lower case, so WIFI becomes wifi and MOBILE becomes
		// mobile.
		return info.getTypeName().toLowerCase();
	}
}
