/*
 * Shutter callback that posts MSG_SHUTTER to the previewer's handler, so the picker's onShutter
 * runs on that handler's thread.
 */
package com.eldedor.camera;

import android.hardware.Camera;

class ShutterListener implements Camera.ShutterCallback {

	final CameraPreviewer previewer;

	ShutterListener(final CameraPreviewer previewer) {
		this.previewer = previewer;
	}

	@Override
	public void onShutter() {
		previewer.handler.sendEmptyMessage(CameraPreviewer.MSG_SHUTTER);
	}
}
