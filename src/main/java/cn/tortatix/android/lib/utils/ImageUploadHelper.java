/*
 * Prepares a local image file for upload. It builds a content image source for the path and reads
 * the image's pixel bounds without decoding the pixels. When both sides fit within MAX_IMAGE_SIZE
 * it opens the original stream; otherwise it decodes a downsampled bitmap and re-encodes it as
 * JPEG at DEFAULT_QUALITY. Sizes before and after are logged when logging is on, and on an
 * IOException the stack trace is printed and null is returned.
 */
package cn.tortatix.android.lib.utils;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import cn.tortatix.android.lib.AppInfo;
import cn.tortatix.android.lib.image.ContentImageSource;

import java.io.IOException;
import java.io.InputStream;

public class ImageUploadHelper {
	public static final int MAX_IMAGE_SIZE = 1200;
	public static final int MIN_QUALITY = 50;
	public static final int DEFAULT_QUALITY = 70;
	public static final String JPEG_MIME_TYPE = "image/jpeg";
	
	public static InputStream compressForUpload(String filePath)
	{
		// The path becomes a file-scheme Uri, and the size lookup and bounds decoding below read
		// it through that Uri's path.
		Uri uri = Uri.parse("file://" + filePath);
		ContentImageSource contentImageSource = createImageSource(uri);
		
		// file 协议的 Uri 为 2，其它为 1
		int imageSourceType;
		if (TextUtils.equals(uri.getScheme(), "file")) {
			imageSourceType = FileUtil.MODE_ENCODED_PATH;
		}
		else {
			imageSourceType = FileUtil.MODE_CONTENT_URI;
		}
		long fileSize = FileUtil.getFileSize(uri, imageSourceType);
		if (Logger.enabled) {
			Logger.info("info", "--------上传图片前的文件大小为：  " + fileSize);
		}
		int compressedImageQuality = 0;
		if (FileUtil.MODE_ENCODED_PATH == imageSourceType) {
			compressedImageQuality = DEFAULT_QUALITY;
		}
		else if (FileUtil.MODE_CONTENT_URI == imageSourceType) {
			FileUtil.getPathFromUri(uri);

			compressedImageQuality = DEFAULT_QUALITY;
		}
		return compressImage(contentImageSource, uri, compressedImageQuality);
	}
	
	public static ContentImageSource createImageSource(Uri uri)
	{
		ContentResolver resolver = AppInfo.context.getContentResolver();
		String attachedName = uri.getEncodedPath();
		// Keeps the text after the last slash: /sdcard/a/b.jpg gives b.jpg; a path with no slash
		// is kept whole because lastIndexOf returns -1.
		attachedName = attachedName.substring(attachedName.lastIndexOf('/') + 1);
		return new ContentImageSource(resolver, attachedName, "name", JPEG_MIME_TYPE, uri);
	}
	
	private static InputStream compressImage(ContentImageSource imageSource, Uri uri, int imageQuality)
	{
		InputStream inputStream = null;
		try {
			BitmapFactory.Options lbfo = decodeBounds(uri);
			int scaledWidth;
			int scaledHeight;
			// When both sides exceed the limit, the longer side becomes 1200 and the other keeps
			// the ratio: 3000x2000 gives scaledHeight 1200 and scaledWidth 1200/3000*2000 = 800;
			// the int cast drops any fraction.
			if (lbfo.outWidth > MAX_IMAGE_SIZE && lbfo.outHeight > MAX_IMAGE_SIZE) {
				if (lbfo.outWidth > lbfo.outHeight) {
					scaledHeight = MAX_IMAGE_SIZE;
					scaledWidth = (int) (MAX_IMAGE_SIZE / (float) lbfo.outWidth * lbfo.outHeight);
				}
				else {
					scaledWidth = MAX_IMAGE_SIZE;
					scaledHeight = (int) (MAX_IMAGE_SIZE / (float) lbfo.outHeight * lbfo.outWidth);
				}
				inputStream = scaleAndCompress(imageQuality, imageSource, uri, scaledHeight, scaledWidth);
			}
			else if (lbfo.outWidth > MAX_IMAGE_SIZE) {
				// Only the width is too large: 1600x900 gives scaledHeight 1200 and scaledWidth
				// 1200/1600*900 = 675.
				scaledHeight = MAX_IMAGE_SIZE;
				scaledWidth = (int) (MAX_IMAGE_SIZE / (float) lbfo.outWidth * lbfo.outHeight);
				inputStream = scaleAndCompress(imageQuality, imageSource, uri, scaledHeight, scaledWidth);
			}
			else if (lbfo.outHeight > MAX_IMAGE_SIZE) {
				// Only the height is too large; the same rule applies with the sides swapped.
				scaledWidth = MAX_IMAGE_SIZE;
				scaledHeight = (int) (MAX_IMAGE_SIZE / (float) lbfo.outHeight * lbfo.outWidth);
				inputStream = scaleAndCompress(imageQuality, imageSource, uri, scaledHeight, scaledWidth);
			}
			else {
				// Images within 1200 on both sides are returned as the original stream, with no
				// recompression.
				inputStream = imageSource.openStream();
			}

			int size = inputStream.available();
			if (Logger.enabled) {
				Logger.info("info", "--------上传图片前进过压缩后的文件大小为：  " + size);
			}

		}
		catch (IOException e) {
			e.printStackTrace();
		}
		return inputStream;
	}
	
	private static InputStream scaleAndCompress(int quality, ContentImageSource imageSource, Uri uri, int w, int h) throws IOException
	{
		// The target sizes and AppInfo.decodeConfig go to decodeSampledBitmap; the bitmap is then
		// JPEG-encoded at the given quality, which compressForUpload sets to 70.
		Bitmap compressedBitmap = BitmapUtils.decodeSampledBitmap(uri, imageSource.getResolver(), w, h, AppInfo.decodeConfig);
		return BitmapUtils.compressToStream(compressedBitmap, Bitmap.CompressFormat.JPEG, quality);
	}
	
	private static BitmapFactory.Options decodeBounds(Uri uri)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds only outWidth and outHeight are filled and no pixel memory is
		// allocated; the file is read by its encoded path, so this works only for file Uris.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(uri.getEncodedPath(), options);
		return options;
	}

}
