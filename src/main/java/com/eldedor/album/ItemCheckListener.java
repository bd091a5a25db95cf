/*
 * Decides what a checkbox tap on the grid does: it unticks a selected photo, or ticks a new one if
 * the quota allows.
 */
package com.eldedor.album;

import android.widget.ImageView;

import cn.tortatix.android.lib.utils.AppUtils;

class ItemCheckListener implements AlbumGridAdapter.OnItemCheckListener {
    final AlbumActivity activity;

    ItemCheckListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheck(ImageView checkBox, int position, String path) {
        // The checkbox image's state picks the branch, and on untick the image changes only after
        // removeSelected confirms a removal.
        if (CheckBoxState.isChecked(checkBox)) {
            if (activity.removeSelected(path)) {
                CheckBoxState.setCheckState(checkBox, "false");
            }
        } else {
            // The limit is photoRemain - photoCount; with 9 and 3, trying to tick a seventh photo
            // shows the hint formatted with 6.
            if (activity.selectedPhotos.size() >= activity.photoRemain - activity.photoCount) {
                AppUtils.showToast(String.format(activity.toastHint, "" + (activity.photoRemain - activity.photoCount)));
            } else {
                // The duplicate check stops a path from being added twice if the checkbox image
                // has fallen out of step with the list.
                if (!activity.isSelected(path)) {
                    activity.selectedPhotos.add(path);
                    activity.updateSendButton(activity.selectedPhotos.size());
                    CheckBoxState.setCheckState(checkBox, "true");
                }
            }
        }
    }
}
