// Stand-in for the WeChat open SDK's request base type.
package com.tencent.mm.sdk.modelbase;

/**
 * Empty here, whereas WeChat's BaseReq holds transaction and openId and declares getType.
 */
public abstract class BaseReq {
}
