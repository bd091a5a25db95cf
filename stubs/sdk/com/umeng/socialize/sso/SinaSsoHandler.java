// Stand-in for the Umeng social SDK's Sina Weibo SSO handler.
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
}
