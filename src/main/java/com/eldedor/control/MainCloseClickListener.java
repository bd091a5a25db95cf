/*
 * Click listener that finishes the owning MainActivity on any click of the view it is set on.
 */
package com.eldedor.control;

import android.view.View;

class MainCloseClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainCloseClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
