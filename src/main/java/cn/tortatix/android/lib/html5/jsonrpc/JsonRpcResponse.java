/*
 * Represents a JSON-RPC reply and builds its wire form. The request constructor copies the version
 * and id so the reply matches its call. A null request leaves the version at 2.0 and the id null.
 */
package cn.tortatix.android.lib.html5.jsonrpc;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonRpcResponse {

    public String version = JsonRpcRequest.VERSION;
    public JSONObject result;
    public String stringResult;
    public JsonRpcError error;
    public String id;

    public JsonRpcResponse() {
    }

    public JsonRpcResponse(JsonRpcRequest request) {
        if (request != null) {
            version = request.jsonrpc;
            id = request.id;
        }
    }

    public String toJsonString() {
        JSONObject object = new JSONObject();

        try {
            object.put("jsonrpc", version);

            // Only one of result, stringResult or error is written, in that order of priority, and
            // an empty stringResult counts as absent. With none of them set, only jsonrpc and id
            // are written.
            if (result != null) {
                object.put("result", result);
            } else if (!TextUtils.isEmpty(stringResult)) {
                object.put("result", stringResult);
            } else if (error != null) {
                JSONObject e = new JSONObject();
                e.put("code", error.code);
                // A null message is filled from the code; for example, code -32601 gives "Method
                // not found".
                e.put("message", error.message != null ? error.message : JsonRpcError.getErrorMessage(error.code));
                e.put("data", error.data);
                object.put("error", e);
            }

            object.put("id", id);
        } catch (JSONException e) {
            // ignore
        }

        return object.toString();
    }
}
