/*
 * Share callback for ShareActivity that shows toasts when sharing starts and, for status 200 only,
 * a toast naming the target that succeeded; other statuses stay silent.
 */
package com.eldedor.control;

import android.widget.Toast;

import cn.tortatix.android.lib.share.ShareHelper;
import cn.tortatix.android.lib.utils.AppUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

class ShareListener implements ShareHelper.ShareCallback {
    final ShareActivity activity;

    ShareListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShareStart() {
        // Two toasts are shown at start: one built from the activity's context and one through
        // AppUtils.
        Toast.makeText(this.activity.context, "友盟分享开始", Toast.LENGTH_SHORT).show();
        AppUtils.showToast("友盟分享开始");
    }

    /**
     * Only status 200 is reported as success. share_media must not be null.
     */
    @Override
    public void onShareComplete(SHARE_MEDIA share_media, int status, SocializeEntity socializeEntity) {
        if (status == 200) {
            AppUtils.showToast(share_media.toString() + "友盟分享成功");
        }
    }
}
