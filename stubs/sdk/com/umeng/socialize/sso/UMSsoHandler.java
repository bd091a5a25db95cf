// Stand-in for the Umeng social SDK's SSO handlers: a platform's sign-in whose result comes back
// as an activity result, which the app forwards (request code 5668) to authorizeCallBack.
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;

public class UMSsoHandler {
    public static final int REQUEST_CODE = 5668;

    /** The last activity result this handler took. */
    public int resultCode;
    public Intent result;

    /**
     * All handlers share this code, so each registration replaces the last; Umeng's codes differ.
     */
    public int getRequestCode() {
        return REQUEST_CODE;
    }

    public void addToSocialSDK() {
        SocializeConfig.getSocialConfig().setSsoHandler(this);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.result = data;
    }
}
