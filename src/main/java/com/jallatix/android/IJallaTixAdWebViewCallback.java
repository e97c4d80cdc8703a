/*
 * Hook for the moment an ad WebView has finished loading its page.
 */
package com.jallatix.android;

import android.webkit.WebView;

interface IJallaTixAdWebViewCallback {
	void onWebViewLoadFinish(WebView view);
}
