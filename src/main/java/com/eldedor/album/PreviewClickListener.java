/*
 * Opens the browser in preview mode over just the selected photos, or shows a warning when nothing
 * is selected.
 */
package com.eldedor.album;

import android.view.View;

import cn.tortatix.android.lib.utils.AppUtils;

class PreviewClickListener implements View.OnClickListener {
    final AlbumActivity activity;

    PreviewClickListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.selectedPhotos.size() > 0) {
            // Uses the overload without fromId, so the browser gets 0; the reply arrives under
            // requestPreview.
            PhotoBrowseActivity.startBrowse(activity, CheckBoxState.requestPreview, true, activity.selectedPhotos, activity.dirPath, 0, activity.photoRemain, activity.photoCount, activity.sendButtonName);

        } else {
            AppUtils.showToast("请先选择图片！");
        }
    }
}
