/*
 * LinearLayout that holds one WebView and links it to the JSON-RPC layer. On construction it takes
 * a router and that router's WebView from WebViewManager's pool and points the WebView's
 * MutableContextWrapper at this view's context. It then sets the chrome client and adds the
 * WebView at full size. setRpcClient and setRpcServer connect the client, the server, the activity
 * and the router in both directions. The wrapper also completes file chooser requests made with
 * fileChooserRequestCode by delivering the chosen Uri to uploadCallback.
 */
package cn.tortatix.android.lib.html5;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.tortatix.android.lib.html5.jsonrpc.DefaultJsonRpcServer;
import cn.tortatix.android.lib.html5.jsonrpc.JsonRpcRouter;
import cn.tortatix.android.lib.html5.jsonrpc.NativeEventDispatcher;

import java.io.File;

public class WebViewWrapper extends LinearLayout {

    private WebView webView;
    private NativeEventDispatcher rpcClient;
    private DefaultJsonRpcServer rpcServer;
    private JsonRpcRouter rpcRouter;
    Activity activity;
    String titleText;

    public WebViewWrapper(Context context) {
        super(context);
        init();
    }

    public WebViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The cast throws ClassCastException if the view is inflated with a context that is not an
        // Activity.
        activity = (Activity) getContext();
        initWebView();
    }

    private void initChromeClient() {
        webView.setWebChromeClient(new WebViewChromeClient(this));
    }

    /**
     * The chooser must be started with this code; handleActivityResult ignores results with any
     * other code.
     */
    final int fileChooserRequestCode = 1111;

    /**
     * The pending chooser callback. handleActivityResult delivers one value and then clears it, so
     * a second result with the same code is ignored.
     */
    ValueCallback uploadCallback;

    /**
     * android 选择文件上传时候，html 协议问题，必须要改为file://+文件名 才可以
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == fileChooserRequestCode && uploadCallback != null) {
            Uri result = null;
            // A cancel or missing data leaves result null, and that null is still delivered, which
            // ends the request.
            if (data != null && resultCode == Activity.RESULT_OK) {
                result = data.getData();
            }
            if (result != null && !TextUtils.isEmpty(result.getAuthority())) {
                Cursor cursor = activity.getContentResolver().query(result,
                        null, null, null, null);
                if (cursor == null) {
                    // 找不到时提示并以空结果结束本次回调
                    Toast.makeText(activity, "图片没找到", Toast.LENGTH_SHORT).show();
                    uploadCallback.onReceiveValue(null);
                    uploadCallback = null;
                    return;
                }

                try {
                    // An empty cursor or a missing DATA column gives -1, so the original content
                    // Uri is delivered.
                    int idx = cursor.moveToFirst() ? cursor.getColumnIndex(MediaStore.Images.Media.DATA) : -1;
                    if (idx > -1) {
                        String filePath = cursor.getString(idx);
                        if (!TextUtils.isEmpty(filePath)) {
                            File file = new File(filePath);
                            if (file.exists()) {
                                result = Uri.fromFile(file);
                            }
                        }
                    }
                } finally {
                    cursor.close();
                }
            }

            uploadCallback.onReceiveValue(result);
            uploadCallback = null;

        }
    }

    @SuppressLint("NewApi")
    private void enableDebugging() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) WebView.setWebContentsDebuggingEnabled(true);
    }

    /**
     * Builds a new router around the given WebView instead of taking one from the pool, and
     * replaces any child views. setRpcClient and setRpcServer must be called after this so they
     * bind to the new router.
     */
    public void setWebView(WebView webView) {
        this.webView = webView;
        initChromeClient();
        rpcRouter = new JsonRpcRouter(this.webView);
        removeAllViews();
        // Existing layout params are kept; only a WebView without params is set to fill this
        // layout in both directions.
        if (this.webView.getLayoutParams() == null) {
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            this.webView.setLayoutParams(lp);
        }
        addView(this.webView);
    }

    public void initWebView() {
        rpcRouter = WebViewManager.getInstance().acquireRouter();
        webView = rpcRouter.getWebView();
        // Switching the base context of the wrapper lets a pooled WebView work inside this view's
        // Activity.
        if (webView.getContext() instanceof MutableContextWrapper) {
            ((MutableContextWrapper) webView.getContext()).setBaseContext(getContext());
        }
        initChromeClient();
        removeAllViews();
        if (webView.getLayoutParams() == null) {
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            webView.setLayoutParams(lp);
        }
        addView(webView);
    }

    public void setRpcClient(NativeEventDispatcher client) {
        this.rpcClient = client;
        // Needs rpcRouter, which the constructor always sets through initWebView.
        rpcClient.setActivity(activity);
        rpcClient.setRouter(rpcRouter);
        // The link goes both ways: the client knows the router, and the router sends through the
        // client.
        rpcRouter.setTransport(rpcClient);
    }

    public void setRpcServer(DefaultJsonRpcServer server) {
        this.rpcServer = server;
        this.rpcServer.setActivity(activity);
        this.rpcServer.setJsonRpcRouter(rpcRouter);
        // The server receives the router, and the router uses the server as its handler.
        rpcRouter.setHandler(rpcServer);
    }

    public WebView getWebView() {
        return webView;
    }

    public NativeEventDispatcher getRpcClient() {
        return rpcClient;
    }

    public DefaultJsonRpcServer getRpcServer() {
        return rpcServer;
    }

    public JsonRpcRouter getRpcRouter() {
        return rpcRouter;
    }

    public String getTitleText() {
        // null until some code assigns the package-private field.
        return titleText;
    }
}
