/*
 * Handles the server reply to a version check. It reads the body as a string and, on success with
 * a non-empty body, parses an UpdateInfo and hands it to UpdateManager.showUpdateDialog. Otherwise
 * it checks whether the body is valid JSON to choose which toast to show.
 */
package cn.tortatix.android.lib.utils;

import android.app.Activity;
import android.text.TextUtils;

import cn.tortatix.android.lib.api.ApiRequest;
import cn.tortatix.android.lib.api.Response;
import cn.tortatix.android.lib.api.ResponseHandler;
import cn.tortatix.android.lib.update.UpdateInfo;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

final class VersionCheckCallback extends ResponseHandler {
	final Activity hostActivity;
	final boolean showNoUpdateToast;
	
	VersionCheckCallback(Activity hostActivity, boolean showNoUpdateToast) {
		this.hostActivity = hostActivity;
		this.showNoUpdateToast = showNoUpdateToast;
	}

	@Override
	public void dispatchResponse(ApiRequest request, Response response)
	{
		// The base handler runs first; the host activity may already be finishing, which the log
		// records but does not act on.
		super.dispatchResponse(request, response);
		Logger.debug("trace", "数据返回来 ，当前activity状态： " +  hostActivity.isFinishing() );
		InputStream inputStream = response.getStream();
		// With no body stream nothing is shown at all.
		if (inputStream != null) {
			String jsonString = IoUtils.readString(inputStream);
			if (response.isSuccess() && !TextUtils.isEmpty(jsonString)) {
				UpdateInfo info = UpdateInfo.parse(jsonString);
				// If parsing gives null, no dialog or toast appears.
				if (info != null) {
					UpdateManager.showUpdateDialog(info, hostActivity, showNoUpdateToast);
				}
			} else {
				// Reached for a failed response or an empty body; only a non-empty body with the
				// toast flag shows anything: a body that parses as JSON means no update, anything
				// else shows the response's error message.
				if (!TextUtils.isEmpty(jsonString) && showNoUpdateToast) {
					try {
						new JSONObject(jsonString);
						AppUtils.showToast("当前版本是最新版本");
					} catch (JSONException e) {
						AppUtils.showToast(response.getErrorMessage());
					}
				}
			}
		}
	}
}
