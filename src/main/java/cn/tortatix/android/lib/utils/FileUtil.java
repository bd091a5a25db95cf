/*
 * File helpers for choosing cache or storage locations, copying, appending and deleting files,
 * resolving a content Uri to a path, and extracting zip archives. Locations prefer external
 * storage when it is mounted, fall back to internal storage, and create their directories. Most
 * failures come back as false, null or zero rather than as exceptions. unzip checks each entry
 * with isInside before writing and removes the whole target directory if any entry fails.
 * unzipStream spools a stream into a file from createTempFile and hands it to unzip.
 */
package cn.tortatix.android.lib.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import cn.tortatix.android.lib.AppInfo;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class FileUtil {
	public static File getCacheDir(String name) {
		File cacheDir;
		// The external cache is used only when storage is mounted and the context returns a
		// non-null external cache dir; otherwise the internal cache dir is used.
		if (isExternalStorageMounted() && (AppInfo.context.getExternalCacheDir() != null)) {
			cacheDir = new File(AppInfo.context.getExternalCacheDir(), name);
		} else {
			cacheDir = new File(AppInfo.context.getCacheDir(), name);
		}
		cacheDir.mkdirs();
		return cacheDir;
	}

	public static File getCacheFile(String directory, String fileName) {
		File cacheFile;
		if (isExternalStorageMounted() && (AppInfo.context.getExternalCacheDir() != null)) {
			cacheFile = new File(AppInfo.context.getExternalCacheDir(), directory + '/' + fileName);
		} else {
			cacheFile = new File(AppInfo.context.getCacheDir(), directory + '/' + fileName);
		}
		// Creates the parent directories but not the file; with directory "" the name resolves
		// directly under the cache root.
		cacheFile.getParentFile().mkdirs();
		return cacheFile;
	}

	public static File getStorageDir(String name) {
		File storageDir;
		if (isExternalStorageMounted()) {
			storageDir = new File(Environment.getExternalStorageDirectory(), name);
			storageDir.mkdirs();
		} else {
			// Without mounted external storage, the storage directory falls back to the cache
			// location.
			storageDir = getCacheDir(name);
		}
		return storageDir;
	}

	public static File getStorageFile(String fileName) {
		File storageFile;
		if (isExternalStorageMounted()) {
			storageFile = new File(Environment.getExternalStorageDirectory(), fileName);
			storageFile.getParentFile().mkdirs();
		} else {
			storageFile = getCacheFile("", fileName);
		}
		return storageFile;
	}

	public static File createTempFile(String suffix) {
		File tmpfile;
		try {
			// Names start with "tmp" and live in the cache "tmp" directory, which clearTmpJpgs
			// also sweeps; the method returns null if creation fails.
			tmpfile = File.createTempFile("tmp", (suffix == null) ? "" : suffix, getCacheDir("tmp"));
		} catch (IOException e) {
			e.printStackTrace();
			tmpfile = null;
		}
		return tmpfile;
	}

	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	public static boolean copyFile(File src, File dest) {
		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			fis = new FileInputStream(src);
			if (!dest.exists()) {
				dest.createNewFile();
			}
			fos = new FileOutputStream(dest);

			IoUtils.copy(fis, fos);

		} catch (Exception e) {
			Logger.exception("FileUtil", e);
			return false;
		} finally {
			IoUtils.closeQuietly(fis);
			IoUtils.closeQuietly(fos);
		}
		return true;
	}

	public static final boolean deleteRecursively(File file) {
		boolean result = true;
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					// Children are deleted first because a non-empty directory cannot be deleted;
					// the non-short-circuit & keeps deleting the rest after one failure.
					result &= deleteRecursively(child);
				}
			}
		}
		return result & file.delete();
	}

	/**
	 * Deletes files whose last-modified age in ms exceeds span; e.g. span 3,600,000 removes files
	 * untouched for over an hour. Any Throwable, including one from a null listing, ends the pass
	 * silently.
	 */
	public static void deleteOlderThan(File dir, long span) {
		try {
			long now = System.currentTimeMillis();
			File files[] = dir.listFiles();
			for (File file : files) {
				if (file.isDirectory()) {
					deleteOlderThan(file, span);
					continue;
				}
				if ((now - file.lastModified()) > span) {
					file.delete();
				}
			}

			// Listing again after the deletions shows whether dir is now empty, so emptied
			// subdirectories and dir itself are removed.
			files = dir.listFiles();
			if (files != null && files.length == 0) {
				dir.delete();
			}
		} catch (Throwable t) {}
	}

	// 清除tmp缓存文件夹中的jpg文件
	public static void clearTmpJpgs() {
		// 文件夹路径
		File dir = new File(getCacheDir("tmp").getAbsolutePath());

		if (dir.exists()) {
			File[] fileInfo = dir.listFiles();
			for (File file : fileInfo) {
				Logger.info("info", "文件名是：" + file.getName());
				if (file.exists() && file.getName().endsWith(".jpg")) {
					file.delete();
				}
			}
		}
	}

	/**
	 * Deletes everything directly inside files/h5 except the entry named cacheFilename, taking
	 * directories with their contents.
	 */
	public static void clearH5CacheExcept(String cacheFilename) {
		// 文件夹路径
		File dir = new File(AppInfo.context.getFilesDir().getAbsolutePath() + "/h5/");
		if (dir.exists()) {
			File[] fileInfo = dir.listFiles();
			for (File file : fileInfo) {
				Logger.info("info", "文件名是：" + file.getName());
				if (file.exists() && !file.getName().equals(cacheFilename)) {
					deleteRecursively(file);
				}
			}
		}
	}

	public static boolean appendFile(File src, File dest) {
		FileInputStream fis = null;
		RandomAccessFile raf = null;
		boolean result = false;
		try {
			fis = new FileInputStream(src);
			raf = new RandomAccessFile(dest, "rw");
			// Seeking to the current length makes writes extend dest instead of overwriting it;
			// "rw" mode creates dest if it is missing.
			raf.seek(raf.length());
			byte[] b = new byte[512];
			int len = 0;
			// read returns -1 at end of stream; on an IOException the method returns false, though
			// dest may already hold part of src.
			while ((len = fis.read(b)) > -1) {
				raf.write(b, 0, len);
			}
			result = true;
		} catch (IOException e) {} finally {
			IoUtils.closeQuietly(fis);
			IoUtils.closeQuietly(raf);
		}

		return result;
	}

	public static final int MODE_CONTENT_URI = 1;
	public static final int MODE_ENCODED_PATH = 2;

	/**
	 * MODE_CONTENT_URI resolves through the content resolver and MODE_ENCODED_PATH uses the Uri
	 * path as-is; any other mode, or a missing file, yields 0.
	 */
	public static long getFileSize(Uri uri, int mode) {
		String path = null;
		switch (mode) {
		case MODE_CONTENT_URI:
			path = getPathFromUri(uri);
			break;
		case MODE_ENCODED_PATH:
			path = uri.getEncodedPath();
			break;
		}
		long size = 0;
		try {
			if (path != null) size = new File(path).length();
		} catch (Exception e) {}
		return size;
	}

	public static String getPathFromUri(Uri uri) {
		String path;
		Cursor cursor = null;
		try {
			ContentResolver cr = AppInfo.context.getContentResolver();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			cursor = cr.query(uri, filePathColumn, null, null, null);
			// A null cursor or a missing DATA column throws here, and the catch falls back to the
			// Uri's own path.
			int col = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			path = cursor.getString(col);
		} catch (Exception e) {
			path = uri.getPath();
		} finally {
			IoUtils.closeQuietly(cursor);
		}
		return path;
	}

	public static boolean unzip(String zipFile, String extractPath) {
		ZipEntry zipfile;
		FileOutputStream os;
		Enumeration<?> entries;
		File destDir = null;
		boolean success = true;
		try {
			destDir = new File(extractPath);
			if (!destDir.exists()) {
				destDir.mkdirs();
			}
			ZipFile zf = new ZipFile(zipFile);

			// Each entry is handled on its own; a failed entry sets success to false and the loop
			// goes on, with cleanup after the loop.
			for (entries = zf.entries(); entries.hasMoreElements();) {
				zipfile = (ZipEntry) entries.nextElement();
				if (zipfile.isDirectory()) {
					File file = new File(extractPath + File.separator + zipfile.getName());
					if (isInside(destDir, file)) {
						file.mkdirs();
					} else {
						success = false;
					}
					continue;
				}

				InputStream is = null;
				os = null;
				try {
					is = zf.getInputStream(zipfile);
					File file = new File(extractPath + File.separator + zipfile.getName());
					// Rejects entry names such as "../x" that resolve outside destDir.
					if (!isInside(destDir, file)) {
						throw new IOException("Zip entry outside of target directory: " + zipfile.getName());
					}
					if (!file.exists()) {
						File parentFile = file.getParentFile();
						parentFile.mkdirs();
					}
					os = new FileOutputStream(file.getAbsolutePath());
					IoUtils.copy(is, new BufferedOutputStream(os));
				} catch (Exception e) {
					e.printStackTrace();
					success = false;
				} finally {
					IoUtils.closeQuietly(is);
					IoUtils.closeQuietly(os);
				}
			}

			zf.close();
		} catch (IOException e) {
			e.printStackTrace();
			success = false;
		}
		// Any failure removes the whole destination directory, including files that were there
		// before the call.
		if (!success && destDir != null && destDir.exists()) {
			deleteRecursively(destDir);
		}
		return success;
	}

	private static boolean isInside(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		String path = file.getCanonicalPath();
		// Canonical paths resolve ".." and symlinks; adding the separator stops "/a/out2" from
		// matching the base "/a/out".
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return path.equals(base) || path.startsWith(prefix);
	}

	public static boolean unzipStream(InputStream inputStream, String outputDirectory) {
		// The archive is copied to a temporary ".zip" first because unzip opens a ZipFile by path;
		// the caller's stream is always closed here.
		final File tmpzip = createTempFile(".zip");
		FileOutputStream fos = null;
		boolean success = false;
		try {
			File file = new File(outputDirectory);
			if (!file.exists()) {
				file.mkdirs();
			}
			fos = new FileOutputStream(tmpzip);
			IoUtils.copy(inputStream, fos);
			success = unzip(tmpzip.getAbsolutePath(), outputDirectory);
			tmpzip.delete();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IoUtils.closeQuietly(inputStream);
			IoUtils.closeQuietly(fos);
		}
		return success;
	}
}
