// Stand-in for the Umeng social SDK's WeChat callback screen. The stand-in share service answers
// shares and sign-ins itself, so nothing is relayed through here: the screen closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
