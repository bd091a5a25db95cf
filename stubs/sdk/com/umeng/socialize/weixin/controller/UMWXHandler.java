// Stand-in for the Umeng social SDK's WeChat handler (friend, or moments with setToCircle(true)).
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
    public boolean toCircle;

    /**
     * The arguments are ignored, whereas Umeng's handler registers the app id with WeChat.
     */
    public UMWXHandler(Context context, String appId, String appSecret) {
    }

    public void setToCircle(boolean toCircle) {
        this.toCircle = toCircle;
    }
}
