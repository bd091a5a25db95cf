/*
 * Sends events from the native side to the web page as JSON-RPC calls through the inherited
 * router. Most events are one-way: the request has no id and goes straight to router.sendRequest.
 * Only goBack sets an id and a BackCallback and goes through handleRequest, so the page's reply
 * decides whether the activity closes. Payloads are built in JSONObjects whose put failures are
 * swallowed, so a partly built payload can still be sent.
 */
package cn.tortatix.android.lib.html5.jsonrpc;

import android.text.TextUtils;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeEventDispatcher extends RpcChannel {

    public void goBack() {
        JsonRpcRequest request = new JsonRpcRequest();
        request.method = "back";
        // Unlike the other events, this one carries an id, so the page is expected to reply and
        // BackCallback acts on that reply.
        request.id = nextRequestId();
        request.callback = new BackCallback(this);
        handleRequest(request);
    }

    public void sendSearch(String keyword) {
        JSONObject callingData = new JSONObject();
        try {
            callingData.put("keyword", keyword);
        } catch (Exception e) {
        }

        JsonRpcRequest request = new JsonRpcRequest();
        request.method = "search";
        request.params = callingData;
        router.sendRequest(request);
    }

    public void sendShare() {
        JsonRpcRequest request = new JsonRpcRequest();
        request.method = "share";
        router.sendRequest(request);
    }

    /**
     * Passes data unchanged as params; null data sends the call without params.
     */
    public void sendHeaderRightBtnClick(JSONObject data) {
        JsonRpcRequest request = new JsonRpcRequest();
        request.method = "headerRightBtnClick";
        request.params = data;
        router.sendRequest(request);
    }

    /**
     * The payload fields depend on action. updateMeters sends play_id if it is non-null, otherwise
     * record_id, plus level. playProgress sends current, total and play_id. uploadProgress sends
     * current and record_id. playEnd sends play_id. recordEnd sends record_id and length. Any
     * other action sends only the action name, and arguments that an action does not use are
     * ignored.
     */
    public void sendVoice(final String action, final String level, final double current, final long total, final String play_id, final String record_id, final long length) {
        // {"play_id" : "xxx", "level": "XX"}
        // {"play_id" : "xxx", "current": xxx, "total": xxx}
        // {"record_id" : "xxx", "current": xxx}
        // {}

        JSONObject data = new JSONObject();
        try {
            data.put("action", action);

            // TextUtils.equals accepts a null action, which then matches no branch.
            if (TextUtils.equals(action, "updateMeters")) {
                if (play_id != null) {
                    data.put("play_id", play_id);
                } else if (record_id != null) {
                    data.put("record_id", record_id);
                }
                data.put("level", level);
            } else if (TextUtils.equals(action, "playProgress")) {
                data.put("current", current);
                data.put("total", total);
                data.put("play_id", play_id);
            } else if (TextUtils.equals(action, "uploadProgress")) {
                data.put("current", current);
                data.put("record_id", record_id);
            } else if (TextUtils.equals(action, "playEnd")) {
                data.put("play_id", play_id);
            } else if (TextUtils.equals(action, "recordEnd")) {
                data.put("record_id", record_id);
                data.put("length", length);
            }
        } catch (Exception e) {
        }

        JsonRpcRequest request = new JsonRpcRequest();
        request.method = "voice";
        request.params = data;
        router.sendRequest(request);
    }

    /**
     * paths must be non-null, because Arrays.asList is applied to it directly and only
     * JSONException is caught.
     */
    public void chooseImage(String[] paths) {
        try {
            JsonRpcRequest request = new JsonRpcRequest();
            request.method = "chooseImage";
            JSONObject object = new JSONObject();
            object.put("source", "album |camera");
            object.put("localIds", new JSONArray(Arrays.asList(paths)));
            request.params = object;
            router.sendRequest(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
