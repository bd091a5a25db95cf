/*
 * Handles the version-check response started by WMBaseActivity.checkUpdate: after the base
 * dispatch it dismisses any progress dialog, reads the body, and either shows the update dialog
 * or, when asked, reports the outcome by toast. showLatestToast is the same flag that decided
 * whether a progress dialog was shown.
 */
package com.eldedor.control;

import android.text.TextUtils;

import cn.tortatix.android.lib.api.ApiRequest;
import cn.tortatix.android.lib.api.Response;
import cn.tortatix.android.lib.api.ResponseHandler;
import cn.tortatix.android.lib.update.UpdateInfo;
import cn.tortatix.android.lib.utils.AppUtils;
import cn.tortatix.android.lib.utils.IoUtils;
import cn.tortatix.android.lib.utils.UpdateManager;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

class UpdateCheckCallback extends ResponseHandler {
    final WMBaseActivity activity;
    final boolean showLatestToast;

    UpdateCheckCallback(WMBaseActivity activity, boolean showLatestToast) {
        this.activity = activity;
        this.showLatestToast = showLatestToast;
    }

    @Override
    public void dispatchResponse(ApiRequest request, Response response) {
        super.dispatchResponse(request, response);
        if (!this.activity.isFinishing()) {
            // The dialog exists only when checkUpdate was asked to show progress, hence the null
            // check.
            if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                this.activity.progressDialog.dismiss();
            }

            InputStream is = response.getStream();
            // A null stream ends handling with nothing shown.
            if (is != null) {
                String jsonStr = IoUtils.streamToString(is);
                // A success with a non-empty body goes to UpdateInfo; a null parse result shows
                // nothing.
                if (response.isSuccess() && !TextUtils.isEmpty(jsonStr)) {
                    UpdateInfo updateInfo = UpdateInfo.parse(jsonStr);
                    if (updateInfo != null) {
                        UpdateManager.showUpdateDialog(updateInfo, this.activity, this.showLatestToast);
                    }
                } else if (!TextUtils.isEmpty(jsonStr) && this.showLatestToast) {
                    try {
                        new JSONObject(jsonStr);
                        AppUtils.showToast("当前版本是最新版本");
                    } catch (JSONException e) {
                        AppUtils.showToast(response.getErrorMessage());
                    }
                }
            }
        }
    }
}
