/*
 * Applies the app's standard WebView setup and adds a few debugging helpers. configure turns on
 * JavaScript, DOM and database storage, sets an app cache under the app's data directory, disables
 * zoom and password saving, and tags the user agent. The other methods enable remote debugging,
 * swallow long presses through LongClickConsumer, and log the back/forward list when Logger is
 * enabled.
 */
package cn.tortatix.android.lib.utils;

import android.annotation.SuppressLint;
import android.os.Build;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.tortatix.android.lib.AppInfo;

public final class WebViewHelper {
	public static void configure(WebView webView) {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setDatabasePath("/data/data/" + AppInfo.context.getPackageName() + "/localstorage/"); // 设置数据库路径
		webSettings.setDomStorageEnabled(true); // 启用DOM Storage API
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(true);
		webSettings.setSupportZoom(false);
		webSettings.setGeolocationEnabled(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setAllowFileAccess(true);
		// 100 * 1024 * 1024 = 104,857,600 bytes.
		webSettings.setAppCacheMaxSize(100 * 1024 * 1024);
		webSettings.setAppCachePath("/data/data/" + AppInfo.context.getPackageName() + "/cache/");
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Only on levels above JELLY_BEAN: content access is allowed, while pages loaded from file
		// URLs get no access to other files or to other origins.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
			webSettings.setAllowContentAccess(true);
			webSettings.setAllowFileAccessFromFileURLs(false);
			webSettings.setAllowUniversalAccessFromFileURLs(false);
		}
		// Keeps the platform's default agent string and appends " wm1t/" with AppInfo.version
		// after it.
		webSettings.setUserAgentString(webSettings.getUserAgentString() + " wm1t/" + AppInfo.version);
	}

	/**
	 * 启用WebView远程调试器
	 */
	@SuppressLint("NewApi")
	public static void enableDebugging() {
		// setWebContentsDebuggingEnabled exists from KITKAT onward; this level check is what makes
		// the NewApi lint suppression hold at runtime.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			WebView.setWebContentsDebuggingEnabled(true);
		}
	}

	/**
	 * 屏蔽WebView长按事件
	 */
	public static void installLongClickBlocker(WebView webView) {
		webView.setOnLongClickListener(new LongClickConsumer());
	}

	/*
	 * 输出webview的历史记录
	 */
	public static void printHistory(WebView webView) {
		try {
			// Skips copying the history when logging is off, since every Logger call would do
			// nothing.
			if (Logger.enabled) {
				WebBackForwardList history = webView.copyBackForwardList();
				for (int i = 0; i < history.getSize(); i++) {
					WebHistoryItem item = history.getItemAtIndex(i);
					String url = item.getUrl();
					// Each entry is logged at error level between two marker lines.
					Logger.error("html5", "###############printWebHistory start ##########");
					Logger.error("html5", "WebHistoryItem:" + url);
					Logger.error("html5", "###############printWebHistory end ##########");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
