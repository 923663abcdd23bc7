package com.tencent.mm.sdk.modelbase;

/** Stand-in for the WeChat SDK's base of a request to the WeChat client. */
public abstract class BaseReq {
}
