// Stand-in for xUtils 2 (not served): a response's body (result) and all its headers.
package com.lidroid.xutils.http;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ResponseInfo<T> {
	public final T result;
	private final List<Header> headers;

	public ResponseInfo(List<Header> headers, T result) {
		this.headers = headers;
		this.result = result;
	}

	public Header[] getHeaders(String name) {
		List<Header> found = new ArrayList<>();
		for (Header h : headers)
			if (h.getName().equalsIgnoreCase(name))
				found.add(h);
		return found.toArray(new Header[0]);
	}
}
