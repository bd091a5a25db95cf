/*
 * Handles the response carrying the main image list for a new version. On failure it reports false
 * and zeroes the stored update time; on success it saves the body as the cached list file, empties
 * the unzip directory and starts the image zip download.
 */
package com.eldedor.mainimage;

import cn.tortatix.android.lib.api.ApiRequest;
import cn.tortatix.android.lib.api.Response;
import cn.tortatix.android.lib.api.ResponseHandler;

import java.io.InputStream;

final class ImageZipHandler extends ResponseHandler {


    final MainImageLoader.Callback callback;
    final String imageUrl;

    ImageZipHandler(MainImageLoader.Callback callback, String imageUrl) {
        this.callback = callback;
        this.imageUrl = imageUrl;
    }

    @Override
    public void dispatchResponse(ApiRequest request, Response response) {
        super.dispatchResponse(request, response);
        InputStream istream = response.getStream();
        if (istream == null || !response.isSuccess()) {
            if (callback != null) {
                callback.onResult(false, null);
            }
            // Zero makes the next version check see a changed update time and retry the whole
            // update.
            VersionParser.saveUpdateTime(0);
            return;
        }
        //存储json数据
        MainImageStore.saveImageStream(istream);
        MainImageLoader.clearZipDir();
        MainImageLoader.downloadImageZip(callback, imageUrl);
    }
}
