/*
 * Image-loader callback for MainActivity: when results arrive and the activity is not finishing,
 * it posts a MainDataRunnable carrying the refresh flag and list to the UI thread.
 */
package com.eldedor.control;

import com.eldedor.mainimage.MainImageItem;
import com.eldedor.mainimage.MainImageLoader;

import java.util.ArrayList;

class MainDataListener implements MainImageLoader.Callback {

    final MainActivity activity;

    MainDataListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(final boolean isRefresh, final ArrayList<MainImageItem> arrayList) {
        if (!this.activity.isFinishing()) {
            this.activity.runOnUiThread(new MainDataRunnable(this, isRefresh, arrayList));
        }
    }
}
