package cn.tortatix.android.lib.html5;

import android.view.View;

import org.json.JSONObject;

/**
 * When clicked, it reports a header right-button click through the activity's rpcClient, sending
 * the JSONObject it was constructed with.
 */
class JsonButtonClickListener implements View.OnClickListener {
    final Html5Activity activity;
    final JSONObject json;

    JsonButtonClickListener(Html5Activity activity, JSONObject json) {
        this.activity = activity;
        this.json = json;
    }

    @Override
    public void onClick(View v) {
        this.activity.rpcClient.sendHeaderRightBtnClick(this.json);
    }
}
