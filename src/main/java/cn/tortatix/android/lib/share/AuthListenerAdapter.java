/*
 * Relays the SDK's events for one authorization attempt to the AuthCallback that ShareHelper holds
 * at the moment each event fires. Every event checks that callback for null, so with no callback
 * set nothing is reported and no user info is fetched.
 */
package cn.tortatix.android.lib.share;

import android.os.Bundle;

import cn.tortatix.android.lib.utils.AppUtils;
import cn.tortatix.android.lib.utils.Logger;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

/**
 * Maps SDK auth events onto AuthCallback: error reports code 0, cancel reports -1, and success
 * fetches the platform's user info, which PlatformInfoListener reports.
 */
class AuthListenerAdapter implements SocializeListeners.UMAuthListener
{
    /**
     * The callback is read from the helper on each event, not copied here, so setting a new one on
     * the helper changes where later events go.
     */
    final ShareHelper helper;

    AuthListenerAdapter(ShareHelper helper)
    {
        this.helper = helper;
    }

    @Override
    public void onStart(SHARE_MEDIA platform)
    {
        if (Logger.enabled)
        {
        }
        if (helper.authCallback != null)
        {
            helper.authCallback.onAuthStart(platform);
        }
    }

    @Override
    public void onError(SocializeException e, SHARE_MEDIA platform)
    {
        if (Logger.enabled)
        {
        }
        if (helper.authCallback != null)
        {
            // Every SDK error becomes code 0; the exception itself is not passed on.
            helper.authCallback.onAuthResult(platform, 0);
        }
    }

    @Override
    public void onComplete(Bundle value, SHARE_MEDIA platform)
    {
        if (Logger.enabled)
        {
        }
        /** 授权完成 */
        Logger.info("main", platform + "授权完成");
        if (helper.authCallback != null)
        {
            // User details arrive through PlatformInfoListener, together with this bundle.
            helper.fetchPlatformInfo(platform, value);
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA platform)
    {
        if (Logger.enabled)
        {
            // The cancel toast appears only while logging is enabled; the callback is told either
            // way.
            AppUtils.showToast(platform.toString() + "授权取消");
        }
        if (helper.authCallback != null)
        {
            helper.authCallback.onAuthResult(platform, -1);
        }
    }
}
