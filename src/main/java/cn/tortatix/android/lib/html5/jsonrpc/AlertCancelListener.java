/*
 * Reports a dismissed alert dialog to the server. When the dialog is cancelled, it passes the
 * stored request to handleAlert with code 1.
 */
package cn.tortatix.android.lib.html5.jsonrpc;

import android.content.DialogInterface;

class AlertCancelListener implements DialogInterface.OnCancelListener {
    final DefaultJsonRpcServer server;
    final JsonRpcRequest request;

    AlertCancelListener(DefaultJsonRpcServer server, JsonRpcRequest request) {
        this.server = server;
        this.request = request;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        server.handleAlert(request, 1);
    }
}
