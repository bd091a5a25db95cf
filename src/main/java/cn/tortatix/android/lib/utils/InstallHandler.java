/*
 * Handler that applies messages posted by DownloadCallback. Message 1 carries a NotificationState
 * and redraws the progress notification from its byte counts. Message 2 carries a string that is
 * shown as a toast, and any other code is ignored.
 */
package cn.tortatix.android.lib.utils;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

class InstallHandler extends Handler {
	final ApkInstallerService service;

	InstallHandler(ApkInstallerService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			ApkInstallerService.NotificationState state = (ApkInstallerService.NotificationState) msg.obj;
			NotificationCompat.Builder builder = state.builder;
			builder.setProgress((int) state.bytesDone, (int) state.bytesTotal, false);
			service.notificationManager.notify(state.notificationId, builder.build());
			break;
		case 2:
			AppUtils.showToast((String) msg.obj);
			break;
		}
	}
}
