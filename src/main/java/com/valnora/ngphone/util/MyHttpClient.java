package com.valnora.ngphone.util;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Makes a new HttpClient per request with the given timeouts; a slow connect throws
 * ConnectTimeoutException, a slow read SocketTimeoutException (an InterruptedIOException).
 */
public class MyHttpClient {

	/**
	 * @param connTimeout 连接超时(毫秒)
	 * @param soTimeout 读取超时(毫秒)
	 */
	public static HttpClient getHttpClient(int connTimeout, int soTimeout) {
		// Timeouts are in milliseconds; 0 means the client waits without limit.
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, connTimeout);
		HttpConnectionParams.setSoTimeout(params, soTimeout);
		// A new client per call, so connections are not reused between calls.
		return new DefaultHttpClient(params);
	}
}
