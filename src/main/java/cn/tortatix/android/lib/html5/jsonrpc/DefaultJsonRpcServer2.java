package cn.tortatix.android.lib.html5.jsonrpc;

import android.app.Activity;

import cn.tortatix.android.lib.utils.Callbacks;

import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultJsonRpcServer2 implements JsonRpcCallHandler {
    protected HostCallback mHostActivity;

    public Activity mActivity;
    public JsonRpcRouter mRpcRouter;
    protected Callbacks.StringCallback listener;// 切换到当前tab

    public DefaultJsonRpcServer2() {
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public void setOnSelectTabCurrentListener(Callbacks.StringCallback listener) {
        this.listener = listener;
    }

    public void setJsonRpcRouter(JsonRpcRouter router) {
        mRpcRouter = router;
    }

    public void setHostActivity(HostCallback hostActivity) {
        this.mHostActivity = hostActivity;
    }

    @Override
    public JsonRpcResponse onReceiveCall(JsonRpcRequest request) throws JsonRpcException {
        Method method = null;
        try {
            method = getClass().getMethod(request.method, JsonRpcRequest.class);
            Class<?> returnType = method.getReturnType();
            if (returnType != JSONObject.class) {
                throw new JsonRpcException(JsonRpcError.METHOD_NOT_FOUND);
            }
        } catch (Exception e) {
            throw new JsonRpcException(JsonRpcError.METHOD_NOT_FOUND);
        }

        if (request.params == null) {
            request.params = new JSONObject();
        }
        if (!(request.params instanceof JSONObject)) {
            throw new JsonRpcException(JsonRpcError.INVALID_PARAMS);
        }

        JSONObject returnValue = null;
        JsonRpcResponse response = null;

        try {
            Object o = method.invoke(this, request);
            returnValue = o != null ? (JSONObject) o : null;
        } catch (Exception e) {
            Throwable t = e.getCause();
            if (t instanceof JSONException) {
                throw new JsonRpcException(JsonRpcError.INVALID_PARAMS);
            } else {
                throw new JsonRpcException(JsonRpcError.INTERNAL_ERROR);
            }
        }

        if (returnValue != null) {
            if (returnValue.has("is_error")) {
                returnValue.remove("is_error");
                response = new JsonRpcResponse(request);
                JsonRpcError error = new JsonRpcError();
                error.code = returnValue.optInt("code");
                error.message = returnValue.optString("message");
                error.data = returnValue.optJSONObject("data");
                response.error = error;
            } else {
                response = new JsonRpcResponse(request);
                response.result = returnValue;
            }
        }

        return response;
    }

    @Override
    public void writeResponse(JsonRpcResponse response) {
        mRpcRouter.sendResponse(response);
    }

    public interface HostCallback {
        void onUrlOpen(String url);

        void onNativeCall(String keyword, String type, String shareResult, JSONObject result);

        void onImagesSelected(final ArrayList<String> images);
    }
}
