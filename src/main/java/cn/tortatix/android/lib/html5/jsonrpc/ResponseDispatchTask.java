/*
 * Runnable that delivers a matched response to the callback of the request RpcChannel sent, and is
 * run on the UI thread.
 */
package cn.tortatix.android.lib.html5.jsonrpc;

class ResponseDispatchTask implements Runnable {

	final RpcChannel channel;
	final JsonRpcRequest request;
	final JsonRpcResponse response;

	ResponseDispatchTask(RpcChannel channel, JsonRpcRequest request, JsonRpcResponse response) {
		this.channel = channel;
		this.request = request;
		this.response = response;
	}

	@Override
	public void run() {
		request.callback.handleResponse(response);
	}

}
