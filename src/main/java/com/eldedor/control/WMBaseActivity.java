/*
 * Base activity for this package: holds the progress dialog used by update checks and provides
 * checkUpdate, which sends a version request with the saved H5 version and hands the response to
 * UpdateCheckCallback.
 */
package com.eldedor.control;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.tortatix.android.lib.api.ApiClient;
import cn.tortatix.android.lib.api.NetworkChecker;
import cn.tortatix.android.lib.dialog.DialogFactory;
import cn.tortatix.android.lib.dialog.DialogFactory.DialogBuilder;
import cn.tortatix.android.lib.common.BaseActivity;
import cn.tortatix.android.lib.utils.AppUtils;
import cn.tortatix.android.lib.utils.UpdateManager;

public class WMBaseActivity extends BaseActivity
{
    /**
     * 公用
     */
    public static final String EXTRA_OPEN_ANIM_IN = "extra_open_anim_in";
    public static final String EXTRA_OPEN_ANIM_OUT = "extra_open_anim_out";
    public static final String EXTRA_CLOSE_ANIM_IN = "extra_close_anim_in";
    public static final String EXTRA_CLOSE_ANIM_OUT = "extra_close_anim_out";
    public static Toast toast;
    /**
     * Package-private so UpdateCheckCallback can dismiss it; stays null unless checkUpdate showed
     * progress.
     */
    Dialog progressDialog = null;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (isFinishing())
        {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected void checkUpdate(boolean needShowProgress)
    {
        // Being offline only blocks the request when progress was requested; a quiet check with no
        // network still calls requestVersion.
        if (!NetworkChecker.isNetworkAvailable() && needShowProgress)
        {
            AppUtils.showToast("请检查网络配置");
        }
        else
        {
            if (needShowProgress)
            {
                // Shown before the request is sent, so UpdateCheckCallback can dismiss it when the
                // response arrives.
                progressDialog = new DialogBuilder(this).setType(DialogFactory.TYPE_PROGRESS).setTitle("提示").setMessage("正在检查更新").create();
                progressDialog.show();
            }

            ApiClient.requestVersion(UpdateManager.getSavedH5Version(), new UpdateCheckCallback(this, needShowProgress));
        }
    }
}
