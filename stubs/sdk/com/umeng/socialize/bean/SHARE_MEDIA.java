// Stand-in for the Umeng social SDK's platform enum (the SDK is not served by any registry).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Five of Umeng's many platforms; others such as SMS and EMAIL are absent.
     */
    SINA, WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
}
