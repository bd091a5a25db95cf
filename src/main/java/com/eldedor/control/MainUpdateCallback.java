/*
 * String callback that ignores the message it receives and calls UpdateManager.checkUpdate for
 * MainActivity with false as its flag.
 */
package com.eldedor.control;

import cn.tortatix.android.lib.utils.Callbacks;
import cn.tortatix.android.lib.utils.UpdateManager;

class MainUpdateCallback implements Callbacks.StringCallback {
    final MainActivity activity;

    MainUpdateCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(final String errorMessage) {
        UpdateManager.checkUpdate(activity, false);
    }
}
