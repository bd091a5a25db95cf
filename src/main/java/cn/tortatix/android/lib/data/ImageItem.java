/*
 * Plain data holder; nothing here fills or checks its two fields.
 */
package cn.tortatix.android.lib.data;

import android.net.Uri;

/**
 * One picked image: its Uri and the file path it resolves to.
 */
public class ImageItem {
	public Uri uri;
	public String path;
}
