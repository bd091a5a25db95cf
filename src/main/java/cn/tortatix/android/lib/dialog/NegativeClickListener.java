/*
 * Handles the left button of a two-button dialog: it dismisses first, then calls the builder's
 * negativeListener, which is read at click time and may be null.
 */
package cn.tortatix.android.lib.dialog;

import android.app.Dialog;
import android.view.View;

class NegativeClickListener implements View.OnClickListener {
	final DialogFactory factory;
	final Dialog dialog;
	final DialogFactory.DialogBuilder builder;

	NegativeClickListener(DialogFactory factory, Dialog dialog, DialogFactory.DialogBuilder b) {
		this.factory = factory;
		this.dialog = dialog;
		this.builder = b;
	}
	@Override
	public void onClick(View v) {
		// The dismiss happens before the callback, so the dialog closes even if the callback
		// throws.
		dialog.dismiss();
		if (builder.negativeListener != null) {
			builder.negativeListener.onClick(v);
		}
	}
}
