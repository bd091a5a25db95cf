/*
 * Process-wide key/value store whose entries are removed by a shared Timer after a timeout. put
 * schedules an ExpireTask for each key. Every removal path calls cancelTimerIfEmpty, so the timer
 * only runs while entries remain, and the next put on an empty cache creates a new Timer.
 */
package cn.tortatix.android.lib.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;

public class ExpiringCache {
	private static Timer timer;
	static HashMap<String, Object> cache;
	static {
		cache = new HashMap<String, Object>();
	}

	public static synchronized void put(String key, Object value, long timeout) {
		if (timeout <= 0) {
			// A zero or negative timeout means one day: 24*60*60*1000 = 86,400,000 ms.
			timeout = 24 * 60 * 60 * 1000;
		}
		boolean timerstart = cache.isEmpty();
		cache.put(key, value);
		if (timerstart) {
			timer = new Timer();
		}
		timer.schedule(new ExpireTask(key), timeout);
	}

	public static synchronized Object get(String key) {
		return cache.get(key);
	}

	public static synchronized Object take(String key, boolean remove) {
		Object object = cache.get(key);
		if (remove) remove(key);
		return object;
	}

	public static synchronized boolean contains(String key) {
		return cache.containsKey(key);
	}

	public static synchronized void putDefault(String key, Object value) {
		put(key, value, 0);
	}

	public static synchronized String putWithGeneratedKey(Object value) {
		String key = "expire-key#" + AppUtils.nextSequence();
		put(key, value, 0);
		return key;
	}

	public static synchronized Object remove(String key) {
		Object object = cache.remove(key);
		cancelTimerIfEmpty();
		return object;
	}

	public static synchronized void removeByPrefix(String key) {
		// Removing through the iterator avoids a ConcurrentModificationException while walking the
		// key set.
		Iterator<String> iter = cache.keySet().iterator();
		while (iter.hasNext()) {
			String name = iter.next();
			if (name.startsWith(key)) {
				iter.remove();
			}
		}
		cancelTimerIfEmpty();
	}

	public static synchronized void clear() {
		cache.clear();
		cancelTimerIfEmpty();
	}

	/**
	 * Not synchronized itself; every caller already holds the ExpiringCache class lock.
	 */
	static void cancelTimerIfEmpty() {
		if ((timer != null) && cache.isEmpty()) {
			timer.cancel();
			timer = null;
		}
	}
}
