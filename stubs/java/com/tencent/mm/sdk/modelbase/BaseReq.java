// Stand-in for the old WeChat SDK's request base (outside pay/share service, not rebuilt).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
