package cn.tortatix.android.lib.html5;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.tortatix.android.lib.html5.jsonrpc.DefaultJsonRpcServer;

//thread: main
class ServerBroadcastReceiver extends BroadcastReceiver {
    final Html5Activity activity;

    ServerBroadcastReceiver(Html5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        DefaultJsonRpcServer rpcServer = activity.rpcServer;
        if (rpcServer != null && intent != null) rpcServer.onReceive(context, intent);
    }
}
