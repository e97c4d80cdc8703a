// Stand-in for the banner-ad library's store-page call ("more games", rating): views the store page of the package.
package com.solbelor.bannerad;

import android.content.Context;

import com.solbelor.ads.client.data.AdItem;

public final class StorePage {
	public static void open(Context context, String packageName) {
		BannerAdManager.open(context, new AdItem("market://details?id=" + packageName));
	}
}
