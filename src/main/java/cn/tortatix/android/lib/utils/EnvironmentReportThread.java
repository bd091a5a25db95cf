/*
 * Builds a comma-separated report on a separate thread. It contains a fixed environment label, a
 * cache label chosen by mode, the device model when known, the current network type, and startTime
 * minus endTime.
 */
package cn.tortatix.android.lib.utils;

import android.os.Build;

import cn.tortatix.android.lib.api.NetworkChecker;

final class EnvironmentReportThread extends Thread {

    final int mode;
    final long startTime, endTime;

    EnvironmentReportThread(int mode, long startTime, long endTime) {
        this.mode = mode;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public void run() {
        StringBuffer sb = new StringBuffer();

        sb.append("\u6b63\u5f0f\u73af\u5883,");

        // Mode 2 selects one cache label, and every other mode value selects the other.
        if (mode == 2) {
            sb.append("\u6d4f\u89c8\u5668\u7f13\u5b58,");
        } else {
            sb.append("\u672c\u5730\u7f13\u5b58,");
        }

        String model = Build.MODEL;
        // An empty or null model is left out entirely, so the report then has one field fewer.
        if (model != null && model.length() > 0) {
            sb.append(model + ",");
        }

        sb.append(NetworkChecker.getNetworkType() + ",");
        sb.append("" + (startTime - endTime)).toString();
    }

}
