/*
 * Callback for preview state changes, which CameraPreviewer implements by posting handler
 * messages.
 */
package com.eldedor.camera;

public interface PreviewListener {
	void onPreviewChanged(boolean previewing);
}
