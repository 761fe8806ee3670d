// Stand-in for xUtils 2 (not served): the handle HttpUtils.send returns (the app ignores it).
package com.lidroid.xutils.http;

public class HttpHandler<T> {
}
