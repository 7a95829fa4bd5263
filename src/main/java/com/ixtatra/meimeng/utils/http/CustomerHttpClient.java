/*
 * Lazily builds one Apache HttpClient for the process, with UTF-8 HTTP/1.1 params, connection
 * limits, timeouts and a registry for plain and TLS sockets. Every caller then gets the same
 * instance. Because getInstance is synchronized, concurrent first calls cannot build two clients.
 */
package com.ixtatra.meimeng.utils.http;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * One shared HttpClient for all requests; its connection manager is thread safe because several
 * MyAsyncTasks run at once.
 */
public class CustomerHttpClient {
	private static HttpClient client;

	private CustomerHttpClient() {
	}

	public static synchronized HttpClient getInstance() {
		if (client == null) {
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");
			// Waiting for a free pooled connection gives up after 10 s, and the pool holds at most
			// 20 connections in total.
			ConnManagerParams.setTimeout(params, 10000);
			ConnManagerParams.setMaxTotalConnections(params, 20);
			// A request fails after 15 s without a connection, or after 30 s with no data arriving
			// on the socket.
			HttpConnectionParams.setConnectionTimeout(params, 15000);
			HttpConnectionParams.setSoTimeout(params, 30000);
			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
			// The pool and the client are built from the same params object, so the limits above
			// apply to both.
			client = new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
		}
		return client;
	}
}
