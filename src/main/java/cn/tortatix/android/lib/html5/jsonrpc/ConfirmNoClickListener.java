/*
 * Click handler that answers the held confirm request through the server with choice 0. It keeps
 * no state beyond the two references.
 */
package cn.tortatix.android.lib.html5.jsonrpc;

import android.view.View;

class ConfirmNoClickListener implements View.OnClickListener {
    final DefaultJsonRpcServer server;
    final JsonRpcRequest request;

    ConfirmNoClickListener(DefaultJsonRpcServer server, JsonRpcRequest request) {
        this.server = server;
        this.request = request;
    }

    @Override
    public void onClick(View v) {
        server.handleConfirm(request, 0);
    }
}
