/*
 * Handles one raw message from the page. If the web view's activity is not finishing, it parses
 * the message and routes it. A request goes to the router's handler, and any response from it is
 * written back. A response goes to the transport's handleResponse.
 */
package cn.tortatix.android.lib.html5.jsonrpc;

import android.app.Activity;
import android.content.Context;

class RequestDispatchRunnable implements Runnable {
    final JsonRpcRouter.GJNativeAPI api;
    final String message;

    RequestDispatchRunnable(JsonRpcRouter.GJNativeAPI api, String message) {
        this.api = api;
        this.message = message;
    }

    @Override
    public void run() {
        Context context = api.router.webView.getContext();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        Object obj = api.router.parseMessage(message);
        // If parseMessage yields neither type, the message is dropped.
        if (obj instanceof JsonRpcRequest) {
            JsonRpcRequest request = (JsonRpcRequest) obj;
            JsonRpcResponse response = null;
            try {
                response = api.router.handler.onReceiveCall(request);
            } catch (JsonRpcException e) {
                response = new JsonRpcResponse(request);
                JsonRpcError error = new JsonRpcError();
                error.code = e.getErrorCode();
                response.error = error;
            }

            // A null response from the handler means nothing is written back.
            if (response != null) {
                api.router.handler.writeResponse(response);
            }
        } else if (obj instanceof JsonRpcResponse) {
            JsonRpcResponse response = (JsonRpcResponse) obj;
            api.router.transport.handleResponse(response);
        }
    }
}
