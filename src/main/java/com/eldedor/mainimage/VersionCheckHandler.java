/*
 * Handles the version check response and picks the next step. A failed request, an empty body or
 * an unparsable body report false and zero the stored update time. A changed update time starts
 * the list and zip download, while an unchanged one answers at once from the cached list.
 */
package com.eldedor.mainimage;

import android.text.TextUtils;

import cn.tortatix.android.lib.api.ApiRequest;
import cn.tortatix.android.lib.api.Response;
import cn.tortatix.android.lib.api.ResponseHandler;
import cn.tortatix.android.lib.utils.IoUtils;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * 主图片版本检查接口的响应处理
 */
final class VersionCheckHandler extends ResponseHandler {

    final MainImageLoader.Callback callback;

    VersionCheckHandler(MainImageLoader.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void dispatchResponse(ApiRequest request, Response response) {
        super.dispatchResponse(request, response);
        InputStream istream = response.getStream();
        // Zeroing the stored update time makes the next check count as changed.
        if (istream == null || !response.isSuccess()) {
            VersionParser.saveUpdateTime(0);
            if (callback != null) {
                callback.onResult(false, null);
            }
            return;
        }
        final String body = IoUtils.readString(istream);
        if (!TextUtils.isEmpty(body)) {
            VersionInfo versionInfo = VersionParser.parseVersion(body);
            // The null check covers a body that parseVersion cannot read as a JSON object.
            if (versionInfo == null) {
                // A body that is not JSON fails like a failed request.
                VersionParser.saveUpdateTime(0);
                if (callback != null) {
                    callback.onResult(false, null);
                }
            } else if (versionInfo.needUpdate) {
                // Changed update time: the callback is passed along and is called only at the end
                // of the download chain.
                MainImageLoader.downloadZip(versionInfo.versionId, callback, versionInfo.packageUrl);
            } else {
                //从本地取
                ArrayList<MainImageItem> list = MainImageStore.loadCachedImageList();
                if (callback != null) {
                    callback.onResult(true, list);
                }
            }
        } else {
            // An empty body also wipes the unpacked images.
            MainImageLoader.clearZipDir();
            VersionParser.saveUpdateTime(0);
            if (callback != null) {
                callback.onResult(false, null);
            }
        }
    }
}
