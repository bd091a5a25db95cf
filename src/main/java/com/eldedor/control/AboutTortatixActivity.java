/*
 * Shows the about screen. The title line combines the app's version name with the saved H5
 * version, and four rows send clicks through onClick to an update check, the app market, a share
 * board or the QR code screen. The ShareHelper is created once in onCreate. It is configured
 * before shareApp adds share content, and onActivityResult passes results back to the same helper.
 * Each click also logs a tracking event through AppUtils.trackEvent.
 */
package com.eldedor.control;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.tortatix.android.lib.AppInfo;
import cn.tortatix.android.lib.share.ShareHelper;
import cn.tortatix.android.lib.utils.AppUtils;
import cn.tortatix.android.lib.utils.Logger;
import cn.tortatix.android.lib.utils.UpdateManager;

import com.eldedor.R;

/**
 * 本类实现功能：关于我们，显示基本信息、版本更新功能及二维码入口
 *
 */
public class AboutTortatixActivity extends WMBaseActivity implements OnClickListener{
    private ShareHelper shareHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_tortatix);
        // When the activity is already finishing, it returns before building views or creating the
        // share helper.
        if(isFinishing()) return;
        initViews();
        createShareHelper();
    }
    private void initViews() {
        TextView centerText = (TextView) findViewById(R.id.center_text);
        centerText.setText("关于我们");//设置title文本
        TextView title = (TextView) findViewById(R.id.wm_title);
        // The fixed prefix is followed by versionName, a hyphen and the saved H5 version; for
        // example, versionName 2.1 with H5 version 30 shows the prefix then "2.1-30".
        title.setText("悦享1天"+AppInfo.versionName+"-"+ UpdateManager.getSavedH5Version());
        findViewById(R.id.wm_version_check_view).setOnClickListener(this); //版本更新
        findViewById(R.id.wm_evaluation_view).setOnClickListener(this); //去评价
        findViewById(R.id.wm_share_to_friends).setOnClickListener(this); //分享给朋友
        findViewById(R.id.wm_down_view).setOnClickListener(this); //二维码
    }
    private void createShareHelper() {
        // The helper is bound to this activity and configured right away, so the share board is
        // ready before any click reaches shareApp.
        shareHelper = new ShareHelper(this);
        startShareHelper();
    }
    /**
     * Order kept: Sina SSO, then the WeChat handlers, then the board's platforms, before any share
     * content is set.
     */
    private void startShareHelper() {
        shareHelper.configureSinaSso();
        shareHelper.addWeixinSso();
        shareHelper.addWeixinCircleSso();
        shareHelper.configurePlatforms();
    }
    /*
     * 功能：分享本APP给朋友
     */
    private void shareApp() {
        // WeChat and WeChat Moments get the same title, description, icon and download link, while
        // Sina gets only the description with the QR code image; all content is set before
        // openShare shows the board.
        shareHelper.shareWeixin("悦享1天，悦享每一天", "「悦享一天」为中国女人与孩子打造新概念生活", R.drawable.icon, "http://www.brand.example/download");
        shareHelper.shareWeixinCircle("悦享1天，悦享每一天", "「悦享一天」为中国女人与孩子打造新概念生活", R.drawable.icon, "http://www.brand.example/download");
        shareHelper.shareSina("「悦享一天」为中国女人与孩子打造新概念生活", R.drawable.qrcode);
        // The listener holds this activity so share results can be reported back to this screen.
        shareHelper.openShare(new AboutShareListener(this));
    }
    @Override
    public void onClick(View v) {
        // Each branch runs its action and then logs its event, except the QR code branch, which
        // logs before starting ShowQrCodeActivity; ids not listed are ignored.
        switch (v.getId()) {
        case R.id.wm_version_check_view:
            checkUpdate(true);
            AppUtils.trackEvent(this, "about_check_version_btn"); //版本检测
            break;
        case R.id.wm_evaluation_view:
            openMarket();
            AppUtils.trackEvent(this, "about_go_market_btn"); //去评价
            break;
        case R.id.wm_share_to_friends:
            shareApp();
            AppUtils.trackEvent(this, "about_share_btn"); //分享给朋友
            break;
        case R.id.wm_down_view: //显示二维码
            AppUtils.trackEvent(this, "about_qrcode_download_btn");
            startActivity(new Intent(this, ShowQrCodeActivity.class));
            break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, is passed to the share helper after the base
        // class has handled it.
        shareHelper.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * 功能：启动安卓应用市场(跳转到本应用的市场页面)
     */
    private void openMarket(){
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // With no app able to handle the market scheme, startActivity throws; the catch shows a
        // toast, and the stack trace is printed only while Logger.enabled is set.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // 如果手机没有安装应用市场
            AppUtils.showToast("没有发现安卓应用市场");
            if (Logger.enabled) {
                e.printStackTrace();
            }
        }
    }
}
