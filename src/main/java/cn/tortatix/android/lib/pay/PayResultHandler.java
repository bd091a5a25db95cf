/*
 * Handles the Alipay result on the looper of the thread that created the owning AlipayPayer, which
 * that thread must have.
 */
package cn.tortatix.android.lib.pay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.tortatix.android.lib.utils.Logger;

class PayResultHandler extends Handler {
	final AlipayPayer owner;
	PayResultHandler(AlipayPayer owner) {
		super();
		this.owner = owner;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case AlipayPayer.SDK_PAY_FLAG: {
				String resultInfo = (String) msg.obj;
				// 同步返回需要验证的信息
				if (!TextUtils.isEmpty(resultInfo)) {
					Logger.info("main", "支付完成！");
					// The result is split on semicolons, so resultStatus={abc};memo={} yields two
					// entries, and only the entry starting with resultStatus is parsed; if several
					// match, the last wins.
					String[] reses = resultInfo.split(";");
					String resultStatus = null;
					for(String res : reses){
						if(res.startsWith("resultStatus")){
							resultStatus = owner.parseField(res, "resultStatus");
                        }
                    }

					if (owner.callback != null && !TextUtils.isEmpty(resultStatus)) {
                        owner.callback.onResult(resultStatus);
                    }
                }
                break;
            }
            default:
                break;
        }
    }
}
