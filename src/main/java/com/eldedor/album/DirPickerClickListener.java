/*
 * Opens the album folder picker when the grid screen's left title button is tapped.
 */
package com.eldedor.album;

import android.view.View;

class DirPickerClickListener implements View.OnClickListener {
    final AlbumActivity activity;

    DirPickerClickListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openDirPicker();
    }
}
