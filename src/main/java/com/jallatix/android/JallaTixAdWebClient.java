/*
 * Forwards each finished page load to an optional IJallaTixAdWebViewCallback; if callback is left
 * null, page loads are not reported.
 */
package com.jallatix.android;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class JallaTixAdWebClient extends WebViewClient {

	public IJallaTixAdWebViewCallback callback;
	
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);

		if(callback != null) {
			callback.onWebViewLoadFinish(view);
		}
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);

	}
	
}
