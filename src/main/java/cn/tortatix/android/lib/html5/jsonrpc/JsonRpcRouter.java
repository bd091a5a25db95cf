/*
 * Binds a WebView to a JSON-RPC message path. The constructor exposes a GJNativeAPI object to page
 * scripts, whose methods post incoming text onto the WebView thread. Outgoing requests and
 * responses are serialized and injected as a javascript: URL. The handler and transport are set
 * afterwards and are only stored here, while parseMessage sorts raw text into a request or a
 * response.
 */
package cn.tortatix.android.lib.html5.jsonrpc;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.tortatix.android.lib.utils.Logger;

import org.json.JSONObject;

/**
 * JsonRpc消息路由器.<br>
 * 
 * WebView和消息数据收发通道绑定，将JS消息事件转发给消息数据处理通道，又通过WebView的JavaScript引擎去执行转换后的脚本。<br>
 *
 */
@SuppressLint("JavascriptInterface")
public class JsonRpcRouter {

	WebView webView;
	RouterListener transport;
	JsonRpcCallHandler handler;

	@SuppressLint("JavascriptInterface")
	public JsonRpcRouter(WebView webView) {
		this.webView = webView;
		this.webView.addJavascriptInterface(new GJNativeAPI(), "GJNativeAPI");
	}

	public WebView getWebView() {
		return webView;
	}

	public void setTransport(RouterListener transport) {
		this.transport = transport;
	}

	public RouterListener getTransport() {
		return transport;
	}

	public void setHandler(JsonRpcCallHandler handler) {
		this.handler = handler;
	}

	public JsonRpcCallHandler getHandler() {
		return handler;
	}

	public void sendRequest(JsonRpcRequest request) {
		executeScript(request.toJsonString());
	}

	public void sendResponse(JsonRpcResponse response) {
		executeScript(response.toJsonString());
	}

	public void executeScript(String script) {
		// Escapes the payload for a single-quoted JS string: backslashes are doubled and ' becomes
		// \', so {"a":"it's"} becomes {"a":"it\'s"}. The page's onMessage is called if it is
		// defined, otherwise _onMessage. Finally, every backslash-quote pair in the whole script
		// gets one more backslash.
		script = script.replace("\\", "\\\\").replaceAll("\'", "\\\\'");
		StringBuilder buffer = new StringBuilder();
		buffer.append("javascript:window.GJNativeAPI.onMessage ? ");
		buffer.append("window.GJNativeAPI.onMessage('");
		buffer.append(script);
		buffer.append("') : window.GJNativeAPI._onMessage('");
		buffer.append(script);
		buffer.append("')");
		script = buffer.toString().replaceAll("\\\\\"", "\\\\\\\\\"");
		// Posting makes the load run on the WebView's thread, so callers may be on any thread.
		webView.post(new LoadUrlRunnable(this, script));
	}

	/**
	 * Returns null for text that is not version 2.0 or does not parse. A non-empty method yields a
	 * request, anything else a response, and a missing id becomes an empty string.
	 */
	final Object parseMessage(String message) {
		try {
			JSONObject object = new JSONObject(message);
			String version = object.optString("jsonrpc");
			if (!"2.0".equals(version)) {
				return null;
			}

			String method = object.optString("method");
			String id = object.optString("id");

			if (!TextUtils.isEmpty(method)) {
				JsonRpcRequest request = new JsonRpcRequest();
				request.jsonrpc = version;
				request.method = method;
				request.params = object.optJSONObject("params");
				request.id = id;
				return request;
			}

			JsonRpcResponse response = new JsonRpcResponse();
			response.version = version;
			response.result = object.optJSONObject("result");
			JSONObject errorObject = object.optJSONObject("error");
			if (errorObject != null) {
				response.error = new JsonRpcError();
				response.error.code = errorObject.optInt("code");
				response.error.message = errorObject.optString("message");
				response.error.data = errorObject.optJSONObject("data");
			}
			response.id = id;
			return response;

		} catch (Exception ignore) {
			if (Logger.enabled) {
				Logger.exception("JsonRpc", ignore);
			}
		}
		return null;
	}

	public class GJNativeAPI {

		/** 所属的路由器 */
		final JsonRpcRouter router = JsonRpcRouter.this;

		/**
		 * Page scripts call this on the bridge thread; the message is logged and handed to
		 * RequestDispatchRunnable on the WebView thread.
		 */
		@JavascriptInterface
		public void send(final String message) {
			Logger.info("html5-rpc", "<-- " + message);
			webView.post(new RequestDispatchRunnable(this, message));

		}

		@JavascriptInterface
		public void _onMessage(final String message) {
			webView.post(new IncomingMessageTask(this, message));
		}

	}

}
