/*
 * Bound service whose binder returns the running service instance itself, which works for clients
 * in the same process.
 */
package com.eldedor.camera;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class CameraService extends Service {
	@Override
	public IBinder onBind(final Intent intent) {
		return new LocalBinder();
	}

	public class LocalBinder extends Binder {
		public CameraService getService() {
			return CameraService.this;
		}
	}
}
