package com.jallatix.android;

import android.net.http.AndroidHttpClient;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.util.EntityUtils;

class JallaTixConfigureRunnable extends JallaTixRunnable {

	JallaTixConfigureRunnable(JallaTixConfigureMessage msg) {
		super(msg);
	}

	@Override
	public void run() {
		JallaTixConfigureMessage cfgMsg = (JallaTixConfigureMessage)msg;
		AndroidHttpClient client = AndroidHttpClient.newInstance("JallaTixSDK");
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
