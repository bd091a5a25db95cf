/*
 * Login screen with three text views, for Sina Weibo, WeChat and QQ, and each click starts an
 * OAuth flow for that platform through a ShareHelper. The helper comes from
 * ShareHelper.getInstance and is configured with Sina SSO, QQ SSO and the platform list before the
 * views get their listeners. onActivityResult passes every result to the same helper.
 */
package com.eldedor.control;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.tortatix.android.lib.share.ShareHelper;

import com.eldedor.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class LoginActivity extends WMBaseActivity implements OnClickListener {
    
    private TextView weiboView;
    private TextView weixinView;
    private TextView qqView;
    private Context context;
    private ShareHelper socialHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        this.context = this;
        // The helper is stored in a field because onClick and onActivityResult both use it.
        socialHelper = ShareHelper.getInstance(context);
        // Configuring before initLoginViews ensures no click can reach doOauth on an unconfigured
        // helper.
        initSocialHelper();
        initLoginViews();
    }
    private void initSocialHelper() {
        socialHelper.configureSinaSso();
        socialHelper.addQQSso();
        socialHelper.configurePlatforms();
    }
    private void initLoginViews() {
        weiboView =  (TextView) findViewById(R.id.tv_weibo);
        weixinView = (TextView) findViewById(R.id.tv_weixin);
        qqView = (TextView) findViewById(R.id.tv_qq);
        weiboView.setOnClickListener(this);
        weixinView.setOnClickListener(this);
        qqView.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // Each id maps to one SHARE_MEDIA platform; any other id does nothing.
        switch(v.getId()) {
        case R.id.tv_weibo:
            socialHelper.doOauth(SHARE_MEDIA.SINA);
            break;
        case R.id.tv_weixin:
            socialHelper.doOauth(SHARE_MEDIA.WEIXIN);
            break;
        case R.id.tv_qq:
            socialHelper.doOauth(SHARE_MEDIA.QQ);
            break;
        default:
            break;
        }
        
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The helper gets every result after the base class, whatever the request code.
        socialHelper.onActivityResult(requestCode, resultCode, data);
    }
}
