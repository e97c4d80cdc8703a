/*
 * A WebView for ads with scrollbars off, low render priority and a JallaTixJavascriptAgent bridge
 * registered as "ad" on API 17 and later. The setters only copy ad identifiers onto the agent, so
 * they can be called at any time after construction. finalize releases the agent, then clears the
 * view's caches and destroys it.
 */
package com.jallatix.android;

import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;

public class JallaTixAdWebView extends JallaTixWebView {
	
	public JallaTixAdWebView(Context context, IJallaTixAdViewListener adListener) {
		super(context);
	
		setAnimationCacheEnabled(true);
		setVerticalScrollBarEnabled(false);
		setHorizontalScrollBarEnabled(false);
		getSettings().setRenderPriority(WebSettings.RenderPriority.LOW);

		jsAgent = new JallaTixJavascriptAgent(context,adListener);

		// Before 4.2 (17) a page's script could reach every method of the bridge, by reflection too.
		if(Build.VERSION.SDK_INT >= 17)
			addJavascriptInterface(jsAgent, "ad");

	}
	
	/**
	 * Created in the constructor and released only in finalize.
	 */
	private JallaTixJavascriptAgent jsAgent;
	
	

	public void setAdID(String adID) {
		this.jsAgent.adID = adID;
	}

	public void setAdGroupID(String adGroupID) {
		this.jsAgent.adGroupID = adGroupID;
	}

	public void setToken(String token) {
		this.jsAgent.token = token;
	}

	public void setCustomData(String customData) {
		this.jsAgent.customData = customData;
	}

	public void setPublisherID(String publisherID) {
		this.jsAgent.publisherID = publisherID;
	}
	
	
	protected void finalize() throws Throwable {
		jsAgent.destoryJavascriptAgent();
		jsAgent = null;
		clearCache(false);
		freeMemory();
		destroyDrawingCache();
		destroy();
		super.finalize();
	}

}
