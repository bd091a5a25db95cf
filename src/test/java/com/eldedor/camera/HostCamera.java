/*
 * A Robolectric shadow for Camera, used by CameraPickerTest. Static fields carry the test's setup
 * and are shared by all instances until the test resets them: picture is the byte array handed to
 * the JPEG callback, and opened records each camera returned by open. getParameters adds a list of
 * preview sizes to the ShadowCamera parameters. takePicture calls the shutter callback at once and
 * posts the JPEG callback, so the picture arrives only when the main looper is idled.
 */
package com.eldedor.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's camera: notes each camera opened, offers a few preview sizes and, as a real camera does, hands the picture
 * (the test's bytes) to the JPEG callback after the shutter, on the main looper.
 */
@Implements(Camera.class)
public class HostCamera extends ShadowCamera {
	static byte[] picture;
	static final List<Camera> opened = new ArrayList<Camera>();

	@RealObject
	private Camera real;

	@Implementation
	protected static Camera open(int cameraId) {
		Camera camera = ShadowCamera.open(cameraId);
		opened.add(camera);
		return camera;
	}

	@Implementation
	protected Camera.Parameters getParameters() {
		Camera.Parameters parameters = super.getParameters();
		parameters.set("preview-size-values", "320x240,640x480,705x480");
		return parameters;
	}

	@Implementation
	protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, final Camera.PictureCallback jpeg) {
		shutter.onShutter();
		// The array is read when takePicture is called, so changing picture afterwards does not
		// affect a picture already posted.
		final byte[] data = picture;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// real is the Camera object this shadow is attached to, and it is passed to the
				// callback as the camera.
				jpeg.onPictureTaken(data, real);
			}
		});
	}
}
