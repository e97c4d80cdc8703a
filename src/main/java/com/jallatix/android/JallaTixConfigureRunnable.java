/*
 * Executes a configure message on the calling thread and stores its status code and raw body in
 * the message's result. Each run builds a fresh client with 5-second connect and read timeouts,
 * redirects turned off, and http/https schemes. Whatever happens, the finally block closes the
 * client and fires the message callback, so the slot always gets a reply. Only after that does the
 * base runnable's run execute.
 */
package com.jallatix.android;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

class JallaTixConfigureRunnable extends JallaTixRunnable {

	JallaTixConfigureRunnable(JallaTixConfigureMessage msg) {
		super(msg);
	}

	@Override
	public void run() {
		JallaTixConfigureMessage cfgMsg = (JallaTixConfigureMessage)msg;
		SchemeRegistry schemaRegistry = new SchemeRegistry();
		schemaRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		schemaRegistry.register(new Scheme("https", new SNSSSLSocketFactory(), 443));
		HttpParams httpParams = new BasicHttpParams();
		httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5*1000);
		httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, 5*1000);
		HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(httpParams, "UTF-8");
		HttpProtocolParams.setUserAgent(httpParams, "JallaTixSDK");
		// With redirects off, a 302 comes back unchanged, and the slot accepts it as success.
		HttpClientParams.setRedirecting(httpParams, false);
		DefaultHttpClient client = new DefaultHttpClient(new SingleClientConnManager(httpParams, schemaRegistry), httpParams);
		try {
			HttpRequestBase requestBase;
			requestBase = cfgMsg.createHttpRequest();
			HttpResponse response = client.execute(requestBase);
			cfgMsg.result.putInt("StatusCode",
					response.getStatusLine().getStatusCode());
			cfgMsg.result.putByteArray("ResponseBody",
					EntityUtils.toByteArray(response.getEntity()));
		} catch (Exception e) {

		} finally {
			client.close();

			if (null != cfgMsg.callback) {
				cfgMsg.callback.onJallaTixMessageFinish(cfgMsg);
			}
		}
		super.run();
	}

}
