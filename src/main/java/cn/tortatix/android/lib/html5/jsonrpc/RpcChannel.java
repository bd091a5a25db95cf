/*
 * Tracks requests that the native side sends to the page and matches the page's responses back to
 * them by id. handleRequest records a request before sending it, so even an early response finds
 * it. handleResponse removes the match and runs its callback on the UI thread through
 * ResponseDispatchTask, and responses with unknown ids are dropped. nextRequestId gives
 * process-wide increasing ids, starting from the load time in milliseconds.
 */
package cn.tortatix.android.lib.html5.jsonrpc;

import android.app.Activity;

import java.util.ArrayList;

public class RpcChannel implements RouterListener {

	protected Activity activity;
	protected JsonRpcRouter router;
	protected ArrayList<JsonRpcRequest> pendingRequests = new ArrayList<JsonRpcRequest>();

	private static long nextId = System.currentTimeMillis();

	public static synchronized String nextRequestId() {
		return String.valueOf(nextId++);
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setRouter(JsonRpcRouter router) {
		this.router = router;
	}

	@Override
	public void handleRequest(JsonRpcRequest request) {
		synchronized (this) {
			pendingRequests.add(request);
		}
		router.sendRequest(request);
	}

	@Override
	public void handleResponse(JsonRpcResponse response) {
		JsonRpcRequest request = takePendingRequest(response.id);
		if (request != null && request.callback != null) {
			activity.runOnUiThread(new ResponseDispatchTask(this, request, response));
		}
	}

	private synchronized JsonRpcRequest takePendingRequest(String id) {
		if (id != null) {
			for (int i = 0; i < pendingRequests.size(); i++) {
				if (id.equals(pendingRequests.get(i).id)) {
					return pendingRequests.remove(i);
				}
			}
		}
		return null;
	}

}
