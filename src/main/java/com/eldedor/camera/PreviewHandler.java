/*
 * Runs previewer work for posted messages: MSG_REFRESH_PREVIEW refreshes the preview and then
 * calls the picker's onPreviewReady, and MSG_SHUTTER forwards to onShutter. The picker is read
 * fresh for each message and skipped when null.
 */
package com.eldedor.camera;

import android.os.Handler;
import android.os.Message;

class PreviewHandler extends Handler {

	final CameraPreviewer previewer;

	PreviewHandler(final CameraPreviewer previewer) {
		this.previewer = previewer;
	}

	@Override
	public void handleMessage(final Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
			case CameraPreviewer.MSG_REFRESH_PREVIEW:
				previewer.refreshPreview();
				if (previewer.photoPicker != null) {
					previewer.photoPicker.onPreviewReady();
				}
				break;
			case CameraPreviewer.MSG_PREVIEW_READY:
				if (previewer.camera != null) {
				}
				break;
			case CameraPreviewer.MSG_SHUTTER:
				if (previewer.photoPicker != null) {
					previewer.photoPicker.onShutter();
				}
				break;
			default:
				break;
		}
	}
}
