/*
 * Configures a web view with JavaScript, file access and plugins enabled, then picks a default
 * zoom from the device's density dpi: far on high density, close on low, and medium on medium,
 * extra-high or any other value.
 */
package com.jallatix.android;

import android.content.Context;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;
import android.webkit.WebView;

class JallaTixWebView extends WebView {

	JallaTixWebView(Context context) {
		super(context);
		this.getSettings().setRenderPriority(WebSettings.RenderPriority.NORMAL);
		this.getSettings().setJavaScriptEnabled(true);
		this.getSettings().setAllowFileAccess(true);
		this.getSettings().setPluginState(WebSettings.PluginState.ON);

		switch (JallaTixDeviceInfo.densityDpi) {
		case DisplayMetrics.DENSITY_HIGH:
			this.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			this.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
			break;
		case DisplayMetrics.DENSITY_LOW:
			this.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			// Extra-high density also fixes the initial scale at 100 percent before it applies
			// medium zoom. Without this, the page would open at the view's own default scale.
			this.setInitialScale(100);
			this.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
			break;
		default:
			this.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
			break;
		}
		
	}
}
