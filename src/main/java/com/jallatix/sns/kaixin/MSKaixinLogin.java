/*
 * Ties a sign-in together. login points a WebView at the authorize URL and takes over its
 * navigation, shouldOverrideUrlLoading picks the code off the redirect and pushes an access-token
 * message to the net module, and onJallaTixMessageFinish parses the reply on the worker thread
 * before handing it to the caller's callback on the main looper.
 */
package com.jallatix.sns.kaixin;

import com.jallatix.android.IJallaTixMessageCallback;
import com.jallatix.android.JallaTixMessage;
import com.jallatix.android.JallaTixNetModule;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

/**
 * Sign-in: shows the authorize page in a WebView, catches the code from its redirect, exchanges it
 * for a token through the SDK's net module and keeps the token in accessToken. The callback is told
 * on the main thread, with the token message (StatusCode, ResponseBody or ErrorText).
 */
public class MSKaixinLogin extends WebViewClient implements IJallaTixMessageCallback {

	/** The token of the last sign-in that succeeded; null before. */
	public static String accessToken;

	private MSKaixinAuthorize authorize;
	private String appSecret;
	private IJallaTixMessageCallback callback;

	public MSKaixinLogin(String appkey,String app_secret,IJallaTixMessageCallback callback){
		authorize = new MSKaixinAuthorize(appkey);
		appSecret = app_secret;
		this.callback = callback;
	}

	public void login(WebView view){
		// Set before loading, so that this client sees the redirect.
		view.setWebViewClient(this);
		view.loadUrl(authorize.generateURL());
	}

	/** The redirect to the authorize request's redirect_uri carries the code; it is not loaded. */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// A prefix match on redirect_uri; any other page loads normally.
		if(!url.startsWith(authorize.paramMap.get("redirect_uri"))){
			return false;
		}
		MSKaixinAccessToken token = new MSKaixinAccessToken(authorize.appKey, appSecret);
		// A redirect with no code parameter adds a null code.
		token.addParam("code", Uri.parse(url).getQueryParameter("code"));
		token.callback = this;
		JallaTixNetModule.getInstance().pushJallaTixMessage(token);
		return true;
	}

	public void onJallaTixMessageFinish(final JallaTixMessage msg) {
		try {
			// A missing body or a reply without access_token throws here and leaves the previous
			// token in place.
			accessToken = new JSONObject(new String(msg.result.getByteArray("ResponseBody"), "UTF-8")).getString("access_token");
		} catch (Exception e) {
			// A refused code answers no access_token, and no token is kept.
		}
		// Posted to the main looper, so the caller's callback runs on the main thread, where it
		// can touch views.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.onJallaTixMessageFinish(msg);
			}
		});
	}
}
