/*
 * Reports the outcome of a social share to the page as a reply to the stored request. Status 200
 * counts as success and returns the platform name as type. Any other status puts an error message
 * inside result rather than in a JSON-RPC error.
 */
package cn.tortatix.android.lib.html5.jsonrpc;

import cn.tortatix.android.lib.share.ShareHelper;
import cn.tortatix.android.lib.utils.AppUtils;
import cn.tortatix.android.lib.utils.Logger;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

import org.json.JSONException;
import org.json.JSONObject;

class ShareResultListener implements ShareHelper.ShareCallback {
    final DefaultJsonRpcServer server;
    final JsonRpcRequest request;

    ShareResultListener(DefaultJsonRpcServer server, JsonRpcRequest request) {
        this.server = server;
        this.request = request;
    }

    @Override
    public void onShareStart() {
    }

    @Override
    public void onShareComplete(SHARE_MEDIA platform, int st, SocializeEntity socializeEntity) {
        try {
            JsonRpcResponse response = new JsonRpcResponse(request);
            JSONObject object = new JSONObject();
            // For example, status 200 yields result {"type": platform name}; any other status
            // yields {"error": platform name followed by the failure text}.
            if (st == 200) {
                object.put("type", platform.toString());
                // The success toast appears only when logging is enabled.
                if (Logger.enabled) {
                    AppUtils.showToast("分享成功");
                }
            } else {
                if (Logger.enabled) {
                }
                object.put("error", platform.toString() + "分享失败");
            }
            response.result = object;
            server.mRpcRouter.sendResponse(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
