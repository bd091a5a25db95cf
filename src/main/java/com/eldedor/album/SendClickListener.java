/*
 * Returns the current selection to the caller when the send button is tapped, or shows a toast if
 * nothing is ticked.
 */
package com.eldedor.album;

import android.view.View;

import cn.tortatix.android.lib.utils.AppUtils;

class SendClickListener implements View.OnClickListener {
    final AlbumActivity activity;

    SendClickListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.selectedPhotos.size() > 0) {
            activity.finishWithPhotos(activity.selectedPhotos);
        } else {
            AppUtils.showToast("请先选择图片！");
        }
    }
}
