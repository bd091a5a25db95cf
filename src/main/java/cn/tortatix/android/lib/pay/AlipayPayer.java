/*
 * Starts an Alipay payment from a JSON order and reports its result status. pay builds the signed
 * order string and runs the SDK call on a new thread through PayRunnable, which posts the raw
 * result to handler. PayResultHandler then extracts resultStatus with parseField and passes it to
 * callback, so setCallback must come before the result arrives.
 */
package cn.tortatix.android.lib.pay;

import android.content.Context;
import android.os.Handler;

import cn.tortatix.android.lib.utils.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class AlipayPayer {
    static final int SDK_PAY_FLAG = 1;
    private static AlipayPayer instance;

	Handler handler = new PayResultHandler(this);
    PayCallback callback;

	Context context;

    public void setCallback(PayCallback callback) {
        this.callback = callback;
    }

    public AlipayPayer(Context context) {
        super();
		this.context = context;
    }

    public void pay(JSONObject jo) {
        final String info;
        final JSONObject param = jo.optJSONObject("param");
        String request = param.optString("request");

        //拼接签名时需要做utf-8编码的字段
        String toEncodeString = param.optString("sign");

        Logger.info("main", "sign=" + toEncodeString);
        Logger.info("main", "request=" + request);
        try {
            toEncodeString = URLEncoder.encode(toEncodeString, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // For example, request a=1 and sign x+y give a=1&sign="x%2By"&sign_type="RSA".
        info = request + "&sign=\"" + toEncodeString + "\"&sign_type=\"RSA\"";
        Logger.info("main", "payInfo=" + info);

        final PayRunnable payRunnable = new PayRunnable(this, info);
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 取出形如 key={value} 的字段中的 value
     * @param str 字段
     * @param key 字段名
     * @return 大括号中的值
     */
    final String parseField(String str, String key){
        // For resultStatus={abc}, the prefix resultStatus={ has length 14 at index 0, so the value
        // runs from 14 to the last closing brace at 17, giving abc.
        String k = key + "={";
        int index = str.indexOf(k);
        return str.substring(k.length() + index, str.lastIndexOf("}"));
    }

    /**
	 * 接口回调
	 */
    public interface PayCallback {
        void onResult(String resultStatus);
    }
}
