/*
 * Declares two one-method callback interfaces: one receives a message string, the other a string
 * array.
 */
package cn.tortatix.android.lib.utils;

public class Callbacks {
	public static interface StringCallback {
		public void onMessage(String message);
	}
	public static interface ArrayCallback {
		public void onResult(String[] result);
	}
}
