// Stand-in for the Alipay SDK's PayTask (the served SDK has no pay(String)). It answers unpaid,
// "resultStatus={6001}" (cancelled by the user); only a test's own setNextResultStatus call makes
// the next answer carry another status (9000 = paid, 4000 = failed).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static String nextResultStatus = "6001";

    /** Test hook: the resultStatus of the next pay answer only; later answers are unpaid again. */
    public static synchronized void setNextResultStatus(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    private static synchronized String takeResultStatus() {
        String resultStatus = nextResultStatus;
        nextResultStatus = "6001";
        return resultStatus;
    }

    /**
     * The activity is ignored and pay returns at once, whereas Alipay's pay shows its payment
     * screen and blocks until the payer finishes.
     */
    public PayTask(Activity activity) {
    }

    /** Pays the signed order; the answer is "resultStatus={..};memo={};result={..}". */
    public String pay(String orderInfo) {
        String resultStatus = takeResultStatus();
        String result = "9000".equals(resultStatus) ? orderInfo + "&success=\"true\"" : "";
        return "resultStatus={" + resultStatus + "};memo={};result={" + result + "}";
    }
}
