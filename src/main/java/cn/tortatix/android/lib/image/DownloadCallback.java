/*
 * Receives the completion of one image download started by ImageManager's download thread. On
 * success it decodes the saved file through ImageManager.load and gives the request's callback
 * either the bitmap or a placeholder signal. In every case it then frees the request's slot in the
 * thread's in-progress list.
 */
package cn.tortatix.android.lib.image;

import android.graphics.Bitmap;

import cn.tortatix.android.lib.api.ApiRequest;
import cn.tortatix.android.lib.api.Response;
import cn.tortatix.android.lib.api.ResponseListener;
import cn.tortatix.android.lib.utils.Logger;

class DownloadCallback implements ResponseListener {
	final ImageManager.DownloadThread thread;
	final ImageRequest request;

	DownloadCallback(ImageManager.DownloadThread thread, ImageRequest request) {
		this.thread = thread; 
		this.request = request;
	}

	@Override
	public void onResponse(ApiRequest r, Response response) {
		// A request without a callback is still downloaded, and its slot is still freed below.
		if (request.callback != null) {
			if (response.isSuccess()) {
				Logger.debug("ImageManager",
						"download successfully: " + request.toString());
				
				// Decodes from the request's local path, where the download was written. A failed
				// decode is reported the same way as a failed download.
				Bitmap bitmap = ImageManager.getInstance().load(request);
				if (bitmap != null) {
					request.callback.onImageLoaded(bitmap, request);
				} else {
					Logger.debug("ImageManager", "unable to load image from local: " + request);
					request.callback.onPlaceholder();
				}
			} else {
				Logger.debug("ImageManager", "unable to download image: " + request);
				request.callback.onPlaceholder();
			}
		}

		// notifyAll wakes the download thread if it is waiting for a free slot or for this same
		// request to finish.
		synchronized (thread) {
			thread.inProgress.remove(request);
			thread.notifyAll();
		}
	}

	@Override
	public void onStatus(boolean finished, long sent, long total) {
	}
}
