/*
 * Deletes temporary JPEG files through FileUtil and then finishes the owning H5MainActivity, so
 * the cleanup always runs before the screen closes.
 */
package com.eldedor.control;

import android.view.View;

import cn.tortatix.android.lib.utils.FileUtil;

class H5CloseClickListener implements View.OnClickListener {
    final H5MainActivity activity;

    H5CloseClickListener(H5MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        FileUtil.clearTmpJpgs();
        this.activity.finish();
    }
}
