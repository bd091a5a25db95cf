/*
 * Posted to the UI thread by ViewImageCallback. It shows the bitmap only if the view is still
 * bound to the same request when it finally runs.
 */
package cn.tortatix.android.lib.image;

import android.graphics.Bitmap;
import android.view.View;

class BitmapUpdater implements Runnable {

	final ViewImageCallback owner;
	final Bitmap bitmap;

	BitmapUpdater(ViewImageCallback owner, Bitmap bitmap) {
		this.owner = owner;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		if (owner.request.isViewAttached()) {
			owner.view.setVisibility(View.VISIBLE);
			owner.view.setImageBitmap(bitmap);
		}
	}
}
