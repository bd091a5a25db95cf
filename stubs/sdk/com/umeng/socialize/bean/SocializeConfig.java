// Stand-in for the Umeng social SDK's config: the share board's platforms and the SSO handlers,
// one config for the whole process as every service and handler share it.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.HashMap;
import java.util.Map;

public class SocializeConfig {
    private static final SocializeConfig CONFIG = new SocializeConfig();

    private SHARE_MEDIA[] platforms = SHARE_MEDIA.values();
    private final Map<Integer, UMSsoHandler> ssoHandlers = new HashMap<>();

    public static SocializeConfig getSocialConfig() {
        return CONFIG;
    }

    public synchronized void setPlatforms(SHARE_MEDIA... platforms) {
        this.platforms = platforms.clone();
    }

    public synchronized SHARE_MEDIA[] getPlatforms() {
        return platforms.clone();
    }

    public synchronized void setSsoHandler(UMSsoHandler handler) {
        ssoHandlers.put(handler.getRequestCode(), handler);
    }

    public synchronized UMSsoHandler getSsoHandler(int requestCode) {
        return ssoHandlers.get(requestCode);
    }
}
