package cn.tortatix.android.lib.html5;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.tortatix.android.lib.AppConfig;
import cn.tortatix.android.lib.common.AppConstants;
import cn.tortatix.android.lib.utils.FileUtil;
import cn.tortatix.android.lib.utils.IoUtils;
import cn.tortatix.android.lib.utils.Logger;

import java.io.File;
import java.io.FileInputStream;

public class Html5WebViewClient extends WebViewClient {

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Runs as a javascript: URL and drops any onMessage handler left by the previous page.
        view.loadUrl("javascript: window.GJNativeAPI.onMessage = null;");
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Logger.error("html5", "webview receive error: " + description);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean result;
        if (url.endsWith(".apk")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            view.getContext().startActivity(intent);
            result = true;
        } else if (url.startsWith("tel:") || url.startsWith("mailto:")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            view.getContext().startActivity(intent);
            result = true;
        } else if (url.startsWith("http://m.h5.example/#") && !"http://m.h5.example/#__BLANK__".equals(url)) {
            Logger.info("intercept", "Html5Fragment  shouldOverrideUrlLoading: " + url);
            String path = AppConstants.H5Config.H5_DIR + AppConfig.h5Version + "/index.html";
            String data = IoUtils.readFile(path);
            view.loadDataWithBaseURL(url, data, "text/html", "UTF-8", url);
            result = true;
        } else {
            result = super.shouldOverrideUrlLoading(view, url);
        }

        return result;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        Logger.info("intercept", "拦截前的url:" + url);
        WebResourceResponse response = null;
        if (url != null && url.contains("wm1t://")) {
            url = url.replace("wm1t://", "");
            try {
                // 只提供选图时写入临时目录的图片
                File file = new File(url).getCanonicalFile();
                // Canonical paths resolve ".." and symlinks, and the trailing separator keeps a
                // sibling such as "tmp2" from matching "tmp". Example: with the tmp directory at
                // /c/tmp, "/c/tmp/../x.png" becomes "/c/x.png", does not match, and the response
                // stays null.
                if (file.getPath().startsWith(FileUtil.getCacheDir("tmp").getCanonicalPath() + File.separator)) {
                    response = new WebResourceResponse("image/*", "UTF-8", new FileInputStream(file));
                }
            } catch (Exception e) {
                // A missing file or an I/O failure leaves response null.
                e.printStackTrace();
            }
        } else {
            if (!TextUtils.isEmpty(url) && url.startsWith("http://s1.static.example/m/") && AppConfig.environment == AppConfig.Environment.ONLINE) {
                try {
                    Logger.info("intercept", "http://s1.static.example/m/: " + url);
                    // Example: prefix + "abc/index.js" becomes H5_DIR + "abc/index.js", returned
                    // with type text/html whatever the file holds.
                    url = url.replace("http://s1.static.example/m/", AppConstants.H5Config.H5_DIR);
                    Logger.info("intercept", "拦截后的url :" + url);
                    return new WebResourceResponse("text/html", "UTF-8", new FileInputStream(url));
                } catch (Exception e) {
                    Logger.error("intercept", "s.com----------------:" + e);
                    if (Logger.enabled) e.printStackTrace();
                }
            }
            // 未拦截或本地读取失败时交给默认处理
            response = super.shouldInterceptRequest(view, url);
        }
        return response;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }
}
