/*
 * Names the private SharedPreferences file and the keys stored in it; UpdateManager reads and
 * writes the H5 version under H5_VERSION_KEY in PREFS_NAME.
 */
package cn.tortatix.android.lib.utils;

public class PreferenceKeys {
    /**
     * 保存到该名字的首选项文件中
     */
    public static final String PREFS_NAME = "wm_generic";
    /**
     * 保存H5的版本号
     */
    public static final String H5_VERSION_KEY = "h5_version";
    /**
     * 保存已显示新功能介绍的应用版本号
     */
    public static final String FEATURE_SHOWN_KEY = "new_feature_shown_for_version_code";
    /**
     * 查询登录的用户ID
     */
    public static final String LOGIN_USER_ID_KEY = "h5_login_userid";
}
