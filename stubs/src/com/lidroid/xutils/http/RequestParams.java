// Stand-in for xUtils 2 (not served): query string into the URL, form fields or an entity into the body, headers.
package com.lidroid.xutils.http;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;

public class RequestParams {
	private final List<String[]> query = new ArrayList<>(), body = new ArrayList<>(), headers = new ArrayList<>();
	private HttpEntity entity;

	public void addQueryStringParameter(String name, String value) {
		query.add(new String[] { name, value });
	}

	public void addBodyParameter(String name, String value) {
		body.add(new String[] { name, value });
	}

	public void addHeader(String name, String value) {
		headers.add(new String[] { name, value });
	}

	public void setBodyEntity(HttpEntity entity) {
		this.entity = entity;
	}

	/** The URL with the query-string parameters appended (used by HttpUtils). */
	public String appendQuery(String url) throws IOException {
		StringBuilder sb = new StringBuilder(url);
		for (String[] q : query)
			sb.append(sb.indexOf("?") < 0 ? '?' : '&').append(URLEncoder.encode(q[0], "UTF-8")).append('=')
					.append(URLEncoder.encode(q[1], "UTF-8"));
		return sb.toString();
	}

	/** Sends the headers and, for POST, the entity or the form body (used by HttpUtils). */
	public void writeTo(HttpURLConnection c, boolean post) throws IOException {
		for (String[] h : headers)
			c.addRequestProperty(h[0], h[1]);
		if (!post)
			return;
		c.setDoOutput(true);
		if (entity != null) {
			if (entity.getContentType() != null)
				c.setRequestProperty("Content-Type", entity.getContentType().getValue());
			try (OutputStream out = c.getOutputStream()) {
				entity.writeTo(out);
			}
			return;
		}
		StringBuilder sb = new StringBuilder();
		for (String[] b : body)
			sb.append(sb.length() > 0 ? "&" : "").append(URLEncoder.encode(b[0], "UTF-8")).append('=')
					.append(URLEncoder.encode(b[1], "UTF-8"));
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		try (OutputStream out = c.getOutputStream()) {
			out.write(sb.toString().getBytes("UTF-8"));
		}
	}
}
