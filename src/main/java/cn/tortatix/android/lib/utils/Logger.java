/*
 * Thin wrapper over android.util.Log that drops every call unless the static enabled flag is set.
 * The flag starts false, so nothing is logged until some code turns it on. exception logs the
 * throwable's message together with its stack trace at error level.
 */
package cn.tortatix.android.lib.utils;

import android.util.Log;

public class Logger {
	public static boolean enabled = false;

	public static void verbose(String module, String text) {
		if (enabled) {
			Log.v(module, text);
		}
	}

	public static void debug(String module, String text) {
		if (enabled) {
			Log.d(module, text);
		}
	}

	public static void info(String module, String text) {
		if (enabled) {
			Log.i(module, text);
		}
	}

	public static void warn(String module, String text) {
		if (enabled) {
			Log.w(module, text);
		}
	}

	public static void error(String module, String text) {
		if (enabled) {
			Log.e(module, text);
		}
	}

	public static void exception(String module, Throwable e) {
		if (enabled) {
			Log.e(module, e.getMessage(), e);
		}
	}

	public static void errorWithCause(String module, String text, Throwable cause) {
		if (enabled) {
			Log.e(module, text, cause);
		}
	}
}
