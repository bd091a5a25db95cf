// Stand-in for the Getui push SDK's PushManager and its push server (neither can be had here).
//
// Broadcasts (the app's PushReceiver takes them; they are scoped to the app's package):
//   action ACTION_PUSH ("com.igexin.sdk.action.PUSH") with
//   - extra EXTRA_CLIENT_ID ("clientid", String): this device's push client id. initialize(Context)
//     sends it once per call; the id is made on the spot and stays the same for the process.
//   - extra EXTRA_PAYLOAD ("payload", String): one pushed message, the text the server sent.
//     The stand-in server sends none on its own: a run or a test plays the push server by sending
//     new Intent(ACTION_PUSH).setPackage(<app package>).putExtra(EXTRA_PAYLOAD, text).
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class PushManager {
    public static final String ACTION_PUSH = "com.igexin.sdk.action.PUSH";
    public static final String EXTRA_CLIENT_ID = "clientid";
    public static final String EXTRA_PAYLOAD = "payload";

    private static PushManager instance;

    /**
     * A fresh random id is made for each process, whereas Getui's server issues the client id and
     * it is kept across app restarts.
     */
    private final String clientId = UUID.randomUUID().toString().replace("-", "");

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    /** Registers this device with the push server, which answers with the client id. */
    public boolean initialize(Context context) {
        Intent intent = new Intent(ACTION_PUSH);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_CLIENT_ID, clientId);
        context.sendBroadcast(intent);
        return true;
    }
}
