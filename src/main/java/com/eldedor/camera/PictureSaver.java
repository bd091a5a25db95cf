/*
 * JPEG picture callback that writes the captured image to a temp JPEG file, rotated by the
 * orientation recorded at autofocus. The rotation depends on the camera facing, the pitch and roll
 * in focusOrientation and whether the bitmap is landscape. Without a reading it falls back on
 * displayRotated. The file's URI goes to onPhotoSaved, errors go to onErrorDetail, and whenever a
 * picker is set, onSaveResult reports whether a non-empty file exists.
 */
package com.eldedor.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;

import cn.tortatix.android.lib.utils.FileUtil;
import cn.tortatix.android.lib.utils.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

class PictureSaver implements Camera.PictureCallback {

	private static final String TAG = "wm";

	final CameraPreviewer previewer;

	PictureSaver(final CameraPreviewer previewer) {
		this.previewer = previewer;
	}

	@Override
	public void onPictureTaken(final byte[] data, final Camera camera) {
		boolean succeeded = false;
		// Nothing is saved when no picker is set or the photo count exceeds the max photo size;
		// onSaveResult(false) still goes out.
		if (previewer.photoPicker != null && previewer.photoPicker.getPhotoCount() <= previewer.photoPicker.getMaxPhotoSize()) {
			try {

				// If anything below throws, onPhotoSaved is skipped and succeeded stays false.
				final File file = FileUtil.createTempFile(".jpg");
				final BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));

				try {

					// decodeByteArray returns null for bytes it cannot decode; the null then fails
					// on getWidth and is reported by the NullPointerException branch.
					final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
					boolean rotated = false;
					final int width = bitmap.getWidth();
					final int height = bitmap.getHeight();
					final Matrix matrix = new Matrix();
					matrix.reset();

					if (previewer.cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
						if (previewer.focusOrientation != null) {
							// With |pitch| under 20 degrees only the roll sign matters: positive
							// keeps the image, otherwise it turns 180. For example, pitch 5 and
							// roll -80 give 180.
							if (Math.abs(previewer.focusOrientation[1]) < 20) {
								if (previewer.focusOrientation[2] > 0) {
									rotated = false;
								} else {
									rotated = true;
									matrix.setRotate(180);
								}
							} else {
								// With |roll| under 20, a landscape bitmap turns -90 for negative
								// pitch and 90 otherwise, and a portrait bitmap is kept.
								if (Math.abs(previewer.focusOrientation[2]) < 20) {
									if (previewer.focusOrientation[1] < 0) {
										if (width > height) {
											rotated = true;
											matrix.setRotate(-90);
										} else {
											rotated = false;
										}
									} else {
										if (width > height) {
											rotated = true;
											matrix.setRotate(90);
										} else {
											rotated = false;
										}
									}
								} else {
									// When neither angle is small, the larger magnitude decides
									// with the same rules. For example, pitch -40 and roll 60:
									// roll wins and is positive, so the image is kept.
									if (Math.abs(previewer.focusOrientation[1]) < Math.abs(previewer.focusOrientation[2])) {
										if (previewer.focusOrientation[2] > 0) {
											rotated = false;
										} else {
											rotated = true;
											matrix.setRotate(180);
										}
									} else {
										if (previewer.focusOrientation[1] < 0) {
											if (width > height) {
												rotated = true;
												matrix.setRotate(-90);
											} else {
												rotated = false;
											}
										} else {
											if (width > height) {
												rotated = true;
												matrix.setRotate(90);
											} else {
												rotated = false;
											}
										}
									}
								}
							}
						} else {
							// With no reading yet, the image turns -90 unless the display was
							// forced to landscape.
							if (previewer.displayRotated) {
								rotated = false;
							} else {
								rotated = true;
								matrix.setRotate(-90);
							}
						}
					} else {
						if (previewer.focusOrientation != null) {

							// Back camera: when |roll| exceeds |pitch|, negative roll turns 180
							// and positive keeps; equal or larger pitch turns a landscape bitmap
							// 90. For example, pitch -70 and roll 10 on a 4000x3000 bitmap give a
							// 3000x4000 image.
							if (Math.abs(previewer.focusOrientation[1]) < Math.abs(previewer.focusOrientation[2])) {
								if (previewer.focusOrientation[2] < 0) {
									rotated = true;
									matrix.setRotate(180);
								} else {
									rotated = false;
								}
							} else {
								if (width > height) {
									rotated = true;
									matrix.setRotate(90);
								} else {
									rotated = false;
								}
							}
						} else {
							if (previewer.displayRotated) {
								rotated = false;
							} else {
								rotated = true;
								matrix.setRotate(90);
							}
						}
					}

					if (rotated) {
						// The matrix makes a filtered rotated copy, which is saved as a
						// quality-100 JPEG.
						Bitmap.createBitmap(bitmap,
								0,
								0,
								bitmap.getWidth(),
								bitmap.getHeight(),
								matrix,
								true)
								.compress(Bitmap.CompressFormat.JPEG, 100, bos);
						bos.flush();
						bos.close();

						if (bitmap != null) {
							bitmap.recycle();
						}
					} else {
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
						bos.flush();
						bos.close();
					}

				} catch (final java.lang.OutOfMemoryError e) {
					Logger.debug(TAG, e.getMessage());
					// Rethrown so the outer handler reports it to the picker.
					throw e;
				} finally {
					// Also closes the stream on paths that throw before the explicit close.
					bos.close();
				}

				// The picker gets the URI before the size check, so it receives it even if the
				// file turns out empty.
				previewer.photoPicker.onPhotoSaved(Uri.fromFile(file));

				if (file.exists() && file.length() > 0) {
					succeeded = true;
				} else {
					succeeded = false;
				}

				System.gc();

			} catch (final OutOfMemoryError e) {
				if (previewer.photoPicker != null) {
					previewer.photoPicker.onErrorDetail("PictureCallback::onPictureTaken",
							new Exception("OutOfMemoryError:" + e.toString()));
				}

				System.gc();

			} catch (final NullPointerException e) {

				if (previewer.photoPicker != null) {
					previewer.photoPicker.onErrorDetail("PictureCallback::onPictureTaken",
							new NullPointerException("BitmapFactory can't create Bitmap using the byte[]:" + e.toString()));
				}

			} catch (final Exception e) {

				if (previewer.photoPicker != null) {
					previewer.photoPicker.onErrorDetail("PictureCallback::onPictureTaken", e);
				}
			}
		}

		if (previewer.photoPicker != null) {
			previewer.photoPicker.onSaveResult(succeeded);
		}
	}
}
