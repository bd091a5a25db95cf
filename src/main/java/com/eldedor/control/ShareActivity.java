/*
 * Screen that wires share and pay actions: onCreate gets the ShareHelper instance, registers
 * WeChat, WeChat Moments and Sina targets, then binds click handlers. Tapping tv_share sets
 * content for each target and opens sharing with a ShareListener, while btn_wx_pay starts a WeChat
 * payment when one is available. onActivityResult forwards every result to ShareHelper after the
 * base class.
 */
package com.eldedor.control;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.tortatix.android.lib.pay.AlipayPayer;
import cn.tortatix.android.lib.pay.WeChatPay;
import cn.tortatix.android.lib.share.ShareHelper;

import com.eldedor.R;

import org.json.JSONException;

public class ShareActivity extends WMBaseActivity implements View.OnClickListener
{
    public static final String PARTNER_ID = "YOUR_PARTNER_ID";
    public static final String CONTACT_EMAIL = "seller@mail.example";

    private ShareHelper shareHelper;
    private AlipayPayer payHelper;
    /**
     * Package-private so ShareListener can build toasts from it.
     */
    Context context;
    private TextView payTypeView;
    private Button payButton;
    /**
     * Shown in payTypeName when the views are set up.
     */
    private String payTypeText = "支付宝";
    private String orderTitle = "Lollipop订单";
    private String goodsTitle = "KOSE/高丝美白胶原蛋白保湿紧致眼膜22片";
    private String amount = "79";
    private String notifyUrl = "http://notify.msp.hk/notify.htm";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_share);
        context = this;
        shareHelper = ShareHelper.getInstance(context);
        // Targets are registered before initViews makes the share button clickable.
        initShareSdk();
        initViews();
    }

    private void initShareSdk()
    {
        shareHelper.addWeixinSso();
        shareHelper.addWeixinCircleSso();
        shareHelper.configureSinaSso();
    }

    private void initViews() {
        ((TextView)findViewById(R.id.tv_share)).setOnClickListener(this);
        payTypeView = (TextView) findViewById(R.id.payTypeName);
        payButton = (Button) findViewById(R.id.btn_pay);
        payButton.setOnClickListener(this);
        findViewById(R.id.btn_wx_pay).setOnClickListener(this);
        payTypeView.setText(payTypeText);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_share:
                // Content for all three targets is set first, then openShare starts sharing with a
                // ShareListener that reports start and success.
                shareHelper.shareWeixin("微信分享的标题", "微信分享的内容", R.drawable.icon, "www.shop.example");
                shareHelper.shareWeixinCircle("朋友圈分享的标题", "朋友圈分享的内容", R.drawable.icon, "www.shop.example");
                shareHelper.shareSina("新浪微博分享的内容", R.drawable.icon);

                shareHelper.openShare(new ShareListener(this));
                break;
            case R.id.btn_wx_pay:
                WeChatPay weChatPay = WeChatPay.getInstance();
                // Payment is attempted only when isPayAvailable reports true; a JSONException from
                // pay is printed and the click ends there.
                if (weChatPay.isPayAvailable()) {
                    try {
                        weChatPay.pay("");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (!weChatPay.isWxAppInstalled()) {
                    } else if (!weChatPay.isWxAppSupportApi()) {
                    }
                }
                break;
        }
    }

    /**
     * The base handler runs first, then ShareHelper receives the same request code, result code
     * and data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        shareHelper.onActivityResult(requestCode, resultCode, data);
    }
}
