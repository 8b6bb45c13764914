// Stand-in for the WeChat SDK's request type; nothing sends one.
package com.tencent.mm.sdk.modelbase;

public class BaseReq {
}
