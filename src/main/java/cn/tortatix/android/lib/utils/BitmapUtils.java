package cn.tortatix.android.lib.utils;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

	/**
	 * Decodes the image behind uri, sampled down and then scaled to fit within width x height.
	 */
	public static Bitmap decodeSampledBitmap(Uri uri, ContentResolver resolver, int width, int height, Bitmap.Config config) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream is = resolver.openInputStream(uri);
		try {
			BitmapFactory.decodeStream(is, null, options);
		} finally {
			IoUtils.closeQuietly(is);
		}
		int sample = 1;
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		options.inPreferredConfig = config;
		is = resolver.openInputStream(uri);
		Bitmap bitmap;
		try {
			bitmap = BitmapFactory.decodeStream(is, null, options);
		} finally {
			IoUtils.closeQuietly(is);
		}
		if (bitmap == null) {
			throw new IOException("cannot decode " + uri);
		}
		return BitmapUtils2.scaleBitmap(bitmap, width, height);
	}

	public static InputStream compressToStream(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(format, quality, baos);
		return new ByteArrayInputStream(baos.toByteArray());
	}
}
