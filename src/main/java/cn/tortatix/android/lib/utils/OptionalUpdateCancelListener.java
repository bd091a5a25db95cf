/*
 * Handles the later button of the optional-update dialog: it only records the cancel event and
 * does nothing else.
 */
package cn.tortatix.android.lib.utils;

import android.view.View;

import cn.tortatix.android.lib.AppInfo;

final class OptionalUpdateCancelListener implements View.OnClickListener {
	OptionalUpdateCancelListener()
	{
	}
	@Override
	public void onClick(View v)
	{
		//trackEvent
		AppUtils.trackEvent(AppInfo.context, "app_option_update_cancel");
	}
}
