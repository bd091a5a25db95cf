package cn.tortatix.android.lib.html5;

import cn.tortatix.android.lib.AppConfig;
import cn.tortatix.android.lib.common.AppConstants;
import cn.tortatix.android.lib.utils.IoUtils;
import cn.tortatix.android.lib.utils.Logger;
import cn.tortatix.android.lib.utils.WebViewHelper;

//执行加载url
class FragmentStartLoader implements Runnable {
    final Html5Fragment fragment;

    FragmentStartLoader(Html5Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Logger.debug("html5", "open url: " + fragment.url);
        if (fragment.url.startsWith("http://m.h5.example/#")) {
            // 该地址下的h5应用不从网络加载，仅从本地加载
            String path = AppConstants.H5Config.H5_DIR + AppConfig.h5Version + "/index.html";
            Logger.info("info", "mWebView.getUrl(): " + fragment.webView.getUrl());
            String data = IoUtils.readFile(path);
            // Passing the requested URL as both base URL and history URL lets relative links and
            // the hash route resolve against that address, although the HTML comes from disk.
            fragment.webView.loadDataWithBaseURL(fragment.url, data, "text/html", "UTF-8", fragment.url);
        } else {
            fragment.webView.loadUrl(fragment.url);
        }

        WebViewHelper.printHistory(this.fragment.webView);
    }
}
