/*
 * Loads an arbitrary url into the fragment's WebView when Html5Fragment.loadUrl posts it.
 * Hash-route addresses are read from the local index.html and the rest come from the network.
 * Unlike the start loader, it leaves fragment.url unchanged and prints no history.
 */
package cn.tortatix.android.lib.html5;

import cn.tortatix.android.lib.AppConfig;
import cn.tortatix.android.lib.common.AppConstants;
import cn.tortatix.android.lib.utils.IoUtils;
import cn.tortatix.android.lib.utils.Logger;

class FragmentUrlLoader implements Runnable {
    final Html5Fragment fragment;
    final String url;

    FragmentUrlLoader(Html5Fragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void run() {
        Logger.debug("html5", "open url: " + this.fragment.url);
        if (url.startsWith("http://m.h5.example/#")) {
            String path = AppConstants.H5Config.H5_DIR + AppConfig.h5Version + "/index.html";
            Logger.info("info", "mWebView.getUrl(): " + fragment.webView.getUrl());
            String data = IoUtils.readFile(path);
            // Base URL and history URL are both the requested url, so the bundled page sees the
            // hash address it was asked for.
            fragment.webView.loadDataWithBaseURL(url, data, "text/html", "UTF-8", url);
        } else {
            this.fragment.webView.loadUrl(url);
        }


    }
}
