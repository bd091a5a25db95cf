/*
 * Reads an update response holding an "app_version" object and an "h5_version" object, plus a
 * top-level "api_version". optString gives "" for a missing key. getJSONObject throws when an
 * object is absent; the catch logs it and leaves the fields after that point null. For example, if
 * h5_version is missing, the app fields are filled and all h5 fields stay null.
 */
package cn.tortatix.android.lib.update;

import android.text.TextUtils;

import cn.tortatix.android.lib.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 升级信息
 */
public class UpdateInfo {
	private static final String URL_KEY = "url";
	private static final String SIZE_KEY = "size";
	private static final String DESCRIPTION_KEY = "description";
	private static final String VERSION_KEY = "version";
	private static final String APP_VERSION_KEY = "app_version";
	private static final String API_VERSION_KEY = "api_version";
	private static final String UPGRADE_TYPE_KEY = "upgradeType";

	private static final String H5_VERSION_KEY = "h5_version";

	public String url;
	public String size;
	public String description;
	public String version;
	public String apiVersion;
	public String upgradeType;

    public String h5Url;
    public String h5Size;
    public String h5Version;
    public String h5UpgradeType;

	/**
	 * A null json gives an instance with every field null.
	 */
	public UpdateInfo(JSONObject json) {
		if (json == null) return;

		try {
			apiVersion = json.optString(API_VERSION_KEY);

            JSONObject appVersionJson = json.getJSONObject(APP_VERSION_KEY);
            url = appVersionJson.optString(URL_KEY);
            size = appVersionJson.optString(SIZE_KEY);
            description = appVersionJson.optString(DESCRIPTION_KEY);
            version = appVersionJson.optString(VERSION_KEY);
            upgradeType = appVersionJson.optString(UPGRADE_TYPE_KEY);

            // No description is read for the H5 block, so it has no h5 counterpart.
            JSONObject h5VersionJson = json.getJSONObject(H5_VERSION_KEY);
            h5Url = h5VersionJson.optString(URL_KEY);
            h5Size = h5VersionJson.optString(SIZE_KEY);
            h5Version = h5VersionJson.optString(VERSION_KEY);
            h5UpgradeType = h5VersionJson.optString(UPGRADE_TYPE_KEY);
		} catch (Exception e) {
            Logger.exception("WmUpdateInfo", e);
		}
	}

	/**
	 * Returns null for null, empty or malformed JSON text; valid JSON always yields an instance,
	 * even if its fields are partly null.
	 */
	public static UpdateInfo parse(String json) {
		if (TextUtils.isEmpty(json)) return null;

		try {
			JSONObject j = new JSONObject(json);
			return j != null ? new UpdateInfo(j) : null;
		} catch (JSONException e) {
            Logger.exception("WmUpdateInfo", e);
			return null;
		}
	}
}
