/*
 * Contract with two roles: onReceiveCall turns a page request into a response, and writeResponse
 * delivers a response back to the page.
 */
package cn.tortatix.android.lib.html5.jsonrpc;

public interface JsonRpcCallHandler {

	/**
	 * 用来处理JS发给Java的请求。
	 * 
	 * @param req
	 *            JsonRpc请求.
	 * @return JsonRpc响应.
	 * @throws JsonRpcException
	 *             当处理出现异常时抛出.
	 */
	JsonRpcResponse onReceiveCall(JsonRpcRequest req) throws JsonRpcException;

	/**
	 * 通知消息输出结果.<br>
	 */
	void writeResponse(JsonRpcResponse resp);

}
