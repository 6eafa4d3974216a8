/*
 * Blocking HTTP POST helper. The public methods only choose the token; post encodes the map plus
 * the token as a UTF-8 form, sends it, and returns the body as text, or null on any error or
 * non-200 status. Callers must run it off the main thread.
 */
package com.bridenia.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 同步 POST 请求（表单，UTF-8），在子线程里调用，返回服务器的数据，失败时返回 null
 */
public class BaseTest {

	/**
	 * 本地保存了 token（已登录）时一并提交
	 */
	public static String sendFileData(Context context, String url, Map<String, Object> map) {
		String token = SharePreferenceUtils.getNameValue(context, "token");
		// An empty stored token is treated as not logged in, so no token parameter is sent.
		return post(url, map, "".equals(token) ? null : token);
	}

	/**
	 * token 作为表单参数 token 提交
	 */
	public static String sendFileData(Context context, String url, Map<String, Object> map, String token) {
		return post(url, map, token);
	}

	/**
	 * Behaves the same as the four-argument sendFileData.
	 */
	public static String sendFileData2(Context context, String url, Map<String, Object> map, String token) {
		return post(url, map, token);
	}

	private static String post(String url, Map<String, Object> map, String token) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			if (map != null) {
				for (Map.Entry<String, Object> entry : map.entrySet()) {
					appendParam(body, entry.getKey(), entry.getValue());
				}
			}
			// The token goes last, after the map entries, whose order follows the map's iteration
			// order.
			if (token != null) {
				appendParam(body, "token", token);
			}
			byte[] data = body.toString().getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// Fixed length lets the body stream without buffering and sets Content-Length to the
			// UTF-8 byte count, not the character count.
			conn.setFixedLengthStreamingMode(data.length);
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();
			// Any status other than 200 gives null, the same as a network failure, so callers
			// cannot tell the two apart.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				result.write(buffer, 0, len);
			}
			in.close();
			return result.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on every path, including the early null return.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	// null 值按空字符串提交
	private static void appendParam(StringBuilder body, String key, Object value) throws Exception {
		// Example: key "a b" with value null becomes "a+b=", joined to the earlier pairs by '&'.
		if (body.length() > 0) {
			body.append('&');
		}
		body.append(URLEncoder.encode(key, "UTF-8")).append('=')
				.append(URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8"));
	}
}
