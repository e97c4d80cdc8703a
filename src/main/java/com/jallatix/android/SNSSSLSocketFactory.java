/*
 * An Apache HttpClient SSL socket factory that wraps the platform's default HTTPS socket factory.
 */
package com.jallatix.android;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.ssl.SSLSocketFactory;

/** The https scheme of the SDK's clients, on the platform's trusted certificates. */
class SNSSSLSocketFactory extends SSLSocketFactory {
	SNSSSLSocketFactory() {
		super(HttpsURLConnection.getDefaultSSLSocketFactory());
	}
}
