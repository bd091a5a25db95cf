/*
 * Receives the result of the H5 zip download that UpdateManager.downloadH5Update queues. It closes
 * the progress dialog, unzips the archive into a directory named after the new H5 version and
 * deletes the zip. When the unzip succeeds it records the version both in memory and in
 * preferences. For a forced H5 update it then relaunches the app through its launch intent and
 * finishes the current activity.
 */
package cn.tortatix.android.lib.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import cn.tortatix.android.lib.AppConfig;
import cn.tortatix.android.lib.api.ApiRequest;
import cn.tortatix.android.lib.api.Response;
import cn.tortatix.android.lib.api.ResponseListener;
import cn.tortatix.android.lib.common.AppConstants;
import cn.tortatix.android.lib.update.UpdateInfo;

import java.io.File;

final class H5DownloadCallback implements ResponseListener {
	final Activity activity;
	final Dialog dialog;
	final File zipFile;
	final UpdateInfo updateInfo;

	H5DownloadCallback(Activity activity, Dialog dialog, File zipFile, UpdateInfo updateInfo)
	{
		this.activity = activity;
		this.dialog = dialog;
		this.zipFile = zipFile;
		this.updateInfo = updateInfo;
	}

	/**
	 * Download progress is ignored; only the final response is handled.
	 */
	@Override
	public void onStatus(boolean success, long current, long total)
	{
	}

	@Override
	public void onResponse(ApiRequest request, Response response)
	{
		// The dialog is dismissed whether or not the download succeeded; this is skipped when the
		// activity is finishing.
		if (!activity.isFinishing() && null != dialog) {
			dialog.dismiss();
		}
		Logger.debug("trace", "数据下载成功返回来，去解压");
		if (response.isSuccess()) {
			boolean unzipped = FileUtil.unzip(zipFile.getAbsolutePath(), AppConstants.H5Config.H5_DIR + updateInfo.h5Version + File.separator);
			// 删除文件
			zipFile.delete();
			Logger.debug("trace", "数据解压成功返回来");

			if (unzipped) {
				Logger.debug("trace", "数据版本保存成功");
                if (!AppConfig.h5Version.equals(updateInfo.h5Version)) {
                    AppConfig.h5Version = updateInfo.h5Version;
                }
				// The saved value is what checkUpdate later sends to the server, so only a
				// successful unzip advances it.
				UpdateManager.saveH5Version(updateInfo.h5Version);
				//重启应用
				if (updateInfo.h5UpgradeType.equals(AppConstants.UpdateType.FORCE)) {
					AppUtils.showToast("HTML5更新完成，应用重新启动");
					Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
					activity.startActivity(intent);
					activity.finish();
				}
			}

		}
	}
}
