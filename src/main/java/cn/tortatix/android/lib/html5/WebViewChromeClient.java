/*
 * Chrome client for a WebViewWrapper: it copies page titles into the wrapper, grants geolocation
 * to every origin, opens a system content chooser for file inputs, and doubles a storage quota
 * whenever it is exceeded. The chooser stores the pending callback in the wrapper's uploadCallback
 * and starts an activity for result with the wrapper's fileChooserRequestCode. While
 * uploadCallback stays set, every later chooser request returns early.
 */
package cn.tortatix.android.lib.html5;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

class WebViewChromeClient extends WebChromeClient
{
    final WebViewWrapper wrapper;

    WebViewChromeClient(WebViewWrapper wrapper)
    {
        this.wrapper = wrapper;
    }

    @Override
    public void onReceivedTitle(WebView view, String title)
    {
        super.onReceivedTitle(view, title);

        wrapper.titleText = title;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback)
    {
        // True allows access and false stops it from being retained, so the origin is asked about
        // and granted again on each request.
        callback.invoke(origin, true, false);
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    public void openFileChooser(ValueCallback<Uri> uploadFile)
    {
        openFileChooser(uploadFile, null, null);
    }

    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType)
    {
        openFileChooser(uploadFile, acceptType, null);
    }

    public void openFileChooser(ValueCallback uploadFile, String acceptType, String capture)
    {
        // Only one chooser can be pending at a time.
        if (null != wrapper.uploadCallback)
        {
            return;
        }
        if (null == wrapper.activity)
        {
            return;
        }
        try
        {
            wrapper.uploadCallback = uploadFile;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            // A null or empty accept type defaults to images only.
            String type = TextUtils.isEmpty(acceptType) ? "image/*" : acceptType;
            i.setType(type);
            Intent chooser = Intent.createChooser(i, "选择文件");
            wrapper.activity.startActivityForResult(chooser, wrapper.fileChooserRequestCode);
        }
        catch (IllegalArgumentException ex)
        {

        }
        catch (Exception e)
        {

        }
    }

    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota,
                                        long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater)
    {
        // The new quota is twice the estimated size, so a 5 MB estimate asks for 10 MB.
        quotaUpdater.updateQuota(2*estimatedSize);
    }

    @Override
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota,
                                         WebStorage.QuotaUpdater quotaUpdater)
    {
        // The app cache gets twice the required storage in the same way.
        quotaUpdater.updateQuota(2*requiredStorage);
    }
}
