/*
 * Holds the descriptor ShareHelper uses to obtain its social service and the app credentials it
 * passes to the WeChat and QQ sign-on handlers.
 */
package cn.tortatix.android.lib.share;

public class ShareConstants
{
    public static final String UMENG_DESCRIPTOR = "com.umeng.share";
    public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    public static final String WEIXIN_APP_SECRET = "YOUR_WEIXIN_APP_SECRET";
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";
}
