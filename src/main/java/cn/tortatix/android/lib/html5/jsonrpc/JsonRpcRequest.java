/*
 * Models a JSON-RPC call and serializes it to a JSON string.
 */
package cn.tortatix.android.lib.html5.jsonrpc;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonRpcRequest {

    public static final String VERSION = "2.0";

    public String jsonrpc = VERSION;
    public String method;
    public JSONObject params;
    public String id;

    /**
     * toJsonString never writes this field, so it stays on the native side.
     */
    public ResponseCallback callback;

    public String toJsonString() {
        JSONObject object = new JSONObject();

        try {
            object.put("jsonrpc", jsonrpc);
            object.put("method", method);

            if (params != null) {
                object.put("params", params);
            }

            // A null or empty id is left out, which makes the call a notification that expects no
            // reply.
            if (!TextUtils.isEmpty(id)) {
                object.put("id", id);
            }

        } catch (JSONException e) {
            // ignore
        }

        // If a put failed, the fields added so far are still returned.
        return object.toString();
    }

}
