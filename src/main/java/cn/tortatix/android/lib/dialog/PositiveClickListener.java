/*
 * Handles the right button of a two-button dialog: it dismisses first, then calls the builder's
 * positiveListener, which is read at click time and may be null.
 */
package cn.tortatix.android.lib.dialog;

import android.app.Dialog;
import android.view.View;

class PositiveClickListener implements View.OnClickListener {
	final DialogFactory factory;
	final Dialog dialog;
	final DialogFactory.DialogBuilder builder;

	PositiveClickListener(DialogFactory factory, Dialog dialog, DialogFactory.DialogBuilder b) {
		this.factory = factory;
		this.dialog = dialog;
		this.builder = b;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (builder.positiveListener != null) {
			builder.positiveListener.onClick(v);
		}
	}
}
