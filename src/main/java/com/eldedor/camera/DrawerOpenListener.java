/*
 * When the sliding drawer opens, sets the picker's handle background to the close-handle drawable,
 * the reverse of DrawerCloseListener.
 */
package com.eldedor.camera;

import android.widget.SlidingDrawer;

import com.eldedor.R;

class DrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {

	final CameraPicker picker;

	DrawerOpenListener(final CameraPicker picker) {
		this.picker = picker;
	}

	@Override
	public void onDrawerOpened() {
		picker.handleView.setBackgroundResource(R.drawable.ic_handle_close);
	}
}
