// Stand-in for the analytics library's event call (FlurryAgent.a, in no served release): logs the event name.
package com.flurry.android;

import android.util.Log;

public final class FlurryAgent {
	public static void a(String eventName) {
		Log.i("FlurryAgent", "event " + eventName);
	}
}
