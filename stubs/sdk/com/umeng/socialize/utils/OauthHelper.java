// Stand-in for the Umeng social SDK's OauthHelper: the platforms signed in during this process,
// each with a uid and token made on the spot the first time the platform is authorized.
package com.umeng.socialize.utils;

import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

public class OauthHelper {
    /**
     * Kept in memory only, so sign-ins end with the process; Umeng's OauthHelper keeps tokens in
     * the app's preferences.
     */
    private static final Map<SHARE_MEDIA, Bundle> AUTHORIZED = new EnumMap<>(SHARE_MEDIA.class);

    public static synchronized boolean isAuthenticated(Context context, SHARE_MEDIA platform) {
        return AUTHORIZED.containsKey(platform);
    }

    public static synchronized void remove(Context context, SHARE_MEDIA platform) {
        AUTHORIZED.remove(platform);
    }

    /** The platform's authorization (uid, openid, access_token), made when it has none. */
    public static synchronized Bundle authorize(SHARE_MEDIA platform) {
        Bundle auth = AUTHORIZED.get(platform);
        if (auth == null) {
            String uid = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            auth = new Bundle();
            auth.putString("uid", uid);
            auth.putString("openid", uid);
            auth.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
            AUTHORIZED.put(platform, auth);
        }
        return new Bundle(auth);
    }
}
