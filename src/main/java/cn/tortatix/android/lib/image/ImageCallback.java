package cn.tortatix.android.lib.image;

import android.graphics.Bitmap;

public interface ImageCallback {
	
	/**
	 * Called when no image could be loaded for the request.
	 */
	void onPlaceholder();
	
	/**
	 * May run off the UI thread, so implementations must post any view updates themselves.
	 */
	void onImageLoaded(Bitmap bitmap, ImageRequest request);

}
