/*
 * Forwards image paths from the album picker to WMJsonRpcServer.sendChosenImages, tagging them
 * with source type "album".
 */
package com.eldedor.h5;

import cn.tortatix.android.lib.utils.Callbacks;

class AlbumPhotoCallback implements Callbacks.ArrayCallback {
    final WMJsonRpcServer server;

    AlbumPhotoCallback(WMJsonRpcServer server) {
        this.server = server;
    }

    @Override
    public void onResult(String[] paths) {
        server.sendChosenImages(paths, "album");
    }
}
