/*
 * Opens a search results page for the "keyword" intent extra, using a host and from-ID kept in
 * configuration under "baidu". If JallaTixConfigureModule already holds that JSON, the URL is
 * loaded straight away; otherwise action 3000 asks for it. The reply comes through
 * JallaTixBaiduCallback and is posted to a main-looper Handler. It then loads either the
 * configured URL or JallaTixAppInfo.baiduServer with an empty from. The first finished page also
 * pushes tracking action 2006 with the keyword.
 */
package com.jallatix.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

class JallaTixBaiduPage extends JallaTixWebView {

	private String keyword;

	JallaTixBaiduPage(Context context, Intent intent) {
		super(context);
		getSettings().setSupportZoom(true);
		getSettings().setBuiltInZoomControls(true);
		setHorizontalScrollBarEnabled(true);
		setVerticalScrollBarEnabled(true);
		setWebViewClient(new JallaTixBaiduWebClient());
		keyword = intent.getStringExtra("keyword");
		baiduHandlerCallback = new JallaTixBaiduHandlerCallback();
	    // The handler must exist before parpareBaiduInfo runs, because a configuration reply posts
	    // through it.
	    handler = new Handler(context.getMainLooper(), baiduHandlerCallback);
	    parpareBaiduInfo();
	}
	
	private static int Request_BaiduID_Finish = 1;
	private static int Request_BaiduID_Error = 2;
	
	private class JallaTixBaiduHandlerCallback implements Handler.Callback {
		/**
		 * Returns false for any other code, so those messages are left for other handling.
		 */
		public boolean handleMessage(Message msg) {
			if(msg.what == Request_BaiduID_Finish) {
				onRequestBaiduIDFinish((JallaTixAction)msg.obj);
				return true;
			} else if(msg.what == Request_BaiduID_Error) {
				onRequestBaiduIDError((JallaTixAction)msg.obj);
				return true;
			}
			return false;
		}
	}
	private class JallaTixBaiduCallback implements IJallaTixActionCallback {

		/**
		 * Posts instead of loading directly, so loadUrl always runs on the main looper, as WebView
		 * requires, whatever thread delivers the result.
		 */
		public void onJallaTixActionFinish(JallaTixAction msg) {
			Message message = handler.obtainMessage(Request_BaiduID_Finish);
			message.obj = msg;
			message.sendToTarget();
		}

		public void onJallaTixActionError(JallaTixAction msg) {
			Message message = handler.obtainMessage(Request_BaiduID_Error);
			message.obj = msg;
			message.sendToTarget();
		}
		
	}
	private JallaTixBaiduCallback callback = new JallaTixBaiduCallback();
	private JallaTixBaiduHandlerCallback baiduHandlerCallback;
	private Handler handler;
	private class JallaTixBaiduWebClient extends
			android.webkit.WebViewClient {
		
		private boolean initFlag = true;
		
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// initFlag limits tracking to the first finished page of this view; later navigations
			// and reloads do not push it again.
			if(initFlag) {
				JallaTixAction action = new JallaTixAction();
				action.params.putString("keyword", keyword);
				JallaTixTrackModule.getInstance().pushJallaTixAction(2006, action);
				initFlag = false;
			}
		}
	}
	
	private void parpareBaiduInfo() {
		Object data = JallaTixConfigureModule.getInstance().getConfigureData("baidu");
		if(data == null) {
			JallaTixAction action = new JallaTixAction();
			action.params.putString("key", "baidu");
			action.callback = callback;
			JallaTixConfigureModule.getInstance().pushJallaTixAction(3000, action);
		} else {
			try {
				JSONObject baiduJson = (JSONObject)data;
				// Uri.encode percent-escapes the keyword, so "a b" is sent as "a%20b"; a stored
				// object without url or baiduid falls into the catch and requests the
				// configuration again.
				this.loadUrl("http://"+baiduJson.getString("url") + "/s?from="+baiduJson.getString("baiduid")+"&word="+Uri.encode(keyword));
			} catch (JSONException e) {
				JallaTixAction action = new JallaTixAction();
				action.params.putString("key", "baidu");
				action.callback = callback;
				JallaTixConfigureModule.getInstance().pushJallaTixAction(3000, action);
			}
		}
	}
	
	private void onRequestBaiduIDFinish(JallaTixAction action) {
		try {
			// Expects ResponseBody to hold an object under "baidu" with url and baiduid; any JSON
			// failure falls back to the default server with an empty from.
			JSONObject json = new JSONObject(action.result.getString("ResponseBody"));
			json = json.getJSONObject("baidu");
			this.loadUrl("http://"+json.getString("url") + "/s?from="+json.getString("baiduid")+"&word="+Uri.encode(keyword));
		} catch (JSONException e) {
			this.loadUrl(JallaTixAppInfo.baiduServer + "/s?from=&word="+Uri.encode(keyword));
		}
	}
	
	private void onRequestBaiduIDError(JallaTixAction action) {
		this.loadUrl(JallaTixAppInfo.baiduServer + "/s?from=&word="+Uri.encode(keyword));
	}
	
}
