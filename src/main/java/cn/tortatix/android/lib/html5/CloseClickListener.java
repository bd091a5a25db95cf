/*
 * Sends a click on the close control to the activity's handleBack, so closing takes the same path
 * as going back.
 */
package cn.tortatix.android.lib.html5;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final Html5Activity activity;

    CloseClickListener(Html5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleBack();
    }
}
