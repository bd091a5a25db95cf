/*
 * UI-thread step after MainDataListener: it rebuilds the main tab bar from the loaded list, but
 * only for refresh results; other results are ignored.
 */
package com.eldedor.control;

import java.util.ArrayList;

class MainDataRunnable implements Runnable {

    final MainDataListener listener;
    final boolean refresh;
    final ArrayList list;

    MainDataRunnable(MainDataListener listener, boolean refresh, ArrayList list) {
        this.listener = listener;
        this.refresh = refresh;
        this.list = list;
    }

    @Override
    public void run() {
        if (this.refresh) {
            listener.activity.buildTabBar(this.list);
        }
    }
}
