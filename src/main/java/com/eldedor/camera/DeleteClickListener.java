/*
 * Handles a tap on a thumbnail's delete control: the thumbnail leaves the gallery strip, the
 * picker drops its uri and updates its buttons, and the previewer's handler is asked to refresh.
 */
package com.eldedor.camera;

import android.net.Uri;
import android.view.View;

class DeleteClickListener implements View.OnClickListener {

	final CameraPicker picker;
	final View view;
	final Uri uri;

	DeleteClickListener(final CameraPicker picker, final View view, final Uri uri) {
		this.picker = picker;
		this.view = view;
		this.uri = uri;
	}

	@Override
	public void onClick(final View v) {
		picker.gallery.onTap(view);
		picker.onPhotoRemoved(uri);
		picker.updateButtonState();
		// Message 1 makes PreviewHandler refresh the preview and call onPreviewReady.
		picker.previewer.getHandler().sendEmptyMessage(CameraPreviewer.MSG_REFRESH_PREVIEW);
	}
}
