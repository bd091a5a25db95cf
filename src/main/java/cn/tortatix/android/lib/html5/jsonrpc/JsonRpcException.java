/*
 * Carries a JSON-RPC error code as a checked exception. Its message comes from
 * JsonRpcError.getErrorMessage, so unknown codes read "Server error".
 */
package cn.tortatix.android.lib.html5.jsonrpc;

public class JsonRpcException extends Exception {
    private static final long serialVersionUID = 1932289676521177227L;

    private int errorCode = 0;

    public JsonRpcException(int errorCode) {
        super(JsonRpcError.getErrorMessage(errorCode));
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
