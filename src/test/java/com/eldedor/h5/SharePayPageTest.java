package com.eldedor.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import cn.tortatix.android.lib.dialog.ShareDialog;
import cn.tortatix.android.lib.html5.Html5Activity;
import cn.tortatix.android.lib.html5.WebViewWrapper;
import cn.tortatix.android.lib.html5.jsonrpc.JsonRpcRouter;

import com.alipay.sdk.app.PayTask;
import com.eldedor.R;
import com.eldedor.control.MainActivity;
import com.eldedor.portal.PortalServer;
import com.eldedor.wxapi.WXPayEntryActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.utils.OauthHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A tab page's share, login and pay calls, answered through the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SharePayPageTest {
    private PortalServer portal;
    private MainActivity main;
    private WebView webView;
    private int id;

    @Before
    public void openTabs() throws Exception {
        portal = new PortalServer().start();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        webView = ((WebViewWrapper) main.findViewById(R.id.webview)).getWebView();
    }

    @After
    public void stopPortal() {
        portal.stop();
    }

    @Test
    public void shareAnswersTheChosenPlatformAndNeedsAllParams() {
        call("share", "{'link':'http://m.portal.example/p/1','imgUrl':'http://m.portal.example/1.jpg','title':'T','desc':'D'}");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        assertTrue(answer().contains("\"result\":{\"type\":\"WEIXIN\"}"));

        call("share", "{'link':'http://m.portal.example/p/1','title':'T','desc':'D'}");
        assertEquals("数据信息不完全", ShadowToast.getTextOfLatestToast());
        assertFalse(answer().contains("\"id\":\"" + id + "\""));
    }

    @Test
    public void shareDialogRowAnswersItsChannelAndCancelAnswersNoSuccess() throws Exception {
        String params = "{'title':'T','content':'C','url':'http://m.portal.example/p/1','img':'http://m.portal.example/none.jpg'}";
        call("showShareDialog", params);
        ListView rows = (ListView) shareDialog().findViewById(R.id.listView);
        rows.performItemClick(null, 1, 1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        assertTrue(answer().contains("\"result\":{\"isSuccess\":true,\"channelName\":\"微信\"}"));

        call("showShareDialog", params);
        shareDialog().findViewById(R.id.left_text_btn).performClick();
        idle();
        assertTrue(answer().contains("\"result\":{\"isSuccess\":false},\"id\":\"" + id + "\""));
    }

    @Test
    public void thirdPartyLoginAnswersTokenOpenIdAndUserInfo() {
        call("thirdPartyLogin", "{'type':'qq'}");
        String openId = OauthHelper.authorize(SHARE_MEDIA.QQ).getString("openid");
        assertTrue(answer().contains("\"openId\":\"" + openId + "\",\"type\":\"qq\""));
        assertTrue(answer().contains("\"accessToken\":\"" + OauthHelper.authorize(SHARE_MEDIA.QQ).getString("access_token") + "\""));
        assertTrue(answer().contains("\"screen_name\":\"qq_" + openId.substring(0, 6) + "\""));
    }

    @Test
    public void cancelledSignInReachesItsSsoHandler() {
        call("thirdPartyLogin", "{'type':'weibo'}");
        Intent sso = new Intent("com.sina.weibo.sso");
        main.startActivityForResult(sso, UMSsoHandler.REQUEST_CODE);
        Intent cancelled = new Intent();
        shadowOf(main).receiveResult(sso, Activity.RESULT_CANCELED, cancelled);
        assertSame(cancelled, SocializeConfig.getSocialConfig().getSsoHandler(UMSsoHandler.REQUEST_CODE).result);
    }

    @Test
    public void performResultAnswersItsCallback() {
        ((WMJsonRpcServer) ((WebViewWrapper) main.findViewById(R.id.webview)).getRpcServer()).performResult("7", "done");
        idle();
        assertTrue(answer().contains("\"result\":\"done\",\"id\":\"7\""));
    }

    @Test
    public void alipayAnswersCancelledUnlessPaid() throws Exception {
        String pay = "{'gateway':{'code':'alipay'},'param':{'request':'partner=2088&out_trade_no=1','sign':'s+g/='}}";
        call("pay", pay);
        awaitAnswer();
        assertTrue(answer().contains("\"error\":{\"code\":-32005,\"message\":\"交易已经取消。\""));

        PayTask.setNextResultStatus("9000");
        call("pay", pay);
        awaitAnswer();
        assertTrue(answer().contains("\"result\":{\"status\":\"ok\"}"));
    }

    @Test
    public void weChatPayFromTabPageIsAnsweredThroughPayEntry() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
        call("pay", "{'gateway':{'code':'weixin'},'param':{'prepayid':'wx1','noncestr':'n','package':'Sign=WXPay','partnerid':'p','timestamp':'1','sign':'s'}}");

        Intent fromWeChat = shadowOf(app).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), fromWeChat.getComponent().getClassName());
        Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat).setup();
        idle();
        assertTrue(answer().contains("\"error\":{\"code\":-32005,\"message\":\"操作已经取消。\""));
    }

    @Test
    public void payResultReceiversAreNotExported() {
        Robolectric.buildActivity(Html5Activity.class).setup();
        int found = 0;
        for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (receiver.intentFilter.hasAction("weixin_pay")) {
                assertTrue((receiver.flags & Context.RECEIVER_NOT_EXPORTED) != 0);
                found++;
            }
        }
        assertEquals(2, found);
    }

    private void call(String method, String params) {
        JsonRpcRouter.GJNativeAPI api = (JsonRpcRouter.GJNativeAPI) shadowOf(webView).getJavascriptInterface("GJNativeAPI");
        api.send("{'jsonrpc':'2.0','method':'" + method + "','params':" + params + ",'id':'" + (++id) + "'}");
        idle();
    }

    private String answer() {
        return shadowOf(webView).getLastLoadedUrl();
    }

    /** Waits for the answer to the last call, which comes from another thread. */
    private void awaitAnswer() throws InterruptedException {
        for (int i = 0; i < 100 && !answer().contains("\"id\":\"" + id + "\""); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    /** Waits for the share dialog of the last call, shown once its thumbnail is loaded. */
    private Dialog shareDialog() throws InterruptedException {
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing()); i++) {
            Thread.sleep(50);
            idle();
        }
        return ShadowDialog.getLatestDialog();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
