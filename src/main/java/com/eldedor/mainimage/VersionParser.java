/*
 * Parses the version response and keeps the last seen server update time in shared preferences.
 * During parsing, the stored time is compared with the new one and replaced when they differ.
 * Failure paths elsewhere write 0 through saveUpdateTime so a later check retries.
 */
package com.eldedor.mainimage;

import android.content.Context;
import android.text.TextUtils;

import cn.tortatix.android.lib.AppInfo;
import cn.tortatix.android.lib.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionParser {
    public static final String PREFS_NAME = "main_img";

    private static final String KEY_UPDATE_TIME = "update_time";

    public static VersionInfo parseVersion(String json) {
        // Null or empty input returns null, and so does text that is not a JSON object.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                VersionInfo versionInfo = new VersionInfo();
                versionInfo.name = jsonObject.optString("name");
                versionInfo.versionId = jsonObject.optInt("id");
                versionInfo.updateTime = jsonObject.optLong("updateTime");
                versionInfo.description = jsonObject.optString("description");
                versionInfo.packageUrl = jsonObject.optString("packageUrl");
                versionInfo.code = jsonObject.optInt("code");

                // Parsing has a side effect: a changed update time is stored at once, before any
                // download starts.
                versionInfo.needUpdate = syncUpdateTime(versionInfo);

                return versionInfo;
            } catch (JSONException e) {
                if (Logger.enabled) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    private static boolean syncUpdateTime(VersionInfo versionInfo) {
        long lastUpdateTime = loadUpdateTime();
        // Any difference counts, not only a newer time: stored 1700 against server 1600 still
        // triggers an update, but stored 0 against server 0 does not.
        boolean needUpdate = (versionInfo.updateTime != lastUpdateTime);
        if (needUpdate) {
            saveUpdateTime(versionInfo.updateTime);
        }

        return needUpdate;
    }

    public static void saveUpdateTime(long update_time) {
        // commit writes synchronously, so the value is on disk before the caller goes on.
        AppInfo.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putLong(KEY_UPDATE_TIME, update_time).commit();
    }

    public static long loadUpdateTime() {
        // Returns 0 when nothing has been stored yet.
        return AppInfo.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getLong(KEY_UPDATE_TIME, 0);
    }
}
