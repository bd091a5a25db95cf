package cn.tortatix.android.lib.utils;

public class VersionItem implements Comparable {
	public String version; // 比如 1.2.0
	public String name; // 说明

	@Override
	public int compareTo(Object paramObject) {
		return compareVersion((VersionItem) paramObject);
	}

	public VersionItem(String version, String name) {
		this.version = version;
		this.name = name;
	}

	public int compareVersion(VersionItem item) {
		return this.version.compareTo(item.version);
	}


}
