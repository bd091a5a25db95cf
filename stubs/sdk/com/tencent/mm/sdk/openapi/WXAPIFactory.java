// Stand-in for the WeChat open SDK and the WeChat app's payment (neither can be had here).
// WeChat counts as installed when the device has the package com.tencent.mm (a Robolectric test
// installs it through ShadowPackageManager). sendReq(PayReq) answers unpaid: it starts the app's
// own <package>.wxapi.WXPayEntryActivity carrying a PayResp with ERR_USER_CANCEL, and handleIntent
// hands that PayResp to the handler's onResp. Only a test's own setNextPayErrCode call makes the
// next answer carry another code (ERR_OK = paid).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final String EXTRA_ERR_CODE = "_wxapi_payresp_errcode";
    private static final String EXTRA_EXT_DATA = "_wxapi_payresp_extdata";

    private static int nextPayErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;

    /** Test hook: the errCode of the next pay answer only; later answers are unpaid again. */
    public static synchronized void setNextPayErrCode(int errCode) {
        nextPayErrCode = errCode;
    }

    private static synchronized int takePayErrCode() {
        int errCode = nextPayErrCode;
        nextPayErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        return errCode;
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        // The appId and checkSignature are ignored, whereas WeChat's factory keeps the appId and,
        // when checkSignature is true, checks the WeChat app's signature.
        return new WXApi(context);
    }

    static class WXApi implements IWXAPI {
        final Context context;

        WXApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            // This only checks for null, whereas WeChat's registerApp registers the appId with the
            // installed WeChat app.
            return appId != null;
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean isWXAppSupportAPI() {
            // Any installed WeChat counts here, whereas WeChat's version checks the installed
            // app's supported API level.
            return isWXAppInstalled();
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!(req instanceof PayReq) || !isWXAppInstalled()) {
                return false;
            }
            String pkg = context.getPackageName();
            Intent intent = new Intent().setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity");
            intent.putExtra(EXTRA_ERR_CODE, takePayErrCode());
            intent.putExtra(EXTRA_EXT_DATA, ((PayReq) req).extData);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (!intent.hasExtra(EXTRA_ERR_CODE)) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
            resp.extData = intent.getStringExtra(EXTRA_EXT_DATA);
            handler.onResp(resp);
            return true;
        }
    }
}
