/*
 * Forwards every click to MainActivity.selectTab with the clicked view, so one instance can serve
 * several views.
 */
package com.eldedor.control;

import android.view.View;

class MainClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.selectTab(view);
    }
}
