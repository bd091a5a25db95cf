/*
 * Writes page state back into an Html5Fragment: pageLoaded is false from start to finish, and
 * loadFailed is set by any error. If a page finishes after an error while the network check
 * reports no connection, a LoadFailRunnable is posted to the WebView to swap in the failure view.
 */
package cn.tortatix.android.lib.html5;

import android.graphics.Bitmap;
import android.webkit.WebView;

import cn.tortatix.android.lib.api.NetworkChecker;

class FragmentWebViewClient extends Html5WebViewClient {
    final Html5Fragment fragment;

    FragmentWebViewClient(Html5Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Nothing here clears this flag, so every later page finish while offline shows the
        // failure view again.
        fragment.loadFailed = true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        fragment.pageLoaded = true;
        if (fragment.loadFailed && !NetworkChecker.isNetworkAvailable()) {
            fragment.webView.post(new LoadFailRunnable(this));
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        fragment.pageLoaded = false;
    }
}
