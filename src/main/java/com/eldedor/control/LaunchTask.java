/*
 * Timer task that asks LaunchActivity to start the given activity class with the given extras, and
 * does nothing if the launch screen is already finishing when the timer fires.
 */
package com.eldedor.control;

import android.os.Bundle;

import java.util.TimerTask;

class LaunchTask extends TimerTask {
    final LaunchActivity activity;
    final Class targetClass;
    final Bundle extras;

    LaunchTask(LaunchActivity activity, Class targetClass, Bundle extras) {
        this.activity = activity;
        this.targetClass = targetClass;
        this.extras = extras;
    }

    @Override
    public void run() {
        if (!this.activity.isFinishing()) {
            this.activity.startTarget(this.targetClass, this.extras);
        }
    }
}
