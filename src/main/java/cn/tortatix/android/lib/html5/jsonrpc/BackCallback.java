/*
 * Decides whether the hosting activity closes once the page answers a back request. The activity
 * finishes unless the reply carries a non-zero preventDefault.
 */
package cn.tortatix.android.lib.html5.jsonrpc;

class BackCallback implements ResponseCallback {
    final NativeEventDispatcher dispatcher;

    BackCallback(NativeEventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void handleResponse(JsonRpcResponse response) {
        // true: JS 端接管回退事件；false: 由native接管。
        if (response.result != null) {
            // optInt returns 0 when the key is absent or not numeric, so a missing flag also
            // closes the activity.
            if (response.result.optInt("preventDefault") == 0) {
                dispatcher.activity.finish();
            }
        } else {
            dispatcher.activity.finish();
        }
    }
}
