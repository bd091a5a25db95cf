/*
 * Click handler that opens the already downloaded APK at the task's stored file path through
 * ApkInstallerService.openApk.
 */
package cn.tortatix.android.lib.utils;

import android.net.Uri;
import android.view.View;

import java.io.File;

final class InstallClickListener implements View.OnClickListener {
	final ApkInfoDatabase.ApkInfo task;

	InstallClickListener(ApkInfoDatabase.ApkInfo task) {
		this.task = task;
	}

	@Override
	public void onClick(View v) {
		ApkInstallerService.openApk(Uri.fromFile(new File(task.filePath)));
	}
}
