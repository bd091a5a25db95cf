package com.eldedor.control;

import cn.tortatix.android.lib.share.ShareHelper;
import cn.tortatix.android.lib.utils.AppUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

/**
 * Share callback for AboutTortatixActivity. Only status 200 counts as success and gets a toast, and
 * other codes stay silent.
 */
class AboutShareListener implements ShareHelper.ShareCallback {
    final AboutTortatixActivity activity;

    AboutShareListener(AboutTortatixActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onShareStart() {

    }

    @Override
    public void onShareComplete(SHARE_MEDIA share_media, int status, SocializeEntity socializeEntity) {
        if (status == 200) {
            AppUtils.showToast("分享成功");
        }
    }
}
