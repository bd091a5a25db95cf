/*
 * Handles the cancel button of the forced-update dialog that UpdateManager builds: it records the
 * cancel event and then finishes the activity that showed the dialog.
 */
package cn.tortatix.android.lib.utils;

import android.app.Activity;
import android.view.View;

import cn.tortatix.android.lib.AppInfo;

final class ForceUpdateCancelListener implements View.OnClickListener {
	final Activity activity;

	ForceUpdateCancelListener(Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		// trackEvent
		AppUtils.trackEvent(AppInfo.context, "app_force_update_cancel");
		activity.finish();
	}
}
