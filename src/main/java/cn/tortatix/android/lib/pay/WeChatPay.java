/*
 * Wraps the WeChat SDK for payment as a lazily created singleton. The constructor creates the
 * IWXAPI with the application context and registers the app. pay turns a JSON parameter string
 * into a PayReq and sends it, isPayAvailable checks support, installation and registration, and
 * handleIntent forwards incoming WeChat intents to a caller's event handler. The string constants
 * define keys and values for reporting pay status.
 */
package cn.tortatix.android.lib.pay;

import android.content.Intent;

import cn.tortatix.android.lib.AppInfo;
import cn.tortatix.android.lib.utils.Logger;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付
 */
public class WeChatPay {

    /** 支付状态的key */
    public static final String STATUS_KEY = "pay_satus";
    public static final String SUCCESS_VALUE = "pay_success";
    public static final String CANCEL_VALUE = "pay_cancle";
    public static final String FAILED_VALUE = "pay_failed";

    /** 错误详情的key */
    public static final String RESULT_INFO_KEY = "pay_result_info";
    /** 错误码的key */
    public static final String RESULT_CODE_KEY = "pay_result_code";

    public static final String EXT_DATA_KEY = "extData";

    /** 微信支付类型标识 **/
    public static final String WEIXIN_PAY_TYPE = "weixin_pay";

    private IWXAPI api;

    private static WeChatPay instance;

    /**
     * Synchronized so concurrent first calls still create only one instance; AppInfo.context must
     * be set before the first call.
     */
    public static synchronized WeChatPay getInstance() {
        if (instance == null) {
            instance = new WeChatPay();
        }
        return instance;
    }

    private WeChatPay() {
        api = WXAPIFactory.createWXAPI(AppInfo.context, "YOUR_WECHAT_APP_ID", true);
        if(api != null) {
            registerApp();
        }
    }

    /**
     * 微信支付方法
     *
     * @param extData 支付参数( json 格式)
     */
    public void pay(String extData) throws JSONException {
        // Invalid JSON throws JSONException before anything is sent; missing fields become empty
        // strings through optString.
        JSONObject jsonData = new JSONObject(extData);
        PayReq req = new PayReq();
        req.appId = "YOUR_WECHAT_APP_ID";
        req.nonceStr = jsonData.optString("noncestr");
        req.packageValue= jsonData.optString("package");
        req.partnerId= jsonData.optString("partnerid");
        req.sign= jsonData.optString("sign");
        req.prepayId= jsonData.optString("prepayid");
        req.timeStamp = jsonData.optString("timestamp");
        // The whole original JSON string is also attached as extData alongside the parsed fields.
        req.extData = extData;
        Logger.info("info", req.appId + "," + req.nonceStr + "," + req.packageValue + "," + req.partnerId + "," + req.sign + "," + req.prepayId + "," + req.timeStamp);
        api.sendReq(req);
    }

    /**
     * 向微信注册应用信息
     */
    private boolean registerApp() {
        // Returns false without calling the SDK when createWXAPI gave no api.
        if(api != null) {
            return api.registerApp("YOUR_WECHAT_APP_ID");
        } else {
            return false;
        }
    }

    /**
     * 微信支付是否可用。
     * return 如果微信注册成功、微信版本支持API，并且安装了，则返回true
     */
    public boolean isPayAvailable(){
        // Uses non-short-circuit &, so all three calls always run and registerApp is repeated on
        // every check even when WeChat is missing.
        return isWxAppSupportApi() & isWxAppInstalled() & registerApp() ;
    }

    /**
     * 获取微信版本是否支持API
     */
    public boolean isWxAppSupportApi() {
        if(api != null) {
            return api.isWXAppSupportAPI();
        } else {
            return false;
        }
    }

    /**
     * 获取微信应用是否安装了
     */
    public boolean isWxAppInstalled() {
        if(api != null) {
            return api.isWXAppInstalled();
        } else {
            return false;
        }
    }

    public static void preload() {
    }

    public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
        api.handleIntent(intent, handler);
    }

}
