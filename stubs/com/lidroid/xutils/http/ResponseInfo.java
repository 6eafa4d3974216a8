// Stand-in for xUtils 2's ResponseInfo (no registry serves xUtils), written from its callers.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
