/*
 * Click handler that discards a downloaded APK: it deletes the file at task.filePath, removes the
 * ApkInfo row for its URL, and starts a fresh download of the same app.
 */
package cn.tortatix.android.lib.utils;

import android.view.View;

import java.io.File;

final class DeleteClickListener implements View.OnClickListener {
	final ApkInfoDatabase.ApkInfo task;

	DeleteClickListener(ApkInfoDatabase.ApkInfo task) {
		this.task = task;
	}

	@Override
	public void onClick(View v) {
		// 删除下载文件，重新从服务器端下载
		File file = new File(task.filePath);
		file.delete();
		// Doubling single quotes keeps the URL inside the SQL string literal.
		ApkInfoDatabase.getInstance().execSQL("DELETE FROM ApkInfo WHERE ApkUrl='" + String.valueOf(task.apkUrl).replace("'", "''") + "'");
		ApkInstallerService.startDownloadService(task.appName, task.apkUrl);
	}
}
