/*
 * Reports a click on an alert button to the server. It passes the stored request to handleAlert
 * with code 0, where the cancel path passes 1.
 */
package cn.tortatix.android.lib.html5.jsonrpc;

import android.view.View;

class AlertClickListener implements View.OnClickListener {
    final DefaultJsonRpcServer server;
    final JsonRpcRequest request;

    AlertClickListener(DefaultJsonRpcServer server, JsonRpcRequest request) {
        this.server = server;
        this.request = request;
    }

    @Override
    public void onClick(View v) {
        server.handleAlert(request, 0);
    }
}
