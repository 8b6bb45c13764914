// Stand-in for the WeChat SDK's response type; nothing sends one.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
}
