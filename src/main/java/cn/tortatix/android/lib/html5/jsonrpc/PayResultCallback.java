/*
 * Turns an Alipay payment status into a JSON-RPC reply to the page's pay request. It first clears
 * the server's pending pay request. It then maps the status string: 9000 counts as success, and
 * anything else becomes an error with its own code and message.
 */
package cn.tortatix.android.lib.html5.jsonrpc;

import android.text.TextUtils;

import cn.tortatix.android.lib.pay.AlipayPayer;
import cn.tortatix.android.lib.utils.AppUtils;
import cn.tortatix.android.lib.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class PayResultCallback implements AlipayPayer.PayCallback {
    final DefaultJsonRpcServer server;
    final JsonRpcRequest request;

    PayResultCallback(DefaultJsonRpcServer server, JsonRpcRequest request) {
        this.server = server;
        this.request = request;
    }

    @Override
    public void onResult(String resultStatus) {
        // Cleared before any branch, so the server stops holding this request even if building the
        // reply throws.
        server.mRequestPay = null;
        try {
            // On success the reply goes through sendResponse with result {"status":"ok"} and the
            // request's id.
            if (TextUtils.equals(resultStatus, "9000")) {
                AppUtils.showToast("支付成功");
                JsonRpcResponse response = new JsonRpcResponse(request);
                JSONObject object = new JSONObject();
                object.put("status", "ok");
                response.result = object;
                server.mRpcRouter.sendResponse(response);
                Logger.info("main", "result:" + response.result.toString());
            } else {
                JsonRpcResponse response = new JsonRpcResponse(request);
                JsonRpcError error = new JsonRpcError();
                // 6001 gives -32005 with a cancelled message, and 4000 gives -32004 with a failure
                // message. Any other status also gets -32004, but with the cancelled message.
                if (TextUtils.equals(resultStatus, "6001")) {
                    error.code = -32005;
                    error.message = "交易已经取消。";
                } else if (TextUtils.equals(resultStatus, "4000")) {
                    error.code = -32004;
                    error.message = "支付失败。";
                } else {
                    error.code = -32004;
                    error.message = "交易已经取消。";
                }
                response.error = error;
                // The error reply is serialized here and passed to executeScript, whereas the
                // success path uses sendResponse.
                server.mRpcRouter.executeScript(response.toJsonString());
                Logger.info("main", "error:" + response.error.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
