/*
 * Checked exception for camera failures sent to the picker, holding either a message or a wrapped
 * cause.
 */
package com.eldedor.camera;

public class CameraException extends Exception {
	private static final long serialVersionUID = 9143559222080303120L;

	public CameraException(final String msg) {
		super(msg);
	}

	public CameraException(final Throwable e) {
		super(e);
	}
}
