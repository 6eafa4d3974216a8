// Stand-in for xUtils 2's RequestParams (no registry serves xUtils), written from its callers.
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
	private final List<String[]> bodyParams = new ArrayList<String[]>();
	private final List<String[]> queryParams = new ArrayList<String[]>();

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new String[] { name, value });
	}

	public void addQueryStringParameter(String name, String value) {
		queryParams.add(new String[] { name, value });
	}

	/** The body parameters form-urlencoded in UTF-8; "" when there are none. */
	public String getBodyString() {
		return encode(bodyParams);
	}

	/** The query-string parameters form-urlencoded in UTF-8; "" when there are none. */
	public String getQueryString() {
		return encode(queryParams);
	}

	private static String encode(List<String[]> params) {
		StringBuilder sb = new StringBuilder();
		try {
			for (String[] p : params) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=');
				if (p[1] != null) {
					sb.append(URLEncoder.encode(p[1], "UTF-8"));
				}
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
