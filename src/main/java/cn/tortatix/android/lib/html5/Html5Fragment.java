/*
 * Shows an H5 page in a fragment, using the WebView that WebViewWrapper takes from the pool. Once
 * the activity exists, it wires the views and the RPC client and server, then posts a
 * FragmentStartLoader for the URL returned by the subclass's getStartUrl. FragmentWebViewClient
 * writes pageLoaded and loadFailed back into this fragment. Pause and resume also pause and resume
 * the WebView and its timers, and resume reloads the page if AppConfig.h5Version changed in the
 * meantime. Destroying the view returns the router to WebViewManager and unregisters the payment
 * receiver.
 */
package cn.tortatix.android.lib.html5;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

import cn.tortatix.android.lib.AppConfig;
import cn.tortatix.android.lib.ResourceIds;
import cn.tortatix.android.lib.common.BaseFragment;
import cn.tortatix.android.lib.common.DelegateFactory;
import cn.tortatix.android.lib.html5.jsonrpc.DefaultJsonRpcServer;
import cn.tortatix.android.lib.html5.jsonrpc.JsonRpcRouter;
import cn.tortatix.android.lib.html5.jsonrpc.NativeEventDispatcher;
import cn.tortatix.android.lib.utils.Callbacks;
import cn.tortatix.android.lib.utils.Logger;

public abstract class Html5Fragment extends BaseFragment implements View.OnClickListener, Callbacks.StringCallback {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ResourceIds.LayoutIds.html5_fragment, null);
    }

    /**
     * 如果外部想调用当前的startUrl，可以调用{@link #getStartUrl()}
     */
    public String url;
    /**
     * All these view and RPC fields are null until initViews runs in onActivityCreated.
     */
    protected NativeEventDispatcher rpcClient;
    protected DefaultJsonRpcServer rpcServer;
    private JsonRpcRouter rpcRouter;
    protected WebViewWrapper webViewWrapper;
    protected WebView webView;
    private String lastH5Version;
    protected View loadFailView;
    /**
     * Set by FragmentWebViewClient on any load error and read when a page finishes.
     */
    boolean loadFailed = false;
    /**
     * true only between a page finish and the next page start; it stops loadUrlIfNeeded from
     * loading a page that is already shown.
     */
    boolean pageLoaded = false;
    private BroadcastReceiver payReceiver;

    public static final String LINK_URL_KEY = "link_url";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        // Records the version the page was loaded with; onResume compares it with the current one.
        lastH5Version = AppConfig.h5Version;
        url = getStartUrl();
        Logger.info("html5", "启动页面加载的url:" + url);
        loadUrlIfNeeded();
    }

    public void loadUrl(String url) {
        // Before onActivityCreated webView is null and the call does nothing. Otherwise the load
        // runs later from the WebView's message queue.
        if (this.webView != null) {
            this.webView.post(new FragmentUrlLoader(this, url));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
            // pauseTimers pauses JavaScript timers for every WebView in the process, not just this
            // one, and onResume undoes it.
            webView.pauseTimers();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
        }

        // Example: the page was loaded at h5Version "3" and the app now reports "4", so the page
        // reloads once and "4" is recorded, which keeps later resumes from reloading again.
        if (!AppConfig.h5Version.equals(lastH5Version) && webView != null) {
            Logger.info("liu", "h5有更新，tab页更新h5");
            webView.reload();
            lastH5Version = AppConfig.h5Version;
        }
    }

    public void refreshNextWebView() {
        if (rpcServer != null) rpcServer.onRefreshNextWebView();
    }

    private void loadUrlIfNeeded() {
        // Nothing is loaded when the subclass returns null or an empty URL. onDestroyView resets
        // pageLoaded, so a recreated view loads again.
        if (!TextUtils.isEmpty(url) && !pageLoaded) {
            // 在主线程加载
            webView.post(new FragmentStartLoader(this));
        }
    }

    private void initLoadFailView() {
        loadFailView = getView().findViewById(ResourceIds.ViewIds.load_fail_container);
    }

    @Override
    public void onClick(View v) {
    }

    private void initViews() {
        webViewWrapper = (WebViewWrapper) getView().findViewById(ResourceIds.ViewIds.webview);
        // The wrapper has already taken a pooled router and WebView in its constructor, so
        // rpcRouter is ready for the setRpcClient and setRpcServer calls below.
        webView = webViewWrapper.getWebView();

        rpcClient = DelegateFactory.getInstance().createRpcHandler();
        rpcServer = DelegateFactory.getInstance().createRpcServer();
        // The fragment gives the server no host activity; setRpcServer below still passes the
        // wrapper's Activity through setActivity.
        rpcServer.setHostActivity(null);
        webViewWrapper.setRpcClient(rpcClient);
        webViewWrapper.setRpcServer(rpcServer);

        // Replaces whatever client the pooled WebView had, so page-state callbacks reach this
        // fragment.
        webView.setWebViewClient(new FragmentWebViewClient(this));
        loadFailView = getView().findViewById(ResourceIds.ViewIds.load_fail_container);
        // 微信支付结果广播，与Html5Activity相同（不导出，只收本应用发出的）；在onDestroyView中注销
        payReceiver = new ServerBroadcastReceiver(rpcServer);
        ContextCompat.registerReceiver(getActivity(), payReceiver, new IntentFilter("weixin_pay"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The wrapper sees every result first so a pending file chooser is completed. The RPC
        // server may then consume the result, in which case the super call is skipped.
        if (webViewWrapper != null) webViewWrapper.handleActivityResult(requestCode, resultCode, data);

        if (rpcServer != null && rpcServer.onActivityResult(requestCode, resultCode, data)) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onMessage(String message) {
    }

    /**
     * 返回true,表示当前不能回退
     */
    public boolean handleBackPressed() {
        // Starts as "cannot go back". It becomes false only when the WebView had history and
        // goBack was called.
        boolean result = true;
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            result = false;
        }
        return result;
    }

    public abstract String getStartUrl();

    @Override
    public void onDestroyView() {
        // 移除已经存在的webView
        webViewWrapper.removeView(webView);
        // 回收router
        JsonRpcRouter router = webViewWrapper.getRpcRouter();
        // The WebView is removed first so it no longer has this parent. The router then goes back
        // to WebViewManager, whose acquireRouter can hand it to another wrapper.
        WebViewManager.getInstance().recycleRouter(router);
        if (payReceiver != null) {
            getActivity().unregisterReceiver(payReceiver);
        }
        // Reset so a recreated view loads its start URL again.
        pageLoaded = false;
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
