/*
 * Runnable that scrolls the picker's thumbnail strip to its right end.
 */
package com.eldedor.camera;

import android.view.View;

class ScrollToEndTask implements Runnable {

	final CameraPicker picker;

	ScrollToEndTask(final CameraPicker picker) {
		this.picker = picker;
	}

	@Override
	public void run() {
		picker.thumbScrollView.fullScroll(View.FOCUS_RIGHT);
	}

}
