package com.eldedor.camera;

import android.net.Uri;

/**
 * Host callbacks. Screen size sets the preview size; photo count and max photo size decide whether a
 * picture is saved.
 */
public interface PhotoPickerListener {
	void onMessage(String msg);

	void onError(Exception e);

	void onErrorDetail(String action, Exception e);

	void onComplete();

	void onShutter();

	void onPreviewReady();

	void onPhotoSaved(Uri uri);

	void onPhotoRemoved(Uri uri);

	int getScreenWidth();

	int getScreenHeight();

	int getPhotoCount();

	int getMaxPhotoSize();

	void onCapturing();

	void onSaveResult(boolean succeeded);
}
