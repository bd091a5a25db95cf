// Stand-in for the Umeng social SDK's share and sign-in service (no registry serves that SDK).
// openShare shows the configured platforms as a plain list and reports the chosen one to the
// listener as posted (status 200) with what was staged for it; dismissing the list reports nothing.
// doOauthVerify and getPlatformInfo answer on the main thread with the platform's uid and token,
// made on the spot (OauthHelper).
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.utils.OauthHelper;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class UMSocialService {
    private final Map<SHARE_MEDIA, UMediaObject> contents = new EnumMap<>(SHARE_MEDIA.class);
    private UMediaObject media;
    private String text;

    UMSocialService() {
    }

    public SocializeConfig getConfig() {
        return SocializeConfig.getSocialConfig();
    }

    public void setShareContent(String text) {
        this.text = text;
    }

    /** A platform's own content is kept for that platform; other media go to every platform. */
    public void setShareMedia(UMediaObject media) {
        if (media instanceof BaseShareContent) {
            contents.put(((BaseShareContent) media).platform, media);
        } else {
            this.media = media;
        }
    }

    public void openShare(Activity activity, boolean flag) {
        openShare(activity, (SocializeListeners.SnsPostListener) null);
    }

    public void openShare(Activity activity, final SocializeListeners.SnsPostListener listener) {
        final SHARE_MEDIA[] platforms = getConfig().getPlatforms();
        String[] names = new String[platforms.length];
        for (int i = 0; i < platforms.length; i++) {
            names[i] = platforms[i].toString();
        }
        new AlertDialog.Builder(activity).setItems(names, (dialog, which) -> {
            SHARE_MEDIA platform = platforms[which];
            if (listener != null) {
                listener.onStart();
                UMediaObject posted = contents.containsKey(platform) ? contents.get(platform) : media;
                listener.onComplete(platform, 200, new SocializeEntity(text, posted));
            }
        }).show();
    }

    public void doOauthVerify(Context context, final SHARE_MEDIA platform, final SocializeListeners.UMAuthListener listener) {
        listener.onStart(platform);
        final Bundle auth = OauthHelper.authorize(platform);
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(auth, platform));
    }

    public void getPlatformInfo(Context context, SHARE_MEDIA platform, final SocializeListeners.UMDataListener listener) {
        listener.onStart();
        // This authorizes on the spot when the platform has no token yet, so info comes back even
        // without an earlier doOauthVerify; Umeng's getPlatformInfo needs the platform signed in
        // first.
        Bundle auth = OauthHelper.authorize(platform);
        final Map<String, Object> info = new HashMap<>();
        for (String key : auth.keySet()) {
            info.put(key, auth.get(key));
        }
        // The name is made up from the platform in lower case plus the uid's first six characters,
        // so SINA with a uid starting a1b2c3 gives sina_a1b2c3; Umeng returns the account's own
        // screen name.
        info.put("screen_name", platform.toString().toLowerCase() + "_" + auth.getString("uid").substring(0, 6));
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(200, info));
    }
}
