// Stand-in for the banner-ad library's obfuscated "more games": views the store page of the package.
package com.solbelor.bannerad.b;

import android.content.Context;

import com.solbelor.ads.client.data.AdItem;
import com.solbelor.bannerad.BannerAdManager;

public final class b {
	public static void b(Context context, String packageName) {
		BannerAdManager.open(context, new AdItem("market://details?id=" + packageName));
	}
}
