// Stand-in for xUtils 2's HttpRequest (no registry serves xUtils): only its HttpMethod enum is called.
package com.lidroid.xutils.http.client;

public class HttpRequest {
	public enum HttpMethod {
		POST
	}
}
