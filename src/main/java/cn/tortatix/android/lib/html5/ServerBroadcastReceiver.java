/*
 * Passes received broadcasts to the RPC server given at construction; Html5Fragment registers it
 * for the "weixin_pay" action. A null server or a null intent means the broadcast is dropped.
 */
package cn.tortatix.android.lib.html5;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.tortatix.android.lib.html5.jsonrpc.DefaultJsonRpcServer;

//thread: main
class ServerBroadcastReceiver extends BroadcastReceiver {
    final DefaultJsonRpcServer rpcServer;

    ServerBroadcastReceiver(DefaultJsonRpcServer rpcServer) {
        this.rpcServer = rpcServer;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (rpcServer != null && intent != null) rpcServer.onReceive(context, intent);
    }
}
