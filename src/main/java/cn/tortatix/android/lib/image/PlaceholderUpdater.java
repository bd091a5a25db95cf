/*
 * Runs on the UI thread to show the callback's error placeholder, but only if the view is still
 * bound to the request that failed.
 */
package cn.tortatix.android.lib.image;

import android.view.View;

class PlaceholderUpdater implements Runnable {
	final ViewImageCallback owner;

	PlaceholderUpdater(ViewImageCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.request.isViewAttached()) {
			owner.view.setVisibility(View.VISIBLE);
			owner.manager.setPlaceholder(owner.view, owner.placeholder);
		}
	}
}
