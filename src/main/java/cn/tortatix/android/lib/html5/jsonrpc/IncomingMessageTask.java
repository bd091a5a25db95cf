/*
 * Answers messages that the page sends through _onMessage, treating each one as a call that this
 * side does not implement. It runs on the WebView thread and skips everything once the hosting
 * activity is finishing. Notifications (messages without an id) are dropped silently. A request
 * with an id gets a JSON-RPC 2.0 METHOD_NOT_FOUND error sent back through api.send, and
 * unparseable text gets a PARSE_ERROR reply without an id.
 */
package cn.tortatix.android.lib.html5.jsonrpc;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

class IncomingMessageTask implements Runnable {

	final JsonRpcRouter.GJNativeAPI api;
	final String message;

	IncomingMessageTask(JsonRpcRouter.GJNativeAPI api, String message) {
		this.api = api;
		this.message = message;
	}

	@Override
	public void run() {
		if (api.router.webView.getContext() instanceof Activity) {
			if (((Activity) api.router.webView.getContext()).isFinishing()) {
				return;
			}
		}
		try {
			JSONObject request = new JSONObject(message);
			if (!request.has("id")) {
				// 这里是通知类型的请求，不需要返回响应，所以这里直接丢弃这些消息。不抛错
				return;
			}
			JSONObject json = new JSONObject();
			try {
				json.put("jsonrpc", "2.0");
				json.put("id", request.optString("id"));
				JSONObject error = new JSONObject();
				error.put("code", JsonRpcError.METHOD_NOT_FOUND);
				error.put("message", "Method not found");
				json.put("error", error);
			} catch (JSONException e1) {
			}

			api.send(json.toString());

		} catch (JSONException e) {
			JSONObject json = new JSONObject();
			try {
				json.put("jsonrpc", "2.0");
				JSONObject error = new JSONObject();
				error.put("code", JsonRpcError.PARSE_ERROR);
				error.put("message", "Parse error");
				json.put("error", error);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			api.send(json.toString());
		}
	}
}
