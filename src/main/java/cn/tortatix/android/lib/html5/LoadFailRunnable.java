/*
 * Hides the fragment's WebView wrapper and shows its load-failure view. FragmentWebViewClient
 * posts it through the WebView instead of calling it directly.
 */
package cn.tortatix.android.lib.html5;

import android.view.View;

//只能主线程调用
class LoadFailRunnable implements Runnable {
    final FragmentWebViewClient client;

    LoadFailRunnable(FragmentWebViewClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        client.fragment.webViewWrapper.setVisibility(View.GONE);
        client.fragment.loadFailView.setVisibility(View.VISIBLE);
    }
}
