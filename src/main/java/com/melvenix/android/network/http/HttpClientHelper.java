/*
 * Builds and caches the shared HttpClient and the user agent it sends. getHttpClient and
 * getTestHttpClient both end in the synchronized getDefaultHttpClient. That method creates a
 * client once through createCloseableHttpClient and returns the same instance on later calls.
 */
package com.melvenix.android.network.http;

import ch.boye.httpclientandroidlib.HttpHost;
import ch.boye.httpclientandroidlib.client.HttpClient;
import ch.boye.httpclientandroidlib.client.config.RequestConfig;
import ch.boye.httpclientandroidlib.conn.ssl.SSLConnectionSocketFactory;
import ch.boye.httpclientandroidlib.impl.client.HttpClientBuilder;
import ch.boye.httpclientandroidlib.impl.client.HttpClients;

import com.melvenix.android.util.AndroidUtils;

public class HttpClientHelper {

	private HttpClientHelper() {
	}

	private static final int CONNECTION_TIMEOUT = 20 * 1000;
	private static final int SOCKET_TIMEOUT = 45 * 1000;
	private static String userAgent;

	private static int DEFAULT_HOST_CONNECTIONS = 10;
	private static int DEFAULT_MAX_CONNECTIONS = 100;
	private static int DEFAULT_SOCKET_BUFFER_SIZE = 1024;

	private static HttpClient httpClient = null;
	private static HttpClient defaultHttpClient = null;

	/**
	 * Fetched from AndroidUtils on the first call and reused afterwards. The method is
	 * synchronized so that concurrent first calls still compute the value once.
	 */
	public static synchronized String getUserAgent() {
		if (userAgent == null) {
			userAgent = AndroidUtils.getUserAgent();
		}
		return userAgent;
	}

	public static HttpClient getHttpClient() {
		return getDefaultHttpClient(false);
	}

	public static HttpClient getTestHttpClient() {
		return getDefaultHttpClient(true);
	}

	public static HttpClient createCloseableHttpClient(String userAgent,
			boolean isTrustAll) {
		// 测试用的代理
		HttpHost proxy = new HttpHost("192.168.1.17", 8888);
		RequestConfig requestConfig = RequestConfig.custom()
		.build();

		SSLConnectionSocketFactory sslsf = SSLConnectionSocketFactory.getSocketFactory();
		// The pool allows 10 connections in total and 3 per route, so a fourth concurrent request
		// to one host waits for a free connection.
		HttpClientBuilder httpclient = HttpClients.custom()
				.setMaxConnTotal(10)
				.setMaxConnPerRoute(3);
		if (isTrustAll) {
			httpclient.setSSLSocketFactory(sslsf);
		}
		httpclient.setDefaultRequestConfig(requestConfig).setUserAgent(
				userAgent);

		return httpclient.build();
	}

	/**
	 * Only the first call builds the client. The isTrustAll flag of that first call therefore
	 * fixes the SSL setup for every later caller, whether it comes through getHttpClient or
	 * getTestHttpClient.
	 */
	public static synchronized HttpClient getDefaultHttpClient(
			boolean isTrustAll) {
		if (defaultHttpClient == null) {
			defaultHttpClient = createCloseableHttpClient(getUserAgent(),
					isTrustAll);
		}
		return defaultHttpClient;
	}

}
