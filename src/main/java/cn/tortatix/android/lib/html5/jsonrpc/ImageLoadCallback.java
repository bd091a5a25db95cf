/*
 * Receives the outcome of loading a share thumbnail and then opens the share dialog. On success
 * the loaded bitmap becomes the thumbnail. On failure the app's default icon is decoded and used
 * instead. In both cases the content is changed first, then a runnable that reads this callback's
 * dialog and content is posted to the UI thread to show the dialog.
 */
package cn.tortatix.android.lib.html5.jsonrpc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.tortatix.android.lib.ResourceIds;
import cn.tortatix.android.lib.image.ImageCallback;
import cn.tortatix.android.lib.image.ImageRequest;
import cn.tortatix.android.lib.dialog.ShareDialog;
import cn.tortatix.android.lib.utils.AppUtils;

class ImageLoadCallback implements ImageCallback {
    final DefaultJsonRpcServer server;
    final ShareDialog.ShareContent content;
    final ShareDialog dialog;

    ImageLoadCallback(DefaultJsonRpcServer server, ShareDialog.ShareContent content, ShareDialog dialog) {
        this.server = server;
        this.content = content;
        this.dialog = dialog;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap, ImageRequest imageRequest) {
        // The thumbnail is set before posting, so the runnable sees it when it shows the dialog.
        content.setThumbnail(bitmap);
        AppUtils.runOnUiThread(new ImageSuccessRunnable(this));
    }

    @Override
    public void onPlaceholder() {
        // 失败时使用默认图片
        Bitmap defIcon = BitmapFactory.decodeResource(server.mActivity.getResources(), ResourceIds.DrawableIds.icon);
        content.setThumbnail(defIcon);
        AppUtils.runOnUiThread(new ImageFallbackRunnable(this));
    }
}
