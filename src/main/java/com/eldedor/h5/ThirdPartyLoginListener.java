/*
 * Receives the results of a third-party OAuth login started by WMJsonRpcServer.thirdPartyLogin and
 * answers the JSON-RPC request that started it. Each instance holds the server, the progress
 * dialog shown during authorization and the request to reply to. Every outcome first closes the
 * dialog if it is still up. Only onAuthData can send a response, which carries the access token,
 * the open id, the platform type and all raw fields. Failures only show a toast, so the page gets
 * no reply.
 */
package com.eldedor.h5;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import cn.tortatix.android.lib.html5.jsonrpc.JsonRpcRequest;
import cn.tortatix.android.lib.html5.jsonrpc.JsonRpcResponse;
import cn.tortatix.android.lib.share.ShareHelper;
import cn.tortatix.android.lib.utils.AppUtils;
import cn.tortatix.android.lib.utils.Logger;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class ThirdPartyLoginListener implements ShareHelper.AuthCallback {
    final WMJsonRpcServer server;
    final Dialog dialog;
    final JsonRpcRequest request;

    ThirdPartyLoginListener(WMJsonRpcServer server, Dialog dialog, JsonRpcRequest request) {
        this.server = server;
        this.dialog = dialog;
        this.request = request;
    }

    @Override
    public void onAuthStart(SHARE_MEDIA platform) {
    }

    public void onLoginCancel(SHARE_MEDIA platform) {

        if (dialog.isShowing() && !server.mActivity.isFinishing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onAuthResult(SHARE_MEDIA platform, int errorCode) {

        // Any error code other than -1 shows the error toast, and the dialog is closed either way,
        // but only while it is showing and the host activity is not finishing.
        if (-1 != errorCode) {
            AppUtils.showToast(platform.toString() + "授权错误，请重新登录");
        }
        if (dialog.isShowing() && !server.mActivity.isFinishing()) {
            Logger.info("main", "dialog close");
            dialog.dismiss();
        }
    }

    @Override
    public void onAuthData(SHARE_MEDIA platform, int errorCode,
                               Map<String, Object> info, Bundle bundle) {

        AppUtils.showToast("登录成功！");

        try {
            if (dialog.isShowing() && !server.mActivity.isFinishing()) {
                dialog.dismiss();
            }
            JSONObject result = new JSONObject();
            JSONObject data = new JSONObject();
            // Merges the auth map and then the bundle into one JSON object, so a bundle key with
            // the same name as a map key overwrites the map's value.
            if (info != null && !info.isEmpty()) {
                Logger.info("main", "info=" + info.keySet());
                for (Map.Entry<String, Object> entry : info.entrySet()) {
                    data.put(entry.getKey(), entry.getValue());
                    Logger.info("info", entry.getKey());
                }
            }
            if (bundle != null && !bundle.isEmpty()) {
                Logger.info("main", "bundle :" + bundle.keySet());
                for (String key : bundle.keySet()) {
                    Object object = bundle.get(key);
                    data.put(key, object);
                    Logger.info("info", key);
                }
            }
            String type = "";
            String accessToken = "";
            Object openid = "";
            // Each platform reads different keys. JSONObject.get throws JSONException when a key
            // is absent, which lands in the outer catch and shows the failure toast. For Sina, a
            // missing access_token falls back to access_key.
            if (platform == SHARE_MEDIA.SINA) {
                //然后是新浪登录
                type = "weibo";
                openid = data.get("uid");
                try {
                    accessToken = data.getString("access_token");
                } catch (JSONException e) {
                    accessToken = data.getString("access_key");
                }
            } else if (platform == SHARE_MEDIA.QQ) {
                //然后是qq登录
                type = "qq";
                accessToken = data.get("access_token") + "";
                openid = data.get("openid");
            } else {
                // 先取出登录的token和  openid
                type = "weixin";
                // Every platform other than SINA and QQ is reported as weixin.
                accessToken = data.get("access_token") + "";
                openid = data.get("openid");
            }

            // An empty token sends nothing to the page, so the request stays unanswered.
            if (!TextUtils.isEmpty(accessToken)) {
                JsonRpcResponse response = new JsonRpcResponse(request);
                result.put("accessToken", accessToken);
                result.put("openId", openid);
                result.put("type", type);
                result.put("data", data);
                Logger.info("main", "登录成功！type:" + type + "\n,openid" + openid);
                response.result = result;
                server.mRpcRouter.sendResponse(response);
            } else {
                AppUtils.showToast("授权失败");
            }
        } catch (JSONException e) {

            AppUtils.showToast("授权失败");

        }
    }
}
