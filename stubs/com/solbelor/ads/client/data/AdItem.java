// Stand-in for the ad client's ad item: the address that opening the ad views.
package com.solbelor.ads.client.data;

public class AdItem {
	public final String url;

	public AdItem(String url) {
		this.url = url;
	}
}
