/*
 * Small process-wide helpers: main-thread dispatch through one Handler on the main Looper, toasts
 * built on it, MobclickAgent event tracking, a counter, and pixel conversions that read the
 * display metrics at call time.
 */
package cn.tortatix.android.lib.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import cn.tortatix.android.lib.AppInfo;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class AppUtils {
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	private static final AtomicInteger sequence = new AtomicInteger();

	/**
	 * Callable from any thread; the toast is shown on the main thread.
	 */
	public static void showToast(final String text) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(AppInfo.context, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Runs at once when called on the main thread, otherwise posts to it.
	 */
	public static void runOnUiThread(Runnable runnable) {
		// Comparing Loopers detects the main thread. Running inline there keeps the call
		// synchronous instead of deferring it to a later message.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			mainHandler.post(runnable);
		}
	}

	/** 统计事件 */
	public static void trackEvent(Context context, String eventId) {
		MobclickAgent.onEvent(context, eventId);
	}

	/** 统计带属性的事件 */
	public static void trackEventWithValue(Context context, String eventId, String key, String value) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(key, value);
		MobclickAgent.onEvent(context, eventId, map);
	}

	/** Process-wide increasing number, e.g. for cache keys. */
	public static int nextSequence() {
		// Returns 1 on the first call, since the counter starts at 0 and is incremented before
		// returning.
		return sequence.incrementAndGet();
	}

	public static int dpToPx(float dp) {
		// Adding 0.5 before truncating rounds the result: 1dp at density 1.5 gives 1.5 + 0.5 =
		// 2px.
		return (int) (dp * AppInfo.context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int screenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
