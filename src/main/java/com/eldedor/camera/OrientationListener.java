/*
 * Sensor listener that stores each new orientation reading on the previewer, where autofocus
 * completion holds it for picture rotation; accuracy changes are ignored.
 */
package com.eldedor.camera;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class OrientationListener implements SensorEventListener {

	final CameraPreviewer previewer;

	OrientationListener(final CameraPreviewer previewer) {
		this.previewer = previewer;
	}

	@Override
	public void onAccuracyChanged(final Sensor sensor, final int accuracy) {
	}

	@Override
	public void onSensorChanged(final SensorEvent event) {
		previewer.orientationValues = event.values;
	}
}
