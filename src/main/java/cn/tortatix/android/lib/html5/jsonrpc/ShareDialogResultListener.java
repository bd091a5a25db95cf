/*
 * Turns a share outcome into a JSON-RPC response for the request that opened the dialog and sends
 * it through the server's router. Only completion produces a response; onShareStart sends nothing.
 */
package cn.tortatix.android.lib.html5.jsonrpc;

import cn.tortatix.android.lib.share.ShareHelper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers a showShareDialog row: {isSuccess, channelName}, channelName being the row's label.
 */
class ShareDialogResultListener implements ShareHelper.ShareCallback {
    final DefaultJsonRpcServer server;
    final JsonRpcRequest request;
    final String channelName;

    ShareDialogResultListener(DefaultJsonRpcServer server, JsonRpcRequest request, String channelName) {
        this.server = server;
        this.request = request;
        this.channelName = channelName;
    }

    @Override
    public void onShareStart() {
    }

    @Override
    public void onShareComplete(SHARE_MEDIA platform, int st, SocializeEntity socializeEntity) {
        // Only status 200 counts as success; any other code is reported with isSuccess false.
        sendResult(st == 200);
    }

    void sendResult(boolean isSuccess) {
        JsonRpcResponse response = new JsonRpcResponse(request);
        JSONObject object = new JSONObject();
        try {
            object.put("isSuccess", isSuccess);
            object.put("channelName", channelName);
        } catch (JSONException e) {
            // A failed put is only printed, and the response still goes out with whatever fields
            // were set.
            e.printStackTrace();
        }
        response.result = object;
        server.mRpcRouter.sendResponse(response);
    }
}
