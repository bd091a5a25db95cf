/*
 * Handles the server reply to an image upload started by WMJsonRpcServer.uploadImage and completes
 * the JSON-RPC response already built for that request. Every path dismisses the progress dialog
 * and sends one response. On success that response holds the raw body as a string result;
 * otherwise it holds an error object.
 */
package com.eldedor.h5;

import android.app.Dialog;

import cn.tortatix.android.lib.api.ApiRequest;
import cn.tortatix.android.lib.api.Response;
import cn.tortatix.android.lib.api.ResponseListener;
import cn.tortatix.android.lib.html5.jsonrpc.JsonRpcError;
import cn.tortatix.android.lib.html5.jsonrpc.JsonRpcResponse;
import cn.tortatix.android.lib.utils.AppUtils;
import cn.tortatix.android.lib.utils.IoUtils;
import cn.tortatix.android.lib.utils.Logger;

class UploadCallback implements ResponseListener {
    final WMJsonRpcServer server;
    final Dialog dialog;
    final JsonRpcResponse response;

    UploadCallback(WMJsonRpcServer server, Dialog dialog, JsonRpcResponse response) {
        this.server = server;
        this.dialog = dialog;
        this.response = response;
    }

    @Override
    public void onStatus(boolean done, long current, long total) {

    }

    @Override
    public void onResponse(ApiRequest apiRequest, Response apiResponse) {
        //提交到h5 返回到js结果
        try {
            // A finishing activity is treated like a failed upload and answered with error code
            // -33000, so the page still gets a reply.
            if (server.mActivity.isFinishing() || !apiResponse.isSuccess()) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                AppUtils.showToast("上传图片失败，请重新上传");
                JsonRpcError error = new JsonRpcError();
                error.code = -33000;
                error.message = "上传图片失败";
                response.error = error;
                server.mRpcRouter.sendResponse(response);
            } else {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The body is passed through unparsed as stringResult, and with logging enabled it
                // is also shown as a toast.
                String body = IoUtils.readString(apiResponse.getStream());
                Logger.info("info","上传返回来的结果" + body);
                if (Logger.enabled) {
                    AppUtils.showToast(body);
                }
                response.stringResult = body;
                server.mRpcRouter.sendResponse(response);
            }
        } catch (Exception e) {
            if (Logger.enabled) {
                e.printStackTrace();
            }
            if (dialog != null) {
                dialog.dismiss();
            }
            AppUtils.showToast("上传图片失败，请重新上传");
            // Any exception, including one thrown while reading the body, is answered with error
            // code -32005 instead of -33000.
            JsonRpcError error = new JsonRpcError();
            error.code = -32005;
            error.message = "上传图片失败";
            response.error = error;
            server.mRpcRouter.sendResponse(response);
        }
    }
}
