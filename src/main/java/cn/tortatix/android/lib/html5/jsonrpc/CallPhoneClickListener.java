/*
 * Places a phone call when its view is clicked. It builds a tel: URI from the stored number and
 * launches ACTION_CALL through the server's activity.
 */
package cn.tortatix.android.lib.html5.jsonrpc;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class CallPhoneClickListener implements View.OnClickListener {
    final DefaultJsonRpcServer server;
    final String phoneNumber;

    CallPhoneClickListener(DefaultJsonRpcServer server, String phoneNumber) {
        this.server = server;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(View v) {
        Uri uri = Uri.parse("tel:" + phoneNumber);
        Intent intent = new Intent(Intent.ACTION_CALL, uri);
        // Started for a result with request code 2, so the outcome comes back through that
        // activity's onActivityResult.
        server.mActivity.startActivityForResult(intent, 2);
    }
}
