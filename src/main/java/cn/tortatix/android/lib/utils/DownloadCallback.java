/*
 * Receives progress and completion callbacks from an ApiRequest that downloads an APK. The first
 * progress call saves the task as downloading, and every call posts message 1 with a
 * NotificationState to the service handler. On success it assembles the file, opens the APK and
 * marks the task done; on failure it drops the partial file and posts message 2 with a toast text.
 * Either way it then clears the notification and lets the service stop when idle.
 */
package cn.tortatix.android.lib.utils;

import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import cn.tortatix.android.lib.api.ApiRequest;
import cn.tortatix.android.lib.api.Response;
import cn.tortatix.android.lib.api.ResponseListener;

import java.io.File;

class DownloadCallback implements ResponseListener {
	final ApkInstallerService service;
	final long startBytes;
	final ApkInfoDatabase.ApkInfo task;
	/**
	 * When true, tempFile holds only the newly fetched bytes, and on success they are appended
	 * onto the existing file at task.filePath.
	 */
	final boolean copyToTarget;
	final File tempFile;
	final int notificationId;
	final NotificationCompat.Builder builder;

	private boolean stateSaved;

	DownloadCallback(ApkInstallerService service, long start, ApkInfoDatabase.ApkInfo task, boolean chunked, File file, int notificationId, NotificationCompat.Builder builder) {
		this.service = service;
		startBytes = start;
		this.task = task;
		copyToTarget = chunked;
		tempFile = file;
		this.notificationId = notificationId;
		this.builder = builder;
	}

	@Override
	public void onStatus(boolean stop, long current, long total) {
		// Shifts the counts by the bytes already on disk; e.g. startBytes 400 with current 100 and
		// total 600 reports 500 of 1000.
		current += startBytes;
		total += startBytes;

		// The database write happens only on the first progress call, not once per chunk.
		if (!stateSaved) {
			task.state = ApkInstallerService.STATE_DOWNLOADING;
			task.totalByte = current;
			if (!copyToTarget) {
				task.filePath = tempFile.getAbsolutePath();
			}
			ApkInfoDatabase.getInstance().update(task);
			stateSaved = true;
		}

		ApkInstallerService.NotificationState state = service.new NotificationState();
		state.notificationId = notificationId;
		state.builder = builder;
		state.bytesDone = current;
		state.bytesTotal = total;
		service.handler.sendMessage(service.handler.obtainMessage(1, state));
	}

	@Override
	public void onResponse(ApiRequest req, Response response) {
		if (response.isSuccess() && tempFile.exists() && tempFile.length() > 0) {
			File file = tempFile;
			if (copyToTarget) {
				file = new File(task.filePath);
				FileUtil.appendFile(tempFile, file);
				tempFile.delete();
			}
			ApkInstallerService.openApk(Uri.fromFile(file));
			task.state = ApkInstallerService.STATE_DONE;
			ApkInfoDatabase.getInstance().update(task);
		}
		else {
			// Only a non-empty partial file is deleted together with its database row; an empty
			// one leaves the row as it was.
			if (tempFile.length() > 0) {
				tempFile.delete();
				ApkInfoDatabase.getInstance().execSQL("DELETE FROM ApkInfo WHERE ApkUrl='" + String.valueOf(task.apkUrl).replace("'", "''") + "'");
			}
			service.handler.sendMessage(service.handler.obtainMessage(2, 0, 0, task.appName + "下载失败"));
		}
		service.notificationManager.cancel(notificationId);
		service.stopIfIdle();
	}
}
