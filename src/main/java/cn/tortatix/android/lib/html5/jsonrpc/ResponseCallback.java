/*
 * Receives the reply to a JSON-RPC request sent from the native side, as BackCallback does for
 * back.
 */
package cn.tortatix.android.lib.html5.jsonrpc;

public interface ResponseCallback {
    void handleResponse(JsonRpcResponse response);
}
