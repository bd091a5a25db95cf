/*
 * Forwards share-panel events to the helper's shareCallback as it stands when each event fires,
 * and drops them when none is set.
 */
package cn.tortatix.android.lib.share;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class SnsPostAdapter implements SocializeListeners.SnsPostListener
{
    final ShareHelper helper;

    SnsPostAdapter(ShareHelper helper)
    {
        this.helper = helper;
    }

    @Override
    public void onStart()
    {
        if (helper.shareCallback != null)
        {
            helper.shareCallback.onShareStart();
        }
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity)
    {
        if (helper.shareCallback != null)
        {
            // The platform, status code and entity from the SDK are passed through unchanged.
            helper.shareCallback.onShareComplete(platform, stCode, entity);
        }
    }
}
