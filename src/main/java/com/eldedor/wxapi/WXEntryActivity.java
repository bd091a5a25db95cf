/*
 * Handles WeChat callbacks entirely through the inherited WXCallbackActivity and adds nothing to
 * it.
 */
package com.eldedor.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
