/*
 * Activity version of the URL loader. It serves hash-route addresses from the local index.html of
 * the current h5 version and loads other addresses from the network. It then sets activity.loading
 * so that ActivityWebViewClient clears the back history when this page finishes.
 */
package cn.tortatix.android.lib.html5;

import cn.tortatix.android.lib.AppConfig;
import cn.tortatix.android.lib.common.AppConstants;
import cn.tortatix.android.lib.utils.IoUtils;
import cn.tortatix.android.lib.utils.Logger;
import cn.tortatix.android.lib.utils.WebViewHelper;

//执行加载url
class UrlLoader implements Runnable {
    final Html5Activity activity;
    final String url;

    UrlLoader(Html5Activity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        Logger.debug("html5", "open url: " + url);
        if (url.startsWith("http://m.h5.example/#")) {
            String path = AppConstants.H5Config.H5_DIR + AppConfig.h5Version + "/index.html";
            Logger.info("info", "mWebView.getUrl(): " + activity.webView.getUrl());
            String data = IoUtils.readFile(path);
            // Base URL and history URL are both the requested url, so the bundled page routes on
            // that hash address.
            activity.webView.loadDataWithBaseURL(url, data, "text/html", "UTF-8", url);
        } else {
            activity.webView.loadUrl(url);
        }

        // Reset to false by ActivityWebViewClient in the first onPageFinished that sees it.
        activity.loading = true;
        WebViewHelper.printHistory(activity.webView);
    }
}
