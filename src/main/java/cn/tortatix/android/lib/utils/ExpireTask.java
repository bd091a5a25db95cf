/*
 * Timer task that removes one key from ExpiringCache while holding the same class lock its
 * synchronized methods use.
 */
package cn.tortatix.android.lib.utils;

import java.util.TimerTask;

final class ExpireTask extends TimerTask {
	final String key;

	ExpireTask(String key) {
		this.key = key;
	}

	@Override
	public void run() {
		synchronized (ExpiringCache.class) {
			ExpiringCache.cache.remove(key);
			ExpiringCache.cancelTimerIfEmpty();
		}
	}
}
