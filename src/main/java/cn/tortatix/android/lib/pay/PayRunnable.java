/*
 * Runs the Alipay SDK call on the thread AlipayPayer.pay starts and posts the result to the
 * owner's handler.
 */
package cn.tortatix.android.lib.pay;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

class PayRunnable implements Runnable {
	final AlipayPayer owner;
	final String orderInfo;
    PayRunnable(AlipayPayer owner, String orderInfo) {
		super();
		this.owner = owner;
		this.orderInfo = orderInfo;
	}
	@Override
    public void run() {
        // 构造PayTask 对象
        final PayTask alipay = new PayTask((Activity)owner.context);
        if(alipay != null){
            // 调用支付接口，获取支付结果
            final String result = alipay.pay(orderInfo);
			final Message msg = new Message();
			msg.what = AlipayPayer.SDK_PAY_FLAG;
			msg.obj = result;
			owner.handler.sendMessage(msg);
        }
    }
}
