/*
 * Keeps a process-wide pool of JsonRpcRouter objects, each wrapping a freshly configured WebView,
 * and marks a router as taken by tagging its WebView under tagKey. acquireRouter builds the pool
 * lazily, hands out the first untagged router and always adds a new spare, so the pool grows by
 * one on each call. recycleRouter tears down a router's WebView, clears activity references in its
 * handler and transport, and drops it from the pool. release empties the pool and clears the
 * singleton, so the next getInstance builds a new manager. The pool methods are synchronized on
 * the instance, but getInstance is not.
 */
package cn.tortatix.android.lib.html5;

import android.content.MutableContextWrapper;
import android.webkit.WebView;

import cn.tortatix.android.lib.AppConfig;
import cn.tortatix.android.lib.AppInfo;
import cn.tortatix.android.lib.common.AppConstants;
import cn.tortatix.android.lib.html5.jsonrpc.DefaultJsonRpcServer;
import cn.tortatix.android.lib.html5.jsonrpc.JsonRpcCallHandler;
import cn.tortatix.android.lib.html5.jsonrpc.JsonRpcRouter;
import cn.tortatix.android.lib.html5.jsonrpc.RouterListener;
import cn.tortatix.android.lib.html5.jsonrpc.RpcChannel;
import cn.tortatix.android.lib.utils.IoUtils;
import cn.tortatix.android.lib.utils.Logger;
import cn.tortatix.android.lib.utils.WebViewHelper;

import com.eldedor.R;

import java.util.HashSet;

public class WebViewManager {
    private static WebViewManager instance;
    /**
     * View.setTag with a key needs an application resource id, which is why a generated resource
     * id serves as the key.
     */
    public static int tagKey = R.xml.config;

    private HashSet<JsonRpcRouter> routerCache;

    public static WebViewManager getInstance() {
        if (null == instance) {
            instance = new WebViewManager();
        }
        return instance;
    }

    public synchronized void release() {
        if (routerCache != null) {
            routerCache.clear();
            routerCache = null;
            // Explicitly requesting garbage collection after the pool is dropped.
            System.gc();
        }

        instance = null;
    }

    public synchronized void recycleRouter(JsonRpcRouter router) {
        WebView wv = router.getWebView();
        if (null != wv) {
            wv.loadUrl(null);
            wv.clearHistory();
            wv.clearCache(false);
            // Clearing the tag and both clients before destroy leaves the WebView holding no
            // router state or client objects.
            wv.setTag(tagKey, null);
            wv.setWebViewClient(null);
            wv.setWebChromeClient(null);
            wv.removeAllViews();
            wv.destroy();
        }

        JsonRpcCallHandler server = router.getHandler();
        if (null != server && server instanceof DefaultJsonRpcServer) {
            ((DefaultJsonRpcServer) server).setActivity(null);
        }

        RouterListener channel = router.getTransport();
        if (null != channel && channel instanceof RpcChannel) {
            ((RpcChannel) channel).setActivity(null);
        }

        if (null != routerCache) {
            routerCache.remove(router);
        }
    }

    public synchronized void initRouterCache() {
        if (routerCache != null) {
            // Re-initializing discards every router, taken ones included, so afterward the pool
            // holds only the new index router.
            routerCache.clear();
        } else {
            routerCache = new HashSet<JsonRpcRouter>();
        }

        JsonRpcRouter first = createRouter("#/index");
        routerCache.add(first);
        Logger.error("html5", "WebViewManager initRouterCache size=" + routerCache.size());
    }

    public synchronized JsonRpcRouter acquireRouter() {
        if (routerCache == null) {
            initRouterCache();
        }

        // A router whose WebView has no tag is still free; mark it as taken
        JsonRpcRouter unused = null;
        for (JsonRpcRouter router : routerCache) {
            // Only acquired routers carry a tag, so a null tag means the router is free.
            if (null == router.getWebView().getTag(tagKey)) {
                router.getWebView().setTag(tagKey, "used");
                unused = router;
                break;
            }
        }

        // The spare is added even when a free router was found: the first call returns the index
        // router and leaves the pool at two, and the second call returns that spare and adds
        // another.
        JsonRpcRouter spare = createRouter("#/__BLANK__");
        routerCache.add(spare);
        return unused;
    }

    private synchronized JsonRpcRouter createRouter(String url) {

        Logger.error("html5", "WebViewManager createJsonRpcRouter");
        // MutableContextWrapper lets the WebView's base context be swapped later; it starts out as
        // the application context.
        WebView webView = new WebView(new MutableContextWrapper(AppInfo.context));
        WebViewHelper.installLongClickBlocker(webView);
        WebViewHelper.configure(webView);
        WebViewHelper.enableDebugging();

        webView.setWebViewClient(new Html5WebViewClient());
        JsonRpcRouter router = new JsonRpcRouter(webView);
        // The page path is built from the H5 directory and the configured h5Version, then passed
        // to IoUtils.checkPath.
        String webUrl = AppConstants.H5Config.H5_DIR + AppConfig.h5Version + "/index.html";
        Logger.info("info", "createJsonRpcRouter: " + webUrl);
        IoUtils.checkPath(webUrl);
        return router;
    }
}
