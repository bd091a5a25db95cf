/*
 * Pairs a version string with a description and orders items by version, so lists of them can be
 * sorted through the raw Comparable.
 */
package cn.tortatix.android.lib.utils;

import java.math.BigInteger;

public class VersionItem implements Comparable {
	public String version; // 比如 1.2.0
	public String name; // 说明

	@Override
	public int compareTo(Object paramObject) {
		// The cast throws ClassCastException for any object that is not a VersionItem.
		return compareVersion((VersionItem) paramObject);
	}

	public VersionItem(String version, String name) {
		this.version = version;
		this.name = name;
	}

	/**
	 * Compares dot-separated parts in turn, numerically where both are digits, e.g. 1.10.0 is
	 * newer than 1.9.0; with equal parts the version with more parts is newer.
	 */
	public int compareVersion(VersionItem item) {
		String[] mine = this.version.split("\\.");
		String[] other = item.version.split("\\.");
		for (int i = 0; i < mine.length && i < other.length; i++) {
			// BigInteger keeps long digit runs from overflowing, and 01 equals 1; if either part
			// has a non-digit the strings compare character by character, so 10a sorts before 9.
			int result = mine[i].matches("\\d+") && other[i].matches("\\d+")
					? new BigInteger(mine[i]).compareTo(new BigInteger(other[i])) : mine[i].compareTo(other[i]);
			if (result != 0) {
				return result;
			}
		}
		return mine.length - other.length;
	}


}
