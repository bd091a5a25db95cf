/*
 * Links an ImageRequest to its ImageView. Results from background threads are posted to the UI
 * thread as BitmapUpdater or PlaceholderUpdater runnables, which recheck that the view still
 * belongs to the request.
 */
package cn.tortatix.android.lib.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

class ViewImageCallback implements ImageCallback {

	final ImageManager manager;
	final ImageRequest request;
	final ImageView view;
	final Object placeholder;

	ViewImageCallback(ImageManager manager, ImageView view,
			ImageRequest request, Object placeHolder) {
		this.manager = manager;
		this.view = view;
		this.request = request;
		this.placeholder = placeHolder;
	}

	/**
	 * The view's context must be an Activity, because the update is posted through runOnUiThread.
	 * The request argument is not used; the stored request is used instead.
	 */
	@Override
	public void onImageLoaded(Bitmap bitmap, ImageRequest request) {
		((Activity) view.getContext()).runOnUiThread(new BitmapUpdater(this,
				bitmap));
	}

	@Override
	public void onPlaceholder() {
		// Without a placeholder, a failure leaves the view unchanged.
		if (placeholder != null) {
			((Activity) view.getContext()).runOnUiThread(new PlaceholderUpdater(
					this));
		}
	}

}
