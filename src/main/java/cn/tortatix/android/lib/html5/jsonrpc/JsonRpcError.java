/*
 * Holds the error object of a JSON-RPC response and maps error codes to default messages.
 */
package cn.tortatix.android.lib.html5.jsonrpc;

import org.json.JSONObject;

public class JsonRpcError {

    /**
     * These five are the codes reserved by the JSON-RPC 2.0 specification.
     */
    public static final int PARSE_ERROR = -32700;
    public static final int INVALID_REQUEST = -32600;
    public static final int METHOD_NOT_FOUND = -32601;
    public static final int INVALID_PARAMS = -32602;
    public static final int INTERNAL_ERROR = -32603;

    public int code;
    /**
     * When message is null, JsonRpcResponse fills it from getErrorMessage(code) at serialization
     * time.
     */
    public String message;
    public JSONObject data;

    /**
     * Any code outside the five constants, such as the -32004 and -32005 set elsewhere, falls to
     * the default and yields "Server error".
     */
    public static String getErrorMessage(int errorCode) {
        String message;
        switch (errorCode) {
            case PARSE_ERROR:
                message = "Parse error";
                break;
            case INVALID_REQUEST:
                message = "Invalid Request";
                break;
            case METHOD_NOT_FOUND:
                message = "Method not found";
                break;
            case INVALID_PARAMS:
                message = "Invalid params";
                break;
            case INTERNAL_ERROR:
                message = "Internal error";
                break;
            default:
                message = "Server error";
                break;
        }
        return message;
    }
}
