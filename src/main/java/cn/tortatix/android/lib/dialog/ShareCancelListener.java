/*
 * Dismisses the share dialog and then calls ShareListener.onCancel when a listener was given.
 */
package cn.tortatix.android.lib.dialog;

import android.view.View;

class ShareCancelListener implements View.OnClickListener {
	final ShareDialog dialog;

	ShareCancelListener(ShareDialog d) {
		dialog = d;
	}

	public void onClick(View v) {
		dialog.dismiss();
		if (dialog.listener != null) {
			dialog.listener.onCancel();
		}
	}
}
