// Stand-in for the banner-ad library's banner: its ad item and icon.
package com.solbelor.bannerad;

import android.graphics.Bitmap;

import com.solbelor.ads.client.data.AdItem;

public class BannerInfo {
	public final AdItem item;
	public final Bitmap icon;

	public BannerInfo(AdItem item, Bitmap icon) {
		this.item = item;
		this.icon = icon;
	}
}
