/*
 * Autofocus callback that starts the real capture. When a focus attempt ends, whether or not it
 * succeeded, it stores the current orientation reading on the previewer and takes a picture with
 * the previewer's shutter and JPEG callbacks. Any failure goes to the picker as a CameraException.
 */
package com.eldedor.camera;

import android.hardware.Camera;

class AutoFocusListener implements Camera.AutoFocusCallback {

	final CameraPreviewer previewer;

	AutoFocusListener(final CameraPreviewer previewer) {
		this.previewer = previewer;
	}

	@Override
	public void onAutoFocus(final boolean success, final Camera camera) {
		try {
			// Keeps the orientation array seen at focus time, so the picture saver rotates by the
			// pose at capture and not by later sensor updates.
			previewer.focusOrientation = previewer.orientationValues;
			previewer.camera.takePicture(previewer.shutterCallback, null, previewer.pictureCallback);
		} catch (final Exception e) {
			if (previewer.photoPicker != null) {
				previewer.photoPicker.onError(new CameraException("Camera Auto Focus Failed!"));
			}
		}
	}
}
