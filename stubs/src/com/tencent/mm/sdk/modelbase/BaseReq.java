// Stand-in for the legacy WeChat SDK (libammsdk, not served): a request to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
	public abstract int getType();
}
