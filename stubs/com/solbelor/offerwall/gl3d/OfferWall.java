// Stand-in for the offer-wall library: there is no offer service, so it opens nothing and logs so.
package com.solbelor.offerwall.gl3d;

import android.content.Context;
import android.util.Log;

public final class OfferWall {
	public static void show(Context context, String appId) {
		Log.i("OfferWall", "no offer wall here for " + appId + ": nothing opened");
	}
}
