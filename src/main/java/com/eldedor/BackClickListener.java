/*
 * Handles taps on the title-bar back button set up by ActivityAnimDelegate. It runs the activity's
 * back handling, then hides the soft keyboard using that button's window token.
 */
package com.eldedor;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class BackClickListener implements View.OnClickListener {
    final ActivityAnimDelegate delegate;

    BackClickListener(ActivityAnimDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View v) {
        delegate.activity.onBackPressed();

        // close keyboard.
        ((InputMethodManager) delegate.activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(delegate.leftButtonView.getApplicationWindowToken(), 0);
    }
}
