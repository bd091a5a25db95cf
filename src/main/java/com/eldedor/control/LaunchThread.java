/*
 * Named thread whose body calls LaunchActivity.launchAfterDelay with MainActivity and no extras,
 * keeping that call off the thread that starts it.
 */
package com.eldedor.control;

class LaunchThread extends Thread {
    final LaunchActivity activity;

    LaunchThread(LaunchActivity activity, String name) {
        super(name);
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.launchAfterDelay(MainActivity.class, null);
    }
}
