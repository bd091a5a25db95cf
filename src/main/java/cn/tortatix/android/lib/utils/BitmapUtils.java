/*
 * Decodes, scales, rotates, rounds the corners of, captures and writes bitmaps. Decoding takes two
 * passes: a bounds-only pass reads the image size, a sample size is chosen from the limits, and a
 * second stream decodes at that size. The Uri path then scales exactly to the limits, while the
 * file path applies the EXIF rotation. Several methods recycle the bitmap handed to them, so
 * callers must not use it afterwards.
 */
package cn.tortatix.android.lib.utils;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.view.View;

import cn.tortatix.android.lib.AppInfo;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap工具类
 * 
 * 
 */
public class BitmapUtils {

	/**
	 * Decodes the image behind uri, sampled down and then scaled to fit within width x height.
	 */
	public static Bitmap decodeSampledBitmap(Uri uri, ContentResolver resolver, int width, int height, Bitmap.Config config) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// inJustDecodeBounds makes the first decode fill only outWidth and outHeight, without
		// allocating pixels.
		options.inJustDecodeBounds = true;
		InputStream is = resolver.openInputStream(uri);
		try {
			BitmapFactory.decodeStream(is, null, options);
		} finally {
			IoUtils.closeQuietly(is);
		}
		int sample = 1;
		// Doubles the sample while the halved image still covers both limits. For example,
		// 4000x3000 into 1000x1000 goes from 1 to 2 and stops because 3000/4 = 750 < 1000. It
		// decodes 2000x1500, and scaleBitmap then gives 1000x750.
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		// The first stream was read through, so the real decode below reopens the Uri with the
		// chosen sample and config.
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
		// A null decode means the data is not an image the decoder understands.
		if (bitmap == null) {
			throw new IOException("cannot decode " + uri);
		}
		return scaleBitmap(bitmap, width, height);
	}

	/**
	 * Compresses the whole image into memory and returns a stream over those bytes; nothing is
	 * written to disk.
	 */
	public static InputStream compressToStream(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(format, quality, baos);
		return new ByteArrayInputStream(baos.toByteArray());
	}

	public static byte[] bitmapToPngBytes(Bitmap bitmap, boolean recycleBitmap)
	{
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
		// Recycling only after compress keeps the pixels readable for the encoding. Once recycled,
		// the caller's bitmap is unusable.
		if (recycleBitmap) {
			bitmap.recycle();
		}
		byte[] contentBytes = outputStream.toByteArray();
		try {
			outputStream.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return contentBytes;
	}

	/**
	 * 压缩图片并写到缓存目录下名为compressed.jpg的图片文件中
	 * 
	 * 
	 * @param oriPath
	 * 
	 * @param widthLimit
	 *            压缩后的宽度限制
	 * @param heightLimit
	 *            压缩后的高度限制
	 * @return 临时压缩图片文件，可能为 null
	 */
	public static File compressToFile(String oriPath, int widthLimit, int heightLimit)
	{

		Bitmap compressedBitmap = null;
		File cachePathFile = null;// 用于保存临时压缩后的图片的File对象
		FileOutputStream compressedFos = null;

		// 创建
		try {
			// Decodes with sampling and EXIF rotation. A null result makes the compress call below
			// throw, and the catch turns that into a null return.
			compressedBitmap = decodeSampledBitmap(oriPath, widthLimit, heightLimit);
			// Always the same cache file, so each call overwrites the previous result, including a
			// file returned earlier to another caller.
			cachePathFile = new File(AppInfo.context.getCacheDir(), "compressed.jpg");

			if (cachePathFile.exists()) {
				cachePathFile.delete();
			}
			compressedFos = new FileOutputStream(cachePathFile);
			compressedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, compressedFos);

			compressedFos.close();
		}
		catch (Exception e) {

			e.printStackTrace();
			cachePathFile = null;
		}
		catch (OutOfMemoryError e) {
			cachePathFile = null;
			System.gc();
		}
		finally {
			IoUtils.close(compressedFos);

		}

		return cachePathFile;
	}

	public static Bitmap decodeSampledBitmap(String imagePath, int widthLimit, int heightLimit)
	{
		Bitmap bitmap = null;
		FileInputStream newFis = null;
		try {

			newFis = new FileInputStream(imagePath);

			// Orientation is read from the file's EXIF before decoding and applied afterwards,
			// since the decoder returns the pixels as stored.
			int rotation = readExifRotation(imagePath);

			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(newFis, null, options);
			// 计算inSampleSize
			options.inSampleSize = calculateInSampleSize(options, widthLimit, heightLimit);
			options.inJustDecodeBounds = false;

			options.inDither = false;
			options.inPurgeable = true; // 同时设置才会有效
			options.inInputShareable = true; // 当系统内存不够时候图片自动被回收
			options.inTempStorage = new byte[32 * 1024];

			options.inPreferredConfig = Bitmap.Config.ARGB_8888;

			// The bounds pass consumed the stream, so it is closed and the file reopened for the
			// pixel decode.
			IoUtils.close(newFis);
			newFis = new FileInputStream(imagePath);
			bitmap = BitmapFactory.decodeFileDescriptor(newFis.getFD(), null, options);
			if (rotation != 0) {
				bitmap = rotateBitmap(bitmap, rotation);
			}

		}
		catch (OutOfMemoryError err) {
			System.gc();
			bitmap = null;
		}
		catch (Exception e) {
			// Any failure, including a missing file, returns null rather than throwing.
			bitmap = null;
		}
		finally {

			IoUtils.close(newFis);
		}

		return bitmap;
	}

	/**
	 * 计算BitmapFactory.Options中的inSampleSize<br>
	 * 
	 * 
	 * @param options
	 * @param widthLimit
	 *            目标宽度
	 * @param heightLimit
	 *            目标高度
	 * @return <b>1</b>, 原图比目标尺寸小<br>
	 *         <b>inSampleSize</b>: 原图比目标尺寸大，按原图较短边与对应目标尺寸之比四舍五入<br>
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options, int widthLimit, int heightLimit)
	{
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// For example, 4000x3000 into 1000x1000 takes the landscape branch, round(3000/1000) = 3.
		// 1200x800 into the same limits gives round(0.8) = 1, so no sampling.
		if (height > heightLimit || width > widthLimit) {
			if (width > height) {
				inSampleSize = Math.round((float) height / (float) heightLimit);
			}
			else {
				inSampleSize = Math.round((float) width / (float) widthLimit);
			}
		}

		return inSampleSize;
	}

	/**
	 * 截取View的图像，并等比例缩小到限定范围内
	 * 
	 * @param toCapture
	 * @param widthLimit
	 * @param heightLimit
	 * @return
	 */
	public static Bitmap captureView(View toCapture, int widthLimit, int heightLimit)
	{

		Bitmap bitmap = null;
		if (null != toCapture) {
			try {
				// The drawing cache is copied with createBitmap so the result stays valid once the
				// cache is switched off on the next line.
				toCapture.setDrawingCacheEnabled(true);
				bitmap = Bitmap.createBitmap(toCapture.getDrawingCache());
				toCapture.setDrawingCacheEnabled(false);

				int[] widthHeight = computeScaledSize(bitmap.getWidth(), bitmap.getHeight(), widthLimit, heightLimit);

				return Bitmap.createScaledBitmap(bitmap, widthHeight[0], widthHeight[1], true);
			}
			catch (Exception e) {
				Logger.exception("common", e);
			}
			finally {
				IoUtils.close((Closeable) null);
			}
		}
		// Returns null for a null view or when capturing or scaling fails.
		return null;

	}

	/**
	 * 图片缩放，等比例缩小，使其在所限定范围内
	 * 
	 * @param bitmap
	 * @param widthLimit
	 * @param heightLimit
	 * @return
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int widthLimit, int heightLimit)
	{

		// The aspect ratio is kept, and the input bitmap is not recycled here.
		int[] widthHeight = computeScaledSize(bitmap.getWidth(), bitmap.getHeight(), widthLimit, heightLimit);

		return Bitmap.createScaledBitmap(bitmap, widthHeight[0], widthHeight[1], true);
	}

	/**
	 * 根据原宽高，以及目标宽高限制，计算出等比例缩放后的宽高，这里的计算是缩小适配，实际操作是Bitmap的缩放
	 * 
	 * @param bitmapWidth
	 *            原宽
	 * @param bitmapHeight
	 *            原高
	 * @param widthLimit
	 *            目标宽
	 * @param heightLimit
	 *            目标高
	 * @return 缩小后适配的宽高
	 * 
	 */
	private static int[] computeScaledSize(int bitmapWidth, int bitmapHeight, int widthLimit, int heightLimit)
	{
		int outWidth = bitmapWidth;
		int outHeight = bitmapHeight;

		float inputRatio = bitmapWidth / (float) bitmapHeight;
		// Only shrinks, so an image inside both limits keeps its size; otherwise the tighter limit
		// wins. For example, 2000x1000 into 800x800 has a ratio of 2, above 1, so the width
		// becomes 800 and the height 400. 1000x2000 takes the other branch and gives 400x800.
		if (bitmapWidth > widthLimit || bitmapHeight > heightLimit) {
			if (((float) widthLimit) / heightLimit > inputRatio) {
				outHeight = heightLimit;
				outWidth = (int) (heightLimit * inputRatio);
			}
			else {
				outWidth = widthLimit;
				outHeight = (int) (widthLimit / inputRatio);
			}
		}
		return new int[] { outWidth, outHeight };
	}

	private static int readExifRotation(String imagePath)
	{
		ExifInterface exif = null;
		int rotation = 0;
		try {
			exif = new ExifInterface(imagePath);
			int exifrotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			// Only the three plain rotations map to degrees. Mirrored and normal orientations, and
			// an unreadable file, give 0.
			switch (exifrotation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					rotation = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					rotation = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					rotation = 270;
					break;
				default:
					break;
			}
		}
		catch (IOException e1) {
			e1.printStackTrace();
		}
		return rotation;
	}

	/**
	 * 
	 * @param bitmap
	 * @param rotation
	 * @return
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, int rotation)
	{
		Matrix matrix = new Matrix();
		matrix.postRotate(rotation);
		Bitmap rotatedBitmap = null;
		try {
			// On OutOfMemoryError the original bitmap comes back unrotated. Otherwise a new,
			// distinct bitmap replaces it and the input is recycled.
			rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}
		catch (OutOfMemoryError e) {
			rotatedBitmap = null;
		}
		if (null == rotatedBitmap) {
			rotatedBitmap = bitmap;
		}
		else if (bitmap != rotatedBitmap) {
			bitmap.recycle();
		}
		return rotatedBitmap;
	}

	/**
	 * 圆角处理
	 * 
	 */
	public static Bitmap roundCorners(Bitmap bitmap, int pixels)
	{
		Bitmap output = null;
		if (bitmap != null) {
			try {
				output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(output);
				Paint paint = new Paint();
				Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
				RectF rectF = new RectF(rect);
				float roundPx = pixels;

				paint.setAntiAlias(true);
				canvas.drawARGB(0, 0, 0, 0);
				paint.setColor(Color.WHITE);
				// A white rounded rectangle is drawn first. SRC_IN then keeps the source pixels
				// only where that shape is opaque, which clears the corners.
				canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
				canvas.drawBitmap(bitmap, rect, rect, paint);

				// The input is recycled on success, and a null input returns null.
				bitmap.recycle();
			}
			catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}
		return output;
	}

	/**
	 * bitmap存为jpeg格式
	 * 
	 * @param bitmap
	 * @param fileName
	 * @param quality
	 */
	public static void saveBitmapAsJpeg(Bitmap bitmap, String fileName, int quality)
	{
		File file = new File(fileName);
		BufferedOutputStream outputStream = null;
		try {
			outputStream = new BufferedOutputStream(new FileOutputStream(file));
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
			outputStream.flush();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		finally {
			// The bitmap is recycled even when writing failed, so callers must not use it after
			// this call.
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			IoUtils.close(outputStream);
		}

	}
}
