/*
 * Click handler that finishes the picker activity.
 */
package com.eldedor.camera;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

	final CameraPicker picker;

	FinishClickListener(final CameraPicker picker) {
		this.picker = picker;
	}

	@Override
	public void onClick(final View v) {
		picker.finish();
	}

}
