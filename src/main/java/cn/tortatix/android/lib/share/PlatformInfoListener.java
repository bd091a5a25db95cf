/*
 * Carries the platform and the auth bundle from a successful authorization into the user-info
 * request. A status of 200 with a non-null map goes to onAuthData along with the bundle. Any other
 * outcome goes to onAuthResult with the raw status; for example, 200 with a null map reports code
 * 200.
 */
package cn.tortatix.android.lib.share;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;

class PlatformInfoListener implements SocializeListeners.UMDataListener
{
    final ShareHelper helper;
    final SHARE_MEDIA media;
    final Bundle bundle;

    PlatformInfoListener(ShareHelper helper, SHARE_MEDIA plat, Bundle bun)
    {
        this.helper = helper;
        this.media = plat;
        this.bundle = bun;
    }

    @Override
    public void onStart()
    {
        // onAuthStart fires here a second time for the same platform, after the one from the
        // authorization step.
        if (helper.authCallback != null)
        {
            helper.authCallback.onAuthStart(media);
        }
    }

    @Override
    public void onComplete(int status, Map<String, Object> info)
    {
        if (status == 200 && info != null)
        {
            if (helper.authCallback != null)
            {
                helper.authCallback.onAuthData(media, status, info, bundle);
            }
        }
        else
        {
            if (helper.authCallback != null)
            {
                helper.authCallback.onAuthResult(media, status);
            }
        }
    }
}
