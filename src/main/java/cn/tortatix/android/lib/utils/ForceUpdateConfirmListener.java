/*
 * Handles the confirm button of the forced-update dialog: it records the event, opens the update
 * URL with an ACTION_VIEW intent and finishes the host activity.
 */
package cn.tortatix.android.lib.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.tortatix.android.lib.AppInfo;
import cn.tortatix.android.lib.update.UpdateInfo;

final class ForceUpdateConfirmListener implements View.OnClickListener {
	final UpdateInfo updateInfo;
	final Activity activity;

	ForceUpdateConfirmListener(UpdateInfo updateInfo, Activity activity)
	{
		this.updateInfo = updateInfo;
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		// Any exception, for example when no activity can handle the view intent, is caught and
		// only a failure toast is shown; finish is then skipped, so the activity stays open.
		try {
			// trackEvent
			AppUtils.trackEvent(AppInfo.context, "app_force_update_ok");
			//打开浏览器进行更新
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateInfo.url));
			activity.startActivity(intent);
			activity.finish();
		}
		catch (Exception e) {
			AppUtils.showToast("更新失败");
		}
	}
}
