/*
 * Loads a URL into the router's web view when run. The load is skipped if the view belongs to an
 * activity that is already finishing.
 */
package cn.tortatix.android.lib.html5.jsonrpc;

import android.app.Activity;
import android.content.Context;

import cn.tortatix.android.lib.utils.Logger;

class LoadUrlRunnable implements Runnable {
    final JsonRpcRouter router;
    final String url;

    LoadUrlRunnable(JsonRpcRouter router, String url) {
        this.router = router;
        this.url = url;
    }

    @Override
    public void run() {
        Context context = router.webView.getContext();
        // A context that is not an activity always goes on to load.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        Logger.debug("html5-rpc", "--> " + url);
        router.webView.loadUrl(url);
    }
}
