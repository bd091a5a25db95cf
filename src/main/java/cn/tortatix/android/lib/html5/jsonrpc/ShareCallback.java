/*
 * Listens to the share dialog on behalf of the page's share request. Picking a platform is
 * forwarded to the server's onShareClick. Cancelling replies to the page with a failed result.
 */
package cn.tortatix.android.lib.html5.jsonrpc;

import cn.tortatix.android.lib.dialog.ShareDialog;

import org.json.JSONObject;

class ShareCallback implements ShareDialog.ShareListener {
    final DefaultJsonRpcServer server;
    final JsonRpcRequest request;
    final String requestId;

    ShareCallback(DefaultJsonRpcServer server, String requestId, JsonRpcRequest request) {
        this.server = server;
        this.requestId = requestId;
        this.request = request;
    }

    @Override
    public void onShare(String platform) {
        server.onShareClick(platform);
    }

    @Override
    public void onCancel() {
        // 分享取消
        JSONObject resultObj = new JSONObject();
        JSONObject object = new JSONObject();
        try {
            object.put("isSuccess", false);
            // In org.json, putting null removes the key, so the result holds only isSuccess false.
            object.put("channelName", null);
            resultObj.put("result", object);
            resultObj.put("id", requestId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The reply takes its id and version from the request, uses the inner object as result,
        // and is delivered through executeScript.
        JsonRpcResponse response = new JsonRpcResponse(request);
        response.result = object;
        server.mRpcRouter.executeScript(response.toJsonString());
    }
}
