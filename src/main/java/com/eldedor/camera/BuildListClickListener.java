/*
 * Click handler that builds one image item for each photo URI the picker holds. Each item carries
 * the URI and the file path the picker resolves for it, in the picker's order.
 */
package com.eldedor.camera;

import android.net.Uri;
import android.view.View;

import cn.tortatix.android.lib.data.ImageItem;

import java.util.Vector;

class BuildListClickListener implements View.OnClickListener {

	final CameraPicker picker;

	BuildListClickListener(final CameraPicker picker) {
		this.picker = picker;
	}

	@Override
	public void onClick(final View v) {
		final Vector<ImageItem> imageList = new Vector<ImageItem>();
		ImageItem item;
		for (final Uri uri : picker.photoUris) {
			item = new ImageItem();
			item.uri = uri;
			item.path = picker.getRealPath(uri);
			imageList.add(item);
		}
	}

}
