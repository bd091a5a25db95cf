/*
 * Closes the grid screen without setting a result when the right title button is tapped.
 */
package com.eldedor.album;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final AlbumActivity activity;

    FinishClickListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
