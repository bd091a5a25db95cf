/*
 * Reports a cancelled confirm dialog to the server by passing the stored request to handleConfirm
 * with code 2.
 */
package cn.tortatix.android.lib.html5.jsonrpc;

import android.content.DialogInterface;

class ConfirmCancelListener implements DialogInterface.OnCancelListener {
    final DefaultJsonRpcServer server;
    final JsonRpcRequest request;

    ConfirmCancelListener(DefaultJsonRpcServer server, JsonRpcRequest request) {
        this.server = server;
        this.request = request;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        server.handleConfirm(request, 2);
    }
}
