/*
 * Contract for a router listener that receives both incoming responses and incoming requests.
 */
package cn.tortatix.android.lib.html5.jsonrpc;

public interface RouterListener {
    void handleResponse(JsonRpcResponse response);

    void handleRequest(JsonRpcRequest request);
}
