/*
 * Receives WeChat Pay results. onCreate hands the launching intent to the WeChatPay singleton with
 * this activity as its event handler, then finishes. onResp turns a pay response into a broadcast
 * for this app and finishes again after sending it.
 */
package com.eldedor.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import cn.tortatix.android.lib.common.BaseActivity;
import cn.tortatix.android.lib.pay.WeChatPay;
import cn.tortatix.android.lib.utils.Logger;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    public final static String LOG_TAG = "WeiXinPay";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent intent = getIntent();
        Logger.error(LOG_TAG, "WXEntryActivity oncreate log");
        if (intent != null) {
            WeChatPay wxPay = WeChatPay.getInstance();
            if (wxPay != null) {
                wxPay.handleIntent(intent, this);
            }
        }
        this.finish();
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses are handled; other response types send no broadcast and do not finish
        // the activity here.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Logger.error(LOG_TAG, "resp.getType()  type right");
            Intent intent = new Intent();
            intent.setAction("weixin_pay");
            // setPackage keeps the broadcast inside this app. Receivers must match the action
            // weixin_pay and read the extras pay_satus, spelled that way, and pay_result_info.
            intent.setPackage(getPackageName());
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    intent.putExtra("pay_satus", "pay_success");
                    // The cast relies on the pay-type check above. Only on success is
                    // pay_result_info taken from extData; every other case puts a fixed message.
                    PayResp mResp = (PayResp) resp;
                    intent.putExtra("pay_result_info", mResp.extData);
                    WeChatPay.preload();
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    intent.putExtra("pay_satus", "pay_failed");
                    intent.putExtra("pay_result_info", "\u652f\u4ed8\u5931\u8d25\u3002");
                    break;
                // A user cancel gets its own status value, pay_cancle; communication errors and
                // all other codes report pay_failed.
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Logger.error(LOG_TAG, "weixin pay result cancle :" + resp.errStr);
                    intent.putExtra("pay_satus", "pay_cancle");
                    intent.putExtra("pay_result_info", "\u64cd\u4f5c\u5df2\u7ecf\u53d6\u6d88\u3002");
                    break;
                default:
                    Logger.error(LOG_TAG, "weixin pay result default error:" + resp.errStr);
                    intent.putExtra("pay_satus", "pay_failed");
                    intent.putExtra("pay_result_info", "\u4ea4\u6613\u5df2\u53d6\u6d88\u3002");
                    break;

            }
            Logger.error(LOG_TAG, "onResp\u53d1\u5e7f\u64ad\u4e4b\u524d");
            sendBroadcast(intent);
            Logger.error(LOG_TAG, "onResp\u53d1\u5e7f\u64ad\u4e4b\u540e");
            this.finish();
        }
    }

}
