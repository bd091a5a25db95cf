/*
 * Handles the hot-Pv reply on the main thread through ResponseHandler and logs the response stream
 * read out as a string; the base dispatchResponse it calls first has no body.
 */
package cn.tortatix.android.lib.api;

import cn.tortatix.android.lib.utils.IoUtils;
import cn.tortatix.android.lib.utils.Logger;

class HotPvHandler extends ResponseHandler {
    final ApiClient apiClient;

    HotPvHandler(ApiClient apiClient) {
        this.apiClient = apiClient;
    }
    @Override
    public void dispatchResponse(ApiRequest request, Response response) {
        super.dispatchResponse(request, response);
        Logger.info("返回来的数据是：-------》", IoUtils.streamToString(response.getStream()));
    }
}
