/*
 * Builds the configuration request as a form POST to configServer, carrying the publisher id and,
 * when params has one, a key. It also supplies JallaTixConfigureRunnable as the runnable that
 * executes it.
 */
package com.jallatix.android;

import java.io.UnsupportedEncodingException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;

class JallaTixConfigureMessage extends JallaTixReqMessage {

	public JallaTixConfigureMessage() {
	}

	@Override
	public HttpRequestBase createHttpRequest() {
		HttpPost retPost = null;
		try {
			retPost = new HttpPost(JallaTixAppInfo.configServer + "/sdk/02/cfg.htm");

			retPost.setHeader("Connection", "close");
			retPost.setHeader("Content-Type",
					"application/x-www-form-urlencoded");

			StringBuilder sb = new StringBuilder();
			sb.append("pid=" + JallaTixAppInfo.publisherID);
			
			if(params.containsKey("key")){
				sb.append("&key=" + params.getString("key"));
			}
			
			retPost.setEntity(new StringEntity(sb.toString()));
		} catch (UnsupportedEncodingException e) {
			// A null return makes the runnable's execute call throw, and that path still reports
			// the message as finished.
			retPost = null;
		}

		return retPost;
	}

	@Override
	public Runnable createMessageRunnable() {
		return new JallaTixConfigureRunnable(this);
	}

}
