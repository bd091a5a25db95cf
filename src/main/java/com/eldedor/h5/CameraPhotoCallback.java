/*
 * Forwards image paths from a camera capture to WMJsonRpcServer.sendChosenImages, tagging them
 * with source type "camera".
 */
package com.eldedor.h5;

import cn.tortatix.android.lib.utils.Callbacks;

class CameraPhotoCallback implements Callbacks.ArrayCallback {
    final WMJsonRpcServer server;

    CameraPhotoCallback(WMJsonRpcServer server) {
        this.server = server;
    }

    @Override
    public void onResult(String[] paths) {
        server.sendChosenImages(paths, "camera");
    }
}
