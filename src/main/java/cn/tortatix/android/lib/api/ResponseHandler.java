/*
 * Moves network callbacks onto the main thread. onStatus and onResponse may be called from any
 * thread; each packs its arguments into a Payload and posts a message to a Handler bound to the
 * main looper. handleMessage later unpacks it and calls dispatchStatus or dispatchResponse, so
 * subclasses override those two empty hooks, not handleMessage, which is final.
 */
package cn.tortatix.android.lib.api;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 请求响应处理器，回调在主线程中执行
 */
public class ResponseHandler extends Handler implements ResponseListener {
	private static final int MSG_STATUS = 1;
	private static final int MSG_RESPONSE = 2;

	/**
	 * 请求响应处理器 
	 */
	public ResponseHandler() {
		// Binding to the main looper rather than the constructing thread lets a handler be created
		// on any thread and still deliver on the UI thread.
		super(Looper.getMainLooper());
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_STATUS: {
			Payload data = (Payload) msg.obj;
			dispatchStatus(data.done, data.current, data.total);
			break;
		}

		case MSG_RESPONSE: {
			Payload data = (Payload) msg.obj;
			dispatchResponse(data.request, data.response);
			break;
		}
		}
	}

	private static class Payload {
		private boolean done;
		private long current;
		private long total;
		private ApiRequest request;
		private Response response;
	}

	@Override
	public void onStatus(boolean done, long current, long total) {
		final Payload data = new Payload();
		data.done = done;
		data.current = current;
		data.total = total;
		sendMessage(obtainMessage(MSG_STATUS, data));
	}

	@Override
	public void onResponse(ApiRequest request, Response response) {
		final Payload data = new Payload();
		data.request = request;
		data.response = response;
		sendMessage(obtainMessage(MSG_RESPONSE, data));
	}

	/**
	 * 响应状态回调接口
	 * 
	 * @param done
	 *            false/true 是否完成
	 * @param current
	 *            当前读取的字节数
	 * @param total
	 *            总字节数
	 */
	public void dispatchStatus(boolean done, long current, long total) {
	}

	/**
	 * 响应回调接口
	 * 
	 * @param request
	 *            请求
	 * @param response
	 *            响应
	 */
	public void dispatchResponse(ApiRequest request, Response response) {
	}
}
