/*
 * A download that can resume across runs, using the length of its temp file.
 */
package com.jallatix.android;

import java.io.File;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;

/** Downloads sourceURL into tempURL and renames it to targetURL, resuming a partial temp file. */
class JallaTixResMessage extends JallaTixMessage {
	String sourceURL;
	String tempURL;
	String targetURL;
	/**
	 * Both fields are set only by createHttpRequest and hold nothing meaningful before it runs.
	 */
	boolean isNeedRange;
	long cacheLength;

	@Override
	public HttpRequestBase createHttpRequest() {
		HttpGet get = new HttpGet(sourceURL);
		// Measured on every build. A missing temp file gives 0 and a full GET, while 4096 bytes on
		// disk asks for "bytes=4096-".
		cacheLength = new File(tempURL).length();
		isNeedRange = cacheLength > 0;
		if (isNeedRange) {
			get.setHeader("Range", "bytes=" + cacheLength + "-");
		}
		return get;
	}

	@Override
	public Runnable createMessageRunnable() {
		return new JallaTixResRunnable(this);
	}
}
