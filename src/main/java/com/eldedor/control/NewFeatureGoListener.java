/*
 * Click listener for the go button added in code; it delegates to NewFeatureActivity.goToMain,
 * which opens the main screen.
 */
package com.eldedor.control;

import android.view.View;

class NewFeatureGoListener implements View.OnClickListener {
    final NewFeatureActivity activity;

    NewFeatureGoListener(NewFeatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.goToMain();
    }
}
