// Stand-in for the WeChat SDK's API handle (no member is called).
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
}
