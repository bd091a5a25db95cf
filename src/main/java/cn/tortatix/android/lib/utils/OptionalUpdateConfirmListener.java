/*
 * Handles the confirm button of the optional-update dialog: it records the event and starts
 * ApkInstallerService with the download action, the app name and the APK URL, leaving the download
 * and install to that service.
 */
package cn.tortatix.android.lib.utils;

import android.content.Intent;
import android.view.View;

import cn.tortatix.android.lib.AppInfo;
import cn.tortatix.android.lib.update.UpdateInfo;

final class OptionalUpdateConfirmListener implements View.OnClickListener {
	final UpdateInfo updateInfo;

	OptionalUpdateConfirmListener(UpdateInfo updateInfo)
	{
		this.updateInfo = updateInfo;
	}

	@Override
	public void onClick(View v)
	{
		try {
			//trackEvent
			AppUtils.trackEvent(AppInfo.context, "app_option_update_ok");
			/* 直接开始后台下载,并进行安装 */
			Intent intent = new Intent(AppInfo.context, ApkInstallerService.class);
			intent.setAction(ApkInstallerService.ACTION_DOWNLOAD_APK);
			intent.putExtra(ApkInstallerService.EXTRA_APP_NAME, "示例应用");
			intent.putExtra(ApkInstallerService.EXTRA_APK_URL, updateInfo.url);
			// The application context starts the service, so the start does not depend on the
			// dialog's activity; any failure shows a toast and prints the trace only when logging
			// is on.
			AppInfo.context.startService(intent);
		}
		catch (Exception e) {
			AppUtils.showToast("更新失败");
			if (Logger.enabled) {
				e.printStackTrace();
			}
		}
	}
}
