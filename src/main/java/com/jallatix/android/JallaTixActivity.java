/*
 * Hosts one of two pages, chosen by the "type" extra: an ad landing page in a JallaTixAdWebView
 * set up from the intent's extras, or a JallaTixBaiduPage built from the intent. The chrome client
 * is kept so that the back key can close a full-screen custom view before the activity.
 */
package com.jallatix.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** Shows an ad's landing page (type "ad": lpg, adid, adgroupid, token, pid, customdata) or else the Baidu search page for "keyword". */
public class JallaTixActivity extends Activity {
	/**
	 * Stays null on the search-page path, which onBackPressed checks before using it.
	 */
	private JallaTixAdWebChromeClient chromeClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if ("ad".equals(intent.getStringExtra("type"))) {
			JallaTixAdWebView view = new JallaTixAdWebView(this, null);
			view.setAdID(intent.getStringExtra("adid"));
			view.setAdGroupID(intent.getStringExtra("adgroupid"));
			view.setToken(intent.getStringExtra("token"));
			view.setPublisherID(intent.getStringExtra("pid"));
			view.setCustomData(intent.getStringExtra("customdata"));
			// Kept in the field because onBackPressed asks it whether a custom view is showing.
			chromeClient = new JallaTixAdWebChromeClient(this);
			view.setWebChromeClient(chromeClient);
			view.setWebViewClient(new JallaTixAdWebClient());
			view.loadUrl(intent.getStringExtra("lpg"));
			setContentView(view);
		} else {
			setContentView(new JallaTixBaiduPage(this, intent));
		}
	}

	@Override
	public void onBackPressed() {
		// Back first hides a custom view that is showing; only when none is showing, or there is
		// no ad page, does the activity close.
		if (chromeClient != null && chromeClient.isCustomViewShowing()) {
			chromeClient.onHideCustomView();
		} else {
			super.onBackPressed();
		}
	}
}
