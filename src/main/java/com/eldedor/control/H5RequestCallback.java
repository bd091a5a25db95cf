/*
 * Response handler that, after the base ResponseHandler dispatch, reads a successful response body
 * as text, parses it into UpdateInfo and asks UpdateManager to show the update dialog on the
 * owning H5MainActivity.
 */
package com.eldedor.control;

import cn.tortatix.android.lib.api.ApiRequest;
import cn.tortatix.android.lib.api.Response;
import cn.tortatix.android.lib.api.ResponseHandler;
import cn.tortatix.android.lib.update.UpdateInfo;
import cn.tortatix.android.lib.utils.IoUtils;
import cn.tortatix.android.lib.utils.UpdateManager;

class H5RequestCallback extends ResponseHandler {
    final H5MainActivity activity;
    /**
     * Passed unchanged to UpdateManager.showUpdateDialog as its third argument.
     */
    final boolean showResult;

    H5RequestCallback(H5MainActivity activity, boolean showResult) {
        this.activity = activity;
        this.showResult = showResult;
    }

    @Override
    public void dispatchResponse(ApiRequest request, Response response) {
        super.dispatchResponse(request, response);
        // Nothing is shown once the activity is finishing; failed responses and bodies that parse
        // to a null UpdateInfo are dropped without notice.
        if (!this.activity.isFinishing()) {
            if (response.isSuccess()) {
                UpdateInfo updateInfo = UpdateInfo.parse(IoUtils.streamToString(response.getStream()));
                if (updateInfo != null) {
                    UpdateManager.showUpdateDialog(updateInfo, this.activity, this.showResult);
                }
            }
        }
    }
}
