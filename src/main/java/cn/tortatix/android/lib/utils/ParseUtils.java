/*
 * Text helpers for emptiness checks, log formatting of JSON, and turning URLs into file names.
 */
package cn.tortatix.android.lib.utils;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;

public class ParseUtils {

	public static boolean isEmpty(String text) {
		return TextUtils.isEmpty(text);
	}

	/** Indented JSON for logs; other text comes back unchanged. */
	public static String format(String text) {
		try {
			String trimmed = text.trim();
			if (trimmed.startsWith("{")) {
				// toString(2) indents each nested level by two spaces. Text that starts like JSON
				// but fails to parse falls through and comes back as given.
				return new JSONObject(trimmed).toString(2);
			} else if (trimmed.startsWith("[")) {
				return new JSONArray(trimmed).toString(2);
			}
		} catch (JSONException e) {
		}
		return text;
	}

	/** Stable file name for a URL: the MD5 of the URL in hex. */
	public static String toFileName(String url) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff makes a negative byte print as two hex digits, -1 as ff, so
				// the name is always 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
