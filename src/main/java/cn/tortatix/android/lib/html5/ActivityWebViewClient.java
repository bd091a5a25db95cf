/*
 * Keeps an Html5Activity's state flags in step with its WebView: an error sets closeOnBack, a page
 * start clears webNavigable and a page finish sets it again. When a page finishes, it also
 * refreshes the title and shows the failure view if an error happened while the device is offline.
 * If UrlLoader has flagged a fresh load through loading, it clears the back history so that page
 * becomes the first entry.
 */
package cn.tortatix.android.lib.html5;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;

import cn.tortatix.android.lib.api.NetworkChecker;
import cn.tortatix.android.lib.utils.Logger;
import cn.tortatix.android.lib.utils.WebViewHelper;

class ActivityWebViewClient extends Html5WebViewClient {
    final Html5Activity activity;

    ActivityWebViewClient(Html5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Nothing here resets this flag, so one error keeps it true for every later page finish.
        activity.closeOnBack = true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.webNavigable = true;
        Logger.info("html5", "h5 页面加载结束");
        if (activity.showTitleBar) activity.applyIntentTitle();
        if (activity.closeOnBack && !NetworkChecker.isNetworkAvailable()) {
            activity.webViewWrapper.setVisibility(View.GONE);
            activity.loadFailContainer.setVisibility(View.VISIBLE);
        }
        // loading is set by UrlLoader after it starts a load, so only the first finish after that
        // load wipes the earlier pages from back navigation.
        if (activity.loading) {
            activity.webView.clearHistory();
            activity.loading = false;
            WebViewHelper.printHistory(activity.webView);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.webNavigable = false;
    }

}
