/*
 * Attach-state listener for MainActivity: when the watched view is attached, it removes the tab
 * host from its own view tree's touch-mode listeners; detaching is ignored.
 */
package com.eldedor.control;

import android.view.View;

class MainAttachListener implements View.OnAttachStateChangeListener {
    final MainActivity activity;

    MainAttachListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        this.activity.tabHost.getViewTreeObserver().removeOnTouchModeChangeListener(this.activity.tabHost);
    }
}
