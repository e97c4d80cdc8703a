// Stand-in for the banner-ad service: one banner with a plain solid icon; open views the item's address.
package com.solbelor.bannerad;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;

import com.solbelor.ads.client.data.AdItem;

public final class BannerAdManager {
	public static BannerInfo getBanner() {
		Bitmap icon = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		icon.eraseColor(Color.rgb(255, 140, 0));
		return new BannerInfo(new AdItem("market://search?q=games"), icon);
	}

	public static void open(Context context, AdItem item) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.url))
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	public static void onBannerShown() {
		Log.i("BannerAdManager", "banner shown");
	}
}
