/*
 * Opens the full-screen browser on the tapped grid cell and passes the current selection, folder,
 * quota and labels so browsing starts from there.
 */
package com.eldedor.album;

import android.view.View;
import android.widget.AdapterView;

class GridItemClickListener implements AdapterView.OnItemClickListener {
    final AlbumActivity activity;

    GridItemClickListener(AlbumActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onItemClick(AdapterView<?> adapter, View convertView, int position, long id) {
        // With isPreview false, the browser pages through the whole folder starting at position;
        // the reply arrives under requestPreview.
        PhotoBrowseActivity.startBrowse(activity, CheckBoxState.requestPreview, false, activity.selectedPhotos, activity.dirPath, position, activity.photoRemain, activity.photoCount, activity.sendButtonName, activity.fromId);
    }
}
