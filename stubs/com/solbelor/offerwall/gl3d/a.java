// Stand-in for the offer-wall library (obfuscated offerwall.gl3d.a): there is no offer service, so it opens nothing and logs so.
package com.solbelor.offerwall.gl3d;

import android.content.Context;
import android.util.Log;

public final class a {
	public static void a(Context context, String appId) {
		Log.i("OfferWall", "no offer wall here for " + appId + ": nothing opened");
	}
}
