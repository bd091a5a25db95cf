/*
 * Drives app and H5 update checks. checkUpdate allows at most one request per five minutes and
 * sends the saved H5 version to the server. VersionCheckCallback parses the reply and calls
 * showUpdateDialog, which picks a forced, optional or latest flow by upgrade type. H5 bundles are
 * fetched by downloadH5Update and finished by H5DownloadCallback, which stores the new version
 * through saveH5Version. lastCheckTime is static state written by the throttle.
 */
package cn.tortatix.android.lib.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.tortatix.android.lib.AppInfo;
import cn.tortatix.android.lib.api.ApiClient;
import cn.tortatix.android.lib.api.ApiRequest;
import cn.tortatix.android.lib.api.NetworkChecker;
import cn.tortatix.android.lib.api.RequestRunner;
import cn.tortatix.android.lib.common.AppConstants;
import cn.tortatix.android.lib.update.UpdateInfo;
import cn.tortatix.android.lib.dialog.DialogFactory;

import java.io.File;

/**
 * 检查升级管理器
 *
 */

public class UpdateManager {

    /**
     * 两次检查升级最小的间隔时间
     */
    private final static Long CHECK_INTERVAL_MINUTES = 5L;

    /**
     * 上次检查的时间
     */
    public static long lastCheckTime = 0;

    /**
     * 每次检查升级的时候，需要先判断网络连接状态是否正常，
     * 检测间隔时间是否短于5分钟
     *
     * @param hostActivity 宿主页面
     * @param showToast    是否显示“没有可用更新版本”提示
     */
    public static void checkUpdate(Activity hostActivity, boolean showToast) {
        // Without a network no request is made and lastCheckTime is left untouched; the toast
        // appears only when showToast is true.
        if (NetworkChecker.isNetworkAvailable()) {
            // A throttled check returns silently, even with showToast set.
            if (!isWithinCheckInterval()) {
                String h5Version = UpdateManager.getSavedH5Version();
                ApiClient.requestVersion(h5Version, new VersionCheckCallback(hostActivity, showToast));
            }
        } else {
            if (showToast) {
                AppUtils.showToast("请检查网络配置");
            }
        }
    }

    private static boolean isWithinCheckInterval() {
        boolean result = false;

        // Elapsed minutes are truncated: from the initial lastCheckTime of 0 the gap is huge, so
        // the first check passes; 4 min 59 s gives 299000 / 60000 = 4, still inside the interval.
        long currentTime = System.currentTimeMillis();
        long timePassed = currentTime - lastCheckTime;
        long timePassedInMinutes = timePassed / (60 * 1000);
        if (timePassedInMinutes < CHECK_INTERVAL_MINUTES) {
            result = true;
        } else {
            // The time is recorded when a check is allowed, before the request runs, so a failed
            // request still blocks checks for the next five minutes.
            lastCheckTime = currentTime;
        }

        return result;
    }

    /**
     * 根据升级的“type”值作出不同的处理（强制、可选、最新）
     * - **强制升级：** 弹出提示框，取消则关闭页面，确定则打开URL
     * - **可选升级：** 弹出后端的“description”内容；需要判断“H5升级信息”，有的话，进行升级
     * - **最新：** 提示用户“当前应用版本是最新的”；需要判断“H5升级信息”，有的话，进行升级
     *
     * @param info         版本信息
     * @param hostActivity 宿主页面
     * @param showToast    是否显示“没有可用更新版本”提示
     */
    public static void showUpdateDialog(UpdateInfo info, Activity hostActivity, boolean showToast) {
        // A forced update shows a dialog that cannot be cancelled; it is skipped when the activity
        // is finishing.
        if (AppConstants.UpdateType.FORCE.equals(info.upgradeType)) {
            if (!hostActivity.isFinishing()) {
                new DialogFactory.DialogBuilder(hostActivity).setType(DialogFactory.TYPE_TWO_BUTTON).setTitle("提示").setCancelable(false).setMessage("是否进行强制升级").setNegativeButton("取消", new ForceUpdateCancelListener(hostActivity)).setPositiveButton("确定", new ForceUpdateConfirmListener(info, hostActivity)).create().show();
            }
        } else if (AppConstants.UpdateType.OPTIONAL.equals(info.upgradeType)) {
            //弹出更新提示框
            String message = "" + info.description;
            // In the optional flow the H5 download starts only for an optional H5 type, and it is
            // queued before the dialog is shown.
            if (AppConstants.UpdateType.OPTIONAL.equals(info.h5UpgradeType)) {
                downloadH5Update(info, hostActivity);
            }

            if (!hostActivity.isFinishing()) {
                new DialogFactory.DialogBuilder(hostActivity).setType(DialogFactory.TYPE_TWO_BUTTON).setTitle("提示").setCancelable(false).setMessage(message).setNegativeButton("稍后升级", new OptionalUpdateCancelListener()).setPositiveButton("确定", new OptionalUpdateConfirmListener(info)).create().show();
            }
        } else if (AppConstants.UpdateType.LATEST.equals(info.upgradeType)) {
            if (showToast) {
                AppUtils.showToast("当前应用版本是最新的");
            }
            // In the latest flow either H5 type starts the download; a forced one also shows the
            // progress dialog and relaunches the app when done.
            if (AppConstants.UpdateType.FORCE.equals(info.h5UpgradeType) || AppConstants.UpdateType.OPTIONAL.equals(info.h5UpgradeType)) {
                downloadH5Update(info, hostActivity);
            }

        }
    }

    /**
     * H5升级
     * @param info 版本信息
     * @param hostActivity 显示dialog的Activity
     */
    public static void downloadH5Update(UpdateInfo info, Activity hostActivity) {
        // The progress dialog is built before the checks, so an early return drops it unshown;
        // only a forced H5 update shows it, and H5DownloadCallback dismisses it.
        final Dialog dialog = new DialogFactory.DialogBuilder(hostActivity).setTitle("提示").setCancelable(false).setMessage("正在更新HTML5模块，请稍后···").setType(DialogFactory.TYPE_PROGRESS).create();

        if (info == null || TextUtils.isEmpty(info.h5Url)) {
            return;
        }
        if (info.h5UpgradeType.equals(AppConstants.UpdateType.FORCE)) {
            dialog.show();
        }

        // The zip is cached under a zip folder with the last URL segment as its name, and the
        // request writes the body to that path.
        File zipFile = FileUtil.getCacheFile("zip", getFileName(info.h5Url));
        ApiRequest request = new ApiRequest();
        request.setUrl(info.h5Url);
        request.setMethod("GET");

        Logger.debug("zip", "h5 downLoad path : " + info.h5Url);
        Logger.debug("zip", "h5 save load path : " + zipFile.getAbsolutePath());

        request.setDownloadPath(zipFile.getAbsolutePath());
        // The callback does the unzip and version save; the request runs later, through the shared
        // RequestRunner queue.
        request.setResponseListener(new H5DownloadCallback(hostActivity, dialog, zipFile, info));
        RequestRunner.getInstance().enqueue(request);
    }

    public static String getSavedH5Version() {
        // When nothing has been saved yet, "0" is returned and sent to the server as the H5
        // version.
        return AppInfo.context.getSharedPreferences(PreferenceKeys.PREFS_NAME, Context.MODE_PRIVATE).getString(PreferenceKeys.H5_VERSION_KEY, "0");
    }

    public static void saveH5Version(String h5Version) {
        SharedPreferences preferences = AppInfo.context.getSharedPreferences(PreferenceKeys.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PreferenceKeys.H5_VERSION_KEY, h5Version);
        // commit writes synchronously, and its boolean result is ignored.
        editor.commit();
    }

    private static String getFileName(String url) {
        // Text after the last slash: a URL ending in /h5/pkg.zip gives pkg.zip; any query string
        // stays in the name.
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * 比较两个版本号是否不同
     *
     * @param v1 版本1
     * @param v2 版本2
     * @return 1 两者都不为空且不相等, 否则 0
     */
    public static int compareVersion(String v1, String v2) {
        Logger.info("update", "compareVersion：version1=" + v1 + ",version2=" + v2);
        int result;
        // This is not an ordering: 1.0 vs 2.0 and 2.0 vs 1.0 both give 1, while equal versions or
        // an empty side give 0.
        if (!TextUtils.isEmpty(v1) && !TextUtils.isEmpty(v2) && !v1.equals(v2)) {
            result = 1;
        } else {
            result = 0;
            Logger.info("update", "compareVersion：version1=" + v1 + ",version2=" + v2 + ",result=" + result);
        }
        return result;
    }
}
