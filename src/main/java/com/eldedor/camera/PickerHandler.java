/*
 * Picker handler that drops every message once the picker is destroyed. A refresh message clears
 * the picker's captureTriggered flag.
 */
package com.eldedor.camera;

import android.os.Handler;
import android.os.Message;

class PickerHandler extends Handler {

	final CameraPicker picker;

	PickerHandler(final CameraPicker picker) {
		this.picker = picker;
	}

	@Override
	public void handleMessage(final Message msg) {
		if (picker.destroyed) {
			return;
		}

		switch (msg.what) {
			case CameraPicker.MSG_REFRESH:
				picker.captureTriggered = false;
				break;
			default:
				super.handleMessage(msg);
		}
	}

}
