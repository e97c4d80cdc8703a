/*
 * A track message whose URL is read from its file each time the request is built, so the file must
 * still exist at that point.
 */
package com.jallatix.android;

import java.io.File;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;

/** Sends the track URL stored in the file at trackPath. */
class JallaTixTrackMessage extends JallaTixMessage {
	String trackPath;

	@Override
	public HttpRequestBase createHttpRequest() {
		// A missing file makes the reader return null, giving a null URL.
		return new HttpGet(JallaTixFileUtility.readStringFromFile(new File(trackPath)));
	}

	@Override
	public Runnable createMessageRunnable() {
		return new JallaTixTrackRunnable(this);
	}
}
