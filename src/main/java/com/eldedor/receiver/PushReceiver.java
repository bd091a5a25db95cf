/*
 * One broadcast may carry a client id, a payload or both, and each is handled on its own. The id
 * overwrites the global AppInfo.gtId, and the payload goes on only when a handler was set.
 */
package com.eldedor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.tortatix.android.lib.AppInfo;
import cn.tortatix.android.lib.utils.Logger;

import com.igexin.sdk.PushManager;

/**
 * Receives the push SDK's broadcasts: the device's push client id, kept as AppInfo.gtId, and
 * push messages, passed to the handler set at start (none outside the main process).
 */
public class PushReceiver extends BroadcastReceiver {
    /**
     * Static, so every receiver instance the system creates for a broadcast sees the handler set
     * once at start. While it is null, payloads are dropped without notice.
     */
    private static PushHandler handler;

    public static void setHandler(PushHandler pushHandler) {
        handler = pushHandler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String clientId = intent.getStringExtra(PushManager.EXTRA_CLIENT_ID);
        if (clientId != null) {
            Logger.debug("push", "clientid: " + clientId);
            AppInfo.gtId = clientId;
        }
        String payload = intent.getStringExtra(PushManager.EXTRA_PAYLOAD);
        if (payload != null && handler != null) {
            handler.handleMessage(context, payload);
        }
    }
}
