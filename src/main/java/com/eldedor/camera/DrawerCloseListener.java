/*
 * When the sliding drawer closes, sets the picker's handle background to the open-handle drawable;
 * DrawerOpenListener does the reverse.
 */
package com.eldedor.camera;

import android.widget.SlidingDrawer;

import com.eldedor.R;

class DrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {

	final CameraPicker picker;

	DrawerCloseListener(final CameraPicker picker) {
		this.picker = picker;
	}

	@Override
	public void onDrawerClosed() {
		picker.handleView.setBackgroundResource(R.drawable.ic_handle_open);
	}

}
