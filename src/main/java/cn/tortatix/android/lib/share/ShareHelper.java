/*
 * Wraps one Umeng UMSocialService. Callers register sign-on handlers, stage content for a platform
 * and then open the share panel, or run OAuth, whose result passes through AuthListenerAdapter and
 * PlatformInfoListener to authCallback. The two callbacks live in package-private fields that the
 * listener classes read when events arrive. Methods that cast context to Activity need an Activity
 * context, and onActivityResult must be forwarded from the host activity for sign-on to complete.
 */
package cn.tortatix.android.lib.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.utils.OauthHelper;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.Map;

public class ShareHelper
{
    /**
     * Created on the first getInstance call, keeping that call's context; contexts passed in later
     * calls are ignored.
     */
    private static ShareHelper instance;

    public interface ShareCallback
    {
        void onShareStart();
        void onShareComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity);
    }

    public interface AuthCallback
    {
        void onAuthStart(SHARE_MEDIA platform);

        void onAuthResult(SHARE_MEDIA platform, int code);

        void onAuthData(SHARE_MEDIA platform, int stCode, Map<String, Object> info, Bundle value);
    }

    private Context context;
    private UMSocialService socialService;
    /**
     * Read by SnsPostAdapter and the auth listeners when their events fire; each setter or
     * openShare call replaces the earlier value.
     */
    ShareCallback shareCallback;
    AuthCallback authCallback;

    public ShareHelper(Context context)
    {
        this.context = context;
        socialService = UMServiceFactory.getUMSocialService(ShareConstants.UMENG_DESCRIPTOR);
    }

    public static synchronized ShareHelper getInstance(Context context)
    {
        if (ShareHelper.instance == null)
        {
            ShareHelper.instance = new ShareHelper(context);
        }
        return ShareHelper.instance;
    }

    public void setAuthCallback(AuthCallback callback)
    {
        this.authCallback = callback;
    }

    public void configureSinaSso()
    {
        // Handlers set on the config are looked up again by request code in onActivityResult.
        socialService.getConfig().setSsoHandler(new SinaSsoHandler());
    }

    public void addQZoneSso()
    {
        // The cast throws ClassCastException unless this helper was built with an Activity.
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler((Activity)context, ShareConstants.QQ_APP_ID, ShareConstants.QQ_APP_KEY);
        qZoneSsoHandler.addToSocialSDK();
    }

    public void addQQSso()
    {
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler((Activity)context, ShareConstants.QQ_APP_ID, ShareConstants.QQ_APP_KEY);
        qqSsoHandler.addToSocialSDK();
    }

    public void addWeixinCircleSso()
    {
        UMWXHandler wxCircleHandler = new UMWXHandler(context, ShareConstants.WEIXIN_APP_ID, ShareConstants.WEIXIN_APP_SECRET);
        // Marks this handler for WeChat Moments rather than one-to-one WeChat chats.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
    }

    public void addWeixinSso()
    {
        UMWXHandler wxHandler = new UMWXHandler(context, ShareConstants.WEIXIN_APP_ID, ShareConstants.WEIXIN_APP_SECRET);
        wxHandler.addToSocialSDK();
    }

    public void configurePlatforms()
    {
        // Limits the share panel to Sina, WeChat and WeChat Moments.
        socialService.getConfig().setPlatforms(SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    public void configureDefaultPlatforms()
    {
        socialService.getConfig().setPlatforms(SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    /**
     * The share methods only stage content on the service; nothing is posted until openShare shows
     * the panel. Each platform has two overloads, one taking a drawable resource id and one taking
     * an image URL or path.
     */
    public void shareQQ(String title, String content, int resId, String targetUrl)
    {
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setShareContent(content);
        qqShareContent.setTitle(title);
        qqShareContent.setShareImage(new UMImage(context, resId));
        qqShareContent.setTargetUrl(targetUrl);
        socialService.setShareMedia(qqShareContent);
    }

    public void shareQQ(String title, String content, String rUrlOrPath, String targetUrl)
    {
        QQShareContent qqShareContent = new QQShareContent();

        qqShareContent.setShareContent(content);
        qqShareContent.setTitle(title);
        qqShareContent.setShareImage(new UMImage(context, rUrlOrPath));
        qqShareContent.setTargetUrl(targetUrl);
        socialService.setShareMedia(qqShareContent);
    }

    public void shareQZone(String title, String content, int resId, String targetUrl)
    {
        QZoneShareContent qzone = new QZoneShareContent();
        qzone.setShareContent(content);
        qzone.setTargetUrl(targetUrl);
        qzone.setTitle(title);
        qzone.setShareImage(new UMImage(context, resId));
        socialService.setShareMedia(qzone);
    }

    public void shareQZone(String title, String content, String rUrlOrPath, String targetUrl)
    {
        QZoneShareContent qzone = new QZoneShareContent();
        qzone.setShareContent(content);
        qzone.setTargetUrl(targetUrl);
        qzone.setTitle(title);
        qzone.setShareImage(new UMImage(context, rUrlOrPath));
        socialService.setShareMedia(qzone);
    }

    public void shareSina(String content, int resId)
    {
        OauthHelper.isAuthenticated(context, SHARE_MEDIA.SINA);
        socialService.setShareContent(content);
        socialService.setShareMedia(new UMImage(context, resId));
    }

    public void shareSina(String content, String rUrlOrPath)
    {
        OauthHelper.isAuthenticated(context, SHARE_MEDIA.SINA);
        socialService.setShareContent(content);
        socialService.setShareMedia(new UMImage(context, rUrlOrPath));
    }

    public void shareWeixin(String title, String content, int resId, String targetUrl)
    {
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareContent(content);
        weixinContent.setShareImage(new UMImage(context, resId));
        weixinContent.setTitle(title);
        weixinContent.setTargetUrl(targetUrl);
        socialService.setShareMedia(weixinContent);
    }

    public void shareWeixin(String title, String content, String rUrlOrPath, String targetUrl)
    {
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareContent(content);
        weixinContent.setShareImage(new UMImage(context, rUrlOrPath));
        weixinContent.setTitle(title);
        weixinContent.setTargetUrl(targetUrl);
        socialService.setShareMedia(weixinContent);
    }

    public void shareWeixinCircle(String title, String content, int resId, String targetUrl)
    {
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(content);
        circleMedia.setTitle(title);
        circleMedia.setShareImage(new UMImage(context, resId));
        circleMedia.setTargetUrl(targetUrl);
        socialService.setShareMedia(circleMedia);
    }

    public void shareWeixinCircle(String title, String content, String rUrlOrPath, String targetUrl)
    {
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(content);
        circleMedia.setTitle(title);
        circleMedia.setShareImage(new UMImage(context, rUrlOrPath));
        circleMedia.setTargetUrl(targetUrl);
        socialService.setShareMedia(circleMedia);
    }

    /**
     * Unlike the staging methods, this opens the panel at once, with no ShareCallback attached.
     */
    public void shareSinaDirect(String content, String rUrlOrPath)
    {
        socialService.setShareContent(content);
        socialService.setShareMedia(new UMImage(context, rUrlOrPath));
        socialService.openShare((Activity)context, false);
    }

    public void openShare(final ShareCallback callback)
    {
        // 显示分享面板
        this.shareCallback = callback;
        socialService.openShare((Activity)context, new SnsPostAdapter(this));
    }

    /**
     * Starts authorization. On success AuthListenerAdapter calls fetchPlatformInfo, and the user
     * data then reaches authCallback.onAuthData.
     */
    public void doOauth(SHARE_MEDIA plat)
    {
        /** 执行授权 */
        socialService.doOauthVerify(context, plat, new AuthListenerAdapter(this));
    }

    /**
     * Forgets every platform's sign-in, so the next doOauth authorizes afresh.
     */
    public void clearAuthCache()
    {
        // Iterates over every SHARE_MEDIA constant, including platforms that were never
        // configured.
        for (SHARE_MEDIA platform : SHARE_MEDIA.values())
        {
            OauthHelper.remove(context, platform);
        }
    }

    /**
     * Called by AuthListenerAdapter after authorization; the auth bundle travels with the listener
     * so onAuthData can return it beside the user info.
     */
    void fetchPlatformInfo(SHARE_MEDIA platform, final Bundle value)
    {
        /** 获取用户名等信息 */
        socialService.getPlatformInfo(context, platform, new PlatformInfoListener(this, platform, value));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        /** SSO 授权结果回调 */
        if (socialService != null)
        {
            // Only request codes that belong to a registered sign-on handler find one; any other
            // result is ignored.
            UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode);
            if (ssoHandler != null)
            {
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
    }
}
