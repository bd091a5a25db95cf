/*
 * Re-encodes a list of images as smaller JPEG temp files when run. The callback receives the new
 * paths in the same order as the input paths. Each image is decoded, scaled with 2000 by 2000
 * bounds and saved at quality 70. The callback runs once, after all images, on the thread that ran
 * the task.
 */
package cn.tortatix.android.lib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

final class ImageCompressTask implements Runnable {

	final String[] paths;
	final Callbacks.ArrayCallback callback;

	ImageCompressTask(String[] paths, Callbacks.ArrayCallback callback) {
		this.paths = paths;
		this.callback = callback;
	}

	@Override
	public void run() {

		String[] compressedPaths = new String[paths.length];

		for (int i = 0; i < paths.length; i++) {

			String path = paths[i];

			File img = new File(path);
			// A new temp file is created for each input, and the input file itself is never
			// changed.
			File smallImg = FileUtil.createTempFile(".jpg");

			Logger.info("compress", "before: " + img.length());

			Bitmap bitmap = BitmapFactory.decodeFile(img.getAbsolutePath());

			Bitmap bm = BitmapUtils.scaleBitmap(bitmap, 2000, 2000);

			// The original is recycled only when scaling returned a different bitmap. Recycling
			// the same object would destroy bm before it is saved.
			if (bitmap != bm) {
				if (!bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}

			BitmapUtils.saveBitmapAsJpeg(bm, smallImg.getAbsolutePath(), 70);

			Logger.info("compress", "after: " + smallImg.length());

			compressedPaths[i] = smallImg.getAbsolutePath();

			Logger.error("test", compressedPaths[i]);

		}
		// A null callback is allowed; the files are still written.
		if (callback != null) {
			callback.onResult(compressedPaths);
		}
	}

}
