// Stand-in for the Weibo SDK 3.x (not served): its exception type.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
	public WeiboException(String msg) {
		super(msg);
	}
}
