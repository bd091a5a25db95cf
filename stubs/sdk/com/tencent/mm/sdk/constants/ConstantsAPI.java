// Stand-in for the WeChat open SDK's command types (no registry serves the com.tencent.mm.sdk SDK).
package com.tencent.mm.sdk.constants;

public final class ConstantsAPI {
    public static final int COMMAND_PAY_BY_WX = 5;
}
