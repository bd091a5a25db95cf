/*
 * Loads bitmaps for ImageRequests through a soft-reference memory cache, local files and one
 * background download thread, and binds them to ImageViews. display and dispatchOrEnqueue push
 * requests onto pendingTasks. A DownloadThread started on demand takes them one at a time, tries
 * memory and disk, and otherwise hands a download to RequestRunner. A DownloadCallback then
 * decodes the file and frees the slot. The instance monitor guards pendingTasks and running, the
 * DownloadThread monitor guards inProgress, and a read-write lock guards the cache.
 */
package cn.tortatix.android.lib.image;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import cn.tortatix.android.lib.api.ApiRequest;
import cn.tortatix.android.lib.api.RequestRunner;
import cn.tortatix.android.lib.utils.BitmapUtils;
import cn.tortatix.android.lib.utils.Logger;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 图片管理类，根据ImageRequest对象加载图片， 从而使用缓存和避免同时加载同一个地址的图片
 */
public class ImageManager {

	private static final String TAG = "ImageManager";
	private static ImageManager instance;
	/**
	 * Idle time after which an empty queue stops the download thread.
	 */
	private static final int MAX_WAIT_MS = 10000; // 10 seconds
	/**
	 * At most this many downloads are handed to RequestRunner at once; further requests wait
	 * inside the download thread.
	 */
	private static final int MAX_CONCURRENT = 4;
	

	public static synchronized ImageManager getInstance() {
		if (instance == null) {
			instance = new ImageManager();
		}

		return instance;
	}

	/**
	 * Keyed by ImageRequest.getCacheKey(), so the same URL at different requested sizes is cached
	 * separately. The soft references let the garbage collector reclaim bitmaps under memory
	 * pressure.
	 */
	private HashMap<String, SoftReference<Bitmap>> memoryCache = new HashMap<String, SoftReference<Bitmap>>();
	/**
	 * Cleared under the instance monitor, so enqueue starts a new thread only after the old one
	 * has decided to stop.
	 */
	private boolean running;
	/**
	 * Used as a stack: new requests go to index 0 and the thread also takes index 0, so the most
	 * recent request is served first.
	 */
	private ArrayList<ImageRequest> pendingTasks = new ArrayList<ImageRequest>();

	private ReentrantReadWriteLock cacheLock = new ReentrantReadWriteLock();

	private ImageManager() {
	}

	public void display(ImageRequest request, ImageView targetView,
			Object placeholder, Object errorHolder) {
		// A null request or view is ignored.
		if (request == null || targetView == null) {
			return;
		}

		// Tagging the view with this request makes any earlier request for the same view fail
		// isViewAttached, so stale results are not shown.
		targetView.setTag(ImageRequest.TAG_KEY, request);
		request.imageView = targetView;
		Bitmap bitmap = getFromMemory(request);
		if (bitmap != null) {
			// 直接从内存获取图片立即显示图片，不显示占位图
			targetView.setVisibility(View.VISIBLE);
			targetView.setImageBitmap(bitmap);
			
			// With skipCache, the cached bitmap stays visible while the request is queued again to
			// refresh it.
			if(!request.skipCache) {
				return;
			}
		}

		// A placeholder is shown only when no cached bitmap has just been displayed.
		if (placeholder != null && bitmap == null) {
			targetView.setVisibility(View.VISIBLE);
			setPlaceholder(targetView, placeholder);
		}

		// errorHolder becomes the callback's placeholder, which is shown if decoding or
		// downloading fails.
		request.callback = new ViewImageCallback(this, targetView, request,
				errorHolder);
		enqueue(request);
	}

	public Bitmap getFromMemory(ImageRequest request) {
		// Non-cacheable requests always miss.
		if (request.cacheable) {
			cacheLock.readLock().lock();
			try {
				SoftReference<Bitmap> ref = memoryCache.get(request.getCacheKey());
				// A cleared soft reference counts as a miss; its entry stays until purgeCollected
				// removes it.
				if (ref != null && ref.get() != null)
					return ref.get();
			} finally {
				cacheLock.readLock().unlock();
			}
		}
		return null;
	}

	/**
	 * Decodes the file at the request's local path through BitmapUtils, using requestWidth and
	 * requestHeight. The result is stored in memory when the request is cacheable, and null is
	 * returned when nothing could be decoded.
	 */
	public Bitmap decodeAndCache(ImageRequest request) {
		if (request == null || request.getLocalPath() == null) {
			Logger.error(TAG, "task and it's filePath can not be null: " + request);
			return null;
		}

		Bitmap bitmap = BitmapUtils.decodeSampledBitmap(request.getLocalPath(), request.requestWidth,
				request.requestHeight);
		if (bitmap != null && request.cacheable) {
			cacheLock.writeLock().lock();
			try {
				memoryCache.put(request.getCacheKey(), new SoftReference<Bitmap>(bitmap));
			} finally {
				cacheLock.writeLock().unlock();
			}
		}
		return bitmap;
	}

	public Bitmap load(ImageRequest request) {
		// skipCache bypasses only the memory lookup; the fresh decode still replaces the cached
		// entry.
		if (request.skipCache) {
			return decodeAndCache(request);
		}

		Bitmap bitmap = getFromMemory(request);
		if (bitmap != null) {
			return bitmap;
		}

		return decodeAndCache(request);
	}

	public void dispatchOrEnqueue(ImageRequest request) {
		Bitmap cached = getFromMemory(request);
		// A memory hit is delivered synchronously on the calling thread. Without a callback, the
		// request is queued even when it is cached.
		if (cached != null && request.callback != null) {
			request.callback.onImageLoaded(cached, request);
		} else {
			enqueue(request);
		}
	}

	/**
	 * Add a request to queue of pending requests.
	 */
	private synchronized void enqueue(ImageRequest request) {
		// Inserting at 0 means requests A then B are served as B then A.
		pendingTasks.add(0, request);
		if (running) {
			notifyAll(); // Wake up downloading thread if it's waiting
		} else {
			running = true;
			// A new thread is needed because any previous one has already set running to false and
			// is leaving its loop.
			new DownloadThread().start();
		}
	}

	/**
	 * Runs once each time the thread exits, dropping cache entries whose bitmaps have been
	 * collected.
	 */
	private void purgeCollected() {
		cacheLock.writeLock().lock();
		try {
			SoftReference<Bitmap> ref;
			Iterator<Map.Entry<String, SoftReference<Bitmap>>> itr = memoryCache
					.entrySet().iterator();
			while (itr.hasNext()) {
				ref = itr.next().getValue();
				if (ref.get() == null) {
					itr.remove();
				}
			}
		} finally {
			cacheLock.writeLock().unlock();
		}
	}

	class DownloadThread extends Thread {
		
		/**
		 * Holds requests handed to RequestRunner and not yet completed. Entries are matched by
		 * ImageRequest.equals, so requests with the same URL, path and tag count as one download.
		 */
		ArrayList<ImageRequest> inProgress = new ArrayList<ImageRequest>(3);

		public DownloadThread() {
			super("NetworkThread");
		}

		@Override
		public void run() {
			while (running) {
				ImageRequest request = null;
				try {
					synchronized (ImageManager.this) {
						// wait releases the monitor, so enqueue can add a request and notify
						// during the up-to-ten-second wait.
						if (pendingTasks.size() == 0) {
							ImageManager.this.wait(MAX_WAIT_MS);
						}

						// Still empty after the wait. running is cleared under the same lock
						// enqueue uses, so a request added later starts a new thread.
						if (pendingTasks.size() == 0) {
							running = false;
							break;
						}

						request = pendingTasks.remove(0);
					}

					// A short pause between requests. An interrupt here drops the request through
					// the catch below.
					sleep(20);

					/* skip requests whose view has been bound to another request */
					if (!request.isViewAttached()) {
						continue;
					}

					if (request.url == null && request.getLocalPath() == null) {
						Logger.error(TAG, "imageUrl or getFilePath() can not be null: "
								+ request);
						continue;
					}

					/*
					 * Try the memory cache and the local file before
					 * downloading.
					 */
					if (request.callback != null && !request.skipCache) {
						// load checks memory and then decodes the local file, so an image saved
						// earlier is shown without downloading.
						Bitmap bitmap = load(request);
						if (bitmap != null) {
							request.callback.onImageLoaded(bitmap, request);
							continue;
						}
					}

					/*
					 * Limit the number of requests in process and wait while
					 * the same request is being downloaded.
					 */
					synchronized (DownloadThread.this) {
						// Waits while four downloads are running or this same request is already
						// downloading. DownloadCallback removes the finished request and calls
						// notifyAll.
						while (inProgress.size() >= MAX_CONCURRENT
								|| inProgress.contains(request)) {
							if (inProgress.contains(request)) {
								Logger.debug(TAG, "task already in process: " + request);
							}
							DownloadThread.this.wait();
						}
					}

					/* Try again after wake up */
					if (request.callback != null && !request.skipCache) {
						// If an identical download finished while this one waited, its saved file
						// is decoded here instead of downloading again.
						Bitmap bitmap = load(request);
						if (bitmap != null) {
							request.callback.onImageLoaded(bitmap, request);
							continue;
						}
					}

					synchronized (DownloadThread.this) {
						// Recorded before the download is queued, so a later identical request
						// waits instead of starting a second download.
						inProgress.add(request);
					}

					Logger.debug(TAG,
							"download image: " + request.toString() + ", inprocess size" + inProgress.size());
					ApiRequest r = new ApiRequest();
					r.setUrl(request.url);
					// The download is written to the same path that load reads, which ties the
					// disk cache to the download.
					r.setFilePath(request.getLocalPath());
					r.setListener(new DownloadCallback(this, request));
					// Completion arrives later in DownloadCallback, which frees this slot.
					RequestRunner.getInstance().enqueue(r);
					
				} catch (InterruptedException | RuntimeException e) {
					// An interrupt or a failing request drops the current request and resumes the
					// loop, so the thread keeps serving the queue while running is true.
					continue;
				}
			}

			/* Cleanup the garbage collected memory cache */
			purgeCollected();
		}
	} // end inner class

	/**
	 * Shows a placeholder given as a resource id or as a Bitmap.
	 */
	void setPlaceholder(ImageView view, Object placeholder) {
		if (view == null || placeholder == null) {
			return;
		}

		// A resource id of zero or below is ignored, as is any placeholder that is neither an
		// Integer nor a Bitmap.
		if (placeholder instanceof Integer) {
			int resId = (Integer) placeholder;
			if (resId > 0) {
				view.setImageResource(resId);
			}
		} else if (placeholder instanceof Bitmap) {
			view.setImageBitmap((Bitmap) placeholder);
		}
	}
} // end class
