/*
 * Callback contract for request progress and completion, which ResponseHandler implements to
 * forward both calls onto the main thread.
 */
package cn.tortatix.android.lib.api;

public interface ResponseListener {

	/**
	 * 响应状态回调接口
	 * @param done false/true 是否完成
	 * @param current 当前读取的字节数
	 * @param total 总字节数
	 */
	void onStatus(boolean done, long current, long total);

	/**
	 * 响应数据回调接口
	 * @param request 请求
	 * @param response 响应
	 */
	void onResponse(ApiRequest request, Response response);
	
}
