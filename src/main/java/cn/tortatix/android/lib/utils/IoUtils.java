/*
 * Stream and file helpers built on one copy loop. readString, readFile, bufferStream and
 * writeToFile all go through copy, and only the method that opened a stream closes it. Depending
 * on the method, failures are either logged and turned into null or thrown as IOException.
 */
package cn.tortatix.android.lib.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IoUtils {

	/**
	 * Reads the rest of the stream as UTF-8 without closing it; null for a null stream or a read
	 * error.
	 */
	public static String readString(InputStream is) {
		if (is == null) {
			return null;
		}
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			copy(is, baos);
			return baos.toString("UTF-8");
		} catch (IOException e) {
			Logger.exception("IoUtils", e);
			return null;
		}
	}

	public static String streamToString(InputStream is) {
		return readString(is);
	}

	/** Text of a file, or null when it can't be read. */
	public static String readFile(String path) {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(path);
			return readString(fis);
		} catch (IOException e) {
			Logger.exception("IoUtils", e);
			return null;
		} finally {
			closeQuietly(fis);
		}
	}

	/**
	 * Logs whether the path exists, then returns the same answer.
	 */
	public static boolean checkPath(String path) {
		boolean exists = new File(path).exists();
		Logger.info("IoUtils", path + (exists ? " exists" : " does not exist"));
		return exists;
	}

	/**
	 * Reads the whole input into memory and returns a reusable in-memory stream; the input is left
	 * open.
	 */
	public static InputStream bufferStream(InputStream is) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		copy(is, baos);
		return new ByteArrayInputStream(baos.toByteArray());
	}

	public static void writeToFile(InputStream is, String path) throws IOException {
		// Creates or truncates the file. The output is closed even when copying fails, while the
		// input stays open for the caller.
		FileOutputStream fos = new FileOutputStream(path);
		try {
			copy(is, fos);
		} finally {
			closeQuietly(fos);
		}
	}

	/** Copies everything and flushes the output, leaving both streams open. */
	public static long copy(InputStream is, OutputStream os) throws IOException {
		// Reads in 4096-byte chunks until read returns -1, and the total counts every byte
		// written.
		byte[] buffer = new byte[4096];
		long total = 0;
		int n;
		while ((n = is.read(buffer)) != -1) {
			os.write(buffer, 0, n);
			total += n;
		}
		os.flush();
		return total;
	}

	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				// Close failures are dropped, so this can sit in a finally block without masking
				// another exception.
				closeable.close();
			} catch (IOException e) {
			}
		}
	}

	public static void close(Closeable closeable) {
		closeQuietly(closeable);
	}

	/** Compresses the images on a background thread; the callback runs there too. */
	public static void processImages(String[] paths, Callbacks.ArrayCallback callback) {
		new Thread(new ImageCompressTask(paths, callback)).start();
	}
}
