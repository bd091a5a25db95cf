/*
 * Surface view that owns the camera. Surface callbacks open the camera, bind the preview and
 * release it, and restartPreview applies the sizes, display orientation and view layout before the
 * preview starts. A capture runs startAutoFocus, after which AutoFocusListener takes the picture,
 * with ShutterListener and PictureSaver as its callbacks. An orientation-sensor listener
 * registered at construction keeps orientationValues current for the saver. The handler carries
 * refresh and shutter messages back to the picker, and the picker must be set before the camera
 * opens because sizes and layout come from its screen dimensions.
 */
package com.eldedor.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.hardware.Camera.Size;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.ViewGroup;

import cn.tortatix.android.lib.AppInfo;
import cn.tortatix.android.lib.utils.Logger;

import com.eldedor.control.WMBaseActivity;

import java.util.List;

public class CameraPreviewer extends SurfaceView implements Callback,
		PreviewListener {
	/**
	 * Codes read by PreviewHandler: MSG_REFRESH_PREVIEW runs refreshPreview and then the picker's
	 * onPreviewReady, and MSG_SHUTTER forwards to the picker's onShutter.
	 */
	public static final int MSG_REFRESH_PREVIEW = 1;
	static final int MSG_PREVIEW_READY = 2;
	static final int MSG_SHUTTER = 3;

	private static final String TAG = "wm";

	private SurfaceHolder surfaceHolder;
	/**
	 * Index of the opened camera, used by setDisplayOrientation; the pre-Gingerbread path leaves
	 * it unchanged.
	 */
	private int cameraId;

	/**
	 * The open camera or null, read directly by the capture callbacks in this package and reset to
	 * null by releaseCamera.
	 */
	Camera camera;
	PhotoPickerListener photoPicker;

	/**
	 * Chosen in setCamera from the camera's supported lists; null when no list was reported or
	 * when it was empty.
	 */
	Size pictureSize;
	Size previewSize;

	List<Size> supportedPreviewSizes;
	List<Size> supportedPictureSizes;

	/**
	 * Facing of the opened camera, which PictureSaver uses to choose its rotation rules; the
	 * pre-Gingerbread path leaves the back-facing default.
	 */
	int cameraFacing = CameraInfo.CAMERA_FACING_BACK;

	private SensorManager sensorManager = null;
	private SensorEventListener orientationListener = null;
	/**
	 * Latest orientation-sensor reading, null until the first event; focusOrientation is the array
	 * held when autofocus completed, and PictureSaver reads its pitch at index 1 and roll at index
	 * 2.
	 */
	float[] orientationValues = null;
	float[] focusOrientation = null;

	/**
	 * True when restartPreview forced landscape; PictureSaver then skips its default rotation if
	 * there is no orientation reading.
	 */
	boolean displayRotated = false;

	/**
	 * Bound to the looper of the thread that constructs the view, so messages posted from camera
	 * callbacks run there.
	 */
	Handler handler = new PreviewHandler(this);

	/**
	 * Created once and reused for every capture; release sets them to null.
	 */
	private AutoFocusCallback autoFocusCallback = new AutoFocusListener(this);
	ShutterCallback shutterCallback = new ShutterListener(this);
	PictureCallback pictureCallback = new PictureSaver(this);

	public CameraPreviewer(final Context context) {
		super(context);
		init();
	}

	public CameraPreviewer(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CameraPreviewer(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Overrides View.getHandler, so callers get the preview handler instead of the view's
	 * attachment handler.
	 */
	@Override
	public Handler getHandler() {
		return handler;
	}

	/**
	 * Any failure to open or bind releases the camera, so the next restart opens it again from
	 * scratch.
	 */
	@Override
	public void surfaceCreated(final SurfaceHolder holder) {
		try {
			openCamera();
			if (camera != null) {
				camera.setPreviewDisplay(holder);
			}
		} catch (final Exception e) {
			releaseCamera();
		}

	}

	/**
	 * The width and height are ignored, because restartPreview sizes the view from the picker's
	 * screen dimensions.
	 */
	@Override
	public void surfaceChanged(final SurfaceHolder holder,
			final int format,
			final int w,
			final int h) {
		restartPreview();
	}

	@Override
	public void surfaceDestroyed(final SurfaceHolder holder) {
		releaseCamera();
	}

	/**
	 * A null camera throws here and is reported the same way as an autofocus failure.
	 */
	public synchronized void startAutoFocus() {
		try {
			camera.autoFocus(autoFocusCallback);
		} catch (final Exception e) {
			if (photoPicker != null) {
				photoPicker.onError(new CameraException("Camera Auto Focus Failed!"));
			}
		}
	}

	public void setPhotoPicker(final PhotoPickerListener picker) {
		this.photoPicker = picker;
	}

	/**
	 * The sensor listener stays registered until release, at SENSOR_DELAY_GAME rate.
	 */
	private void init() {
		surfaceHolder = this.getHolder();
		surfaceHolder.addCallback(this);
		// Camera preview surfaces need push buffers on old platform versions; later versions
		// ignore the setting.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		orientationListener = new OrientationListener(this);
		sensorManager = (SensorManager) AppInfo.context.getSystemService(Context.SENSOR_SERVICE);

		if (sensorManager != null) {
			final Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
			sensorManager.registerListener(orientationListener, sensor, SensorManager.SENSOR_DELAY_GAME);
		}

	}

	/**
	 * Returns the held camera, or opens one if none is held, and every exception or error is only
	 * logged, so the result can be null. An already open camera is unlocked and reconnected
	 * instead, and a failure in either step is logged while the same camera is still returned.
	 */
	@SuppressLint("NewApi")
	private synchronized Camera openCamera() {
		if (camera == null) {
			// with several cameras the first back-facing one that opens is used; with one,
			// that one is opened
			try {
				if (VERSION.SDK_INT >= VERSION_CODES.GINGERBREAD) {
					final CameraInfo cameraInfo = new CameraInfo();
					final int cn = Camera.getNumberOfCameras();

					if (cn > 1) {
						// open the first back-facing camera
						for (int i = 0; i < cn && camera == null; i++) {
							Camera.getCameraInfo(i, cameraInfo);
							if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
								try {
									camera = Camera.open(i);
									setCamera(camera);

									if (camera != null) {
										cameraId = i;
										cameraFacing = cameraInfo.facing;
									}
								} catch (final RuntimeException e) {
									Logger.debug(TAG, e.getMessage());
								}
							}
						}
					} else {
						try {
							Camera.getCameraInfo(0, cameraInfo);
							camera = Camera.open(0);
							setCamera(camera);
							if (camera != null) {
								cameraId = 0;
								cameraFacing = cameraInfo.facing;
							}
						} catch (final RuntimeException e) {
							Logger.debug(TAG, e.getMessage());
						}
					}
				} else {
					// There is no camera enumeration before Gingerbread, so the default camera is
					// opened and cameraId and cameraFacing keep their values.
					camera = Camera.open();
					setCamera(camera);
				}
			} catch (final Exception e) {
				Logger.debug(TAG, e.getMessage());
				releaseCamera();
			} catch (final Error e) {
				Logger.debug(TAG, e.getMessage());
				releaseCamera();
			}
		} else {
			try {
				camera.unlock();
			} catch (final Exception e) {
				Logger.debug(TAG, e.getMessage());
			}

			try {
				camera.reconnect();
			} catch (final Exception e) {
				Logger.debug(TAG, e.getMessage());
			}
		}

		return camera;
	}

	/**
	 * Full preview setup: open or reuse the camera, stop the preview, rebind the surface, apply
	 * the sizes, set the orientation and layout, then start. The finally block runs this setup
	 * even if the steps before it throw, provided a camera is held.
	 */
	public synchronized void restartPreview() {
		try {
			final String model = android.os.Build.MODEL;
			final String device = android.os.Build.DEVICE;

			// On the listed models the camera is released first, so openCamera opens it anew
			// instead of reconnecting.
			if ("M9".equalsIgnoreCase(model) || "MX2".equalsIgnoreCase(device)
					|| "MX".equalsIgnoreCase(device) || "M8".equalsIgnoreCase(model)) {
				releaseCamera();
			}
			openCamera();
		} finally {
			if (camera != null) {
				// The preview has to be stopped before its surface and size parameters change.
				stopPreview();

				try {
					camera.setPreviewDisplay(getHolder());
				} catch (final Exception ex) {
					Logger.debug(TAG, ex.getMessage());
				}

				final Camera.Parameters parameters = camera.getParameters();

				// A setParameters failure, or a null chosen size, is only logged, and setup goes
				// on with whatever the camera accepted.
				try {
					parameters.setPreviewSize(previewSize.width, previewSize.height);
					camera.setParameters(parameters);
				} catch (final Exception ex) {
					Logger.debug(TAG, ex.getMessage());
				}

				try {
					parameters.setPictureSize(pictureSize.width, pictureSize.height);
					camera.setParameters(parameters);
				} catch (final Exception ex) {
					Logger.debug(TAG, ex.getMessage());
				}

				postInvalidate();

				// The view fills the screen width and takes its height from the preview's
				// width-to-height ratio. For example, a 1080x2000 screen with a 1280x720 preview
				// gives 1080*1280/720 = 1920, which is shorter than 2000. The height is then
				// pinned to 2000 and the width becomes 2000*720/1280 = 1125.
				final ViewGroup.LayoutParams layoutParams = getLayoutParams();
				try {
					setDisplayOrientation((Activity) getContext(),
							cameraId,
							camera);
					displayRotated = false;
					layoutParams.width = photoPicker.getScreenWidth();
					layoutParams.height = (int) (photoPicker.getScreenWidth()
							* (( (float) previewSize.width) / previewSize.height));

					if (layoutParams.height < photoPicker.getScreenHeight()) {
						layoutParams.height = photoPicker.getScreenHeight();
						layoutParams.width = (int) (photoPicker.getScreenHeight()
								* (( (float) previewSize.height) / previewSize.width));
					}

					// On this model the view size is fixed. On Gingerbread or older the screen is
					// also forced to landscape with zero display rotation.
					if ("M9".equalsIgnoreCase(android.os.Build.MODEL)) {
						if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD) {
							((WMBaseActivity) photoPicker).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
							displayRotated = true;
							camera.setDisplayOrientation(0);
							layoutParams.width = 960;
							layoutParams.height = 640;

						} else {
							layoutParams.width = 640;
							layoutParams.height = 960;
						}
					}

					setLayoutParams(layoutParams);
				} catch (final NoSuchMethodError ex) {
					Logger.debug(TAG, ex.getMessage());
					((WMBaseActivity) photoPicker).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					displayRotated = true;

					final int temp = layoutParams.width;
					layoutParams.width = layoutParams.height;
					layoutParams.height = temp;
					setLayoutParams(layoutParams);

					if ("M9".equalsIgnoreCase(android.os.Build.MODEL)) {
						layoutParams.width = 960;
						layoutParams.height = 640;
						setLayoutParams(layoutParams);
					}
				} catch (final Exception ex) {
					Logger.debug(TAG, ex.getMessage());
					((WMBaseActivity) photoPicker).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					displayRotated = true;

					final int temp = layoutParams.width;
					layoutParams.width = layoutParams.height;
					layoutParams.height = temp;
					setLayoutParams(layoutParams);

					if ("M9".equalsIgnoreCase(android.os.Build.MODEL)) {
						layoutParams.width = 960;
						layoutParams.height = 640;
						setLayoutParams(layoutParams);
					}
				}
				// If starting fails, there is one retry after a full release, since startPreview
				// reopens the camera; a second failure leaves the camera released.
				try {
					startPreview();
				} catch (final Exception ex) {
					Logger.debug(TAG, ex.getMessage());
					try {
						releaseCamera();
						startPreview();
					} catch (final Exception ee) {
						ee.printStackTrace();

						releaseCamera();
					}
				}
				postInvalidate();
			}
		}
	}

	/**
	 * Display rotation follows the camera-info formula. For a back camera with sensor orientation
	 * 90 on a ROTATION_0 display: (90 - 0 + 360) % 360 = 90. For a front camera with orientation
	 * 270: (270 + 0) % 360 = 270, and the mirror step gives (360 - 270) % 360 = 90. Before
	 * Gingerbread a fixed 90 is used.
	 */
	@SuppressLint("NewApi")
	private void setDisplayOrientation(final Activity activity,
			final int cameraId,
			final Camera camera) {
		if (VERSION.SDK_INT >= VERSION_CODES.GINGERBREAD) {
			final CameraInfo info = new CameraInfo();
			Camera.getCameraInfo(cameraId, info);
			final int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
			int degrees = 0;
			switch (rotation) {
				case Surface.ROTATION_0:
					degrees = 0;
					break;
				case Surface.ROTATION_90:
					degrees = 90;
					break;
				case Surface.ROTATION_180:
					degrees = 180;
					break;
				case Surface.ROTATION_270:
					degrees = 270;
					break;
				// An unknown rotation value counts as 0 degrees.
				default:
					break;
			}
			int result = 0;
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				result = ( info.orientation + degrees) % 360;
				result = ( 360 - result) % 360; // compensate the mirror
			} else { // back-facing
				result = ( info.orientation - degrees + 360) % 360;
			}

			camera.setDisplayOrientation(result);
		} else {
			camera.setDisplayOrientation(90);
		}
	}

	/**
	 * Takes the size whose aspect ratio is within 0.1 of minWidth/minHeight and whose height is
	 * closest to minHeight; if no ratio is near, it takes the closest height alone. Ties keep the
	 * earlier entry, and an empty list yields null. For example, with target 1920x1080 (ratio
	 * 1.78), the list 640x480, 1280x720, 1920x1080 skips 640x480 (ratio 1.33) and picks 1920x1080
	 * (height difference 0).
	 */
	private Size chooseOptimalSize(final List<Size> sizes,
			final int minWidth,
			final int minHeight) {
		final double ASPECT_TOLERANCE = 0.1;
		final double targetRatio = (double) minWidth / minHeight;
		if (sizes == null) {
			return null;
		}

		Size optimalSize = null;
		double minDiff = Double.MAX_VALUE;

		final int targetHeight = minHeight;

		// Try to find an size match aspect ratio and size
		for (final Size size : sizes) {
			final double ratio = (double) size.width / size.height;
			if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) {
				continue;
			}

			if (Math.abs(size.height - targetHeight) < minDiff) {
				optimalSize = size;
				minDiff = Math.abs(size.height - targetHeight);
			}
		}

		// Cannot find the one match the aspect ratio, ignore the requirement
		if (optimalSize == null) {
			minDiff = Double.MAX_VALUE;
			for (final Size size : sizes) {
				if (Math.abs(size.height - targetHeight) < minDiff) {
					optimalSize = size;
					minDiff = Math.abs(size.height - targetHeight);
				}
			}
		}

		return optimalSize;
	}

	/**
	 * A non-null camera needs photoPicker set, because both sizes are chosen from its screen
	 * dimensions.
	 */
	public void setCamera(final Camera camera) {
		this.camera = camera;
		if (this.camera != null) {
			supportedPreviewSizes = this.camera.getParameters().getSupportedPreviewSizes();
			supportedPictureSizes = this.camera.getParameters().getSupportedPictureSizes();

			if (supportedPreviewSizes != null) {
				// The screen height is passed as the width, so a landscape camera size is matched
				// against the screen turned sideways.
				previewSize = chooseOptimalSize(supportedPreviewSizes,
						photoPicker.getScreenHeight(),
						photoPicker.getScreenWidth());
			}

			if (supportedPictureSizes != null) {
				pictureSize = chooseOptimalSize(supportedPictureSizes,
						photoPicker.getScreenHeight(),
						photoPicker.getScreenWidth());
			}
		}
		postInvalidate();
	}

	/**
	 * The camera field is cleared even when release throws, so the next openCamera opens a fresh
	 * camera instead of reconnecting.
	 */
	public synchronized void releaseCamera() {
		if (camera != null) {
			camera.setPreviewCallback(null);

			stopPreview();

			try {
				camera.release();
			} catch (final Exception ex) {
				Logger.debug(TAG, ex.getMessage());
			}

			camera = null;
		}
	}

	/**
	 * A failure to start, including a null camera from openCamera, releases the camera instead of
	 * propagating.
	 */
	private synchronized void startPreview() {
		openCamera();
		try {
			camera.startPreview();
		} catch (final Exception e) {
			releaseCamera();
		}
	}

	/**
	 * Starts the preview; true also reports it ready (handler msg 1), which re-arms the shutter.
	 */
	public void startPreview(final boolean reportReady) {
		startPreview();
		if (reportReady) {
			// The handler later runs refreshPreview for this, which restarts the preview once
			// more.
			onPreviewChanged(true);
		}
	}

	private synchronized void stopPreview() {
		if (camera != null) {
			try {
				camera.stopPreview();
			} catch (final Exception e) {
				Logger.error(TAG, e.getMessage());
			}
		}
	}

	/**
	 * Handler entry point; all exceptions are swallowed so the message loop keeps running.
	 */
	final synchronized void refreshPreview() {
		try {
			restartPreview();
			if (camera != null) {
				postInvalidate();
			}
		} catch (final Exception ex) {
		}
	}

	@Override
	public void onPreviewChanged(final boolean previewing) {
		// The argument is ignored, and both messages are queued, ready first, then refresh.
		handler.sendEmptyMessage(MSG_PREVIEW_READY);
		handler.sendEmptyMessage(MSG_REFRESH_PREVIEW);
	}

	/**
	 * Final teardown. After this, getHandler returns null and the picker and callbacks are gone,
	 * so the view is not usable for capture again.
	 */
	public void release() {
		releaseCamera();
		surfaceHolder = null;
		camera = null;
		photoPicker = null;

		handler = null;

		autoFocusCallback = null;
		shutterCallback = null;
		pictureCallback = null;

		if (sensorManager != null) {
			sensorManager.unregisterListener(orientationListener);
		}

		System.gc();
	}
}
