// Stand-in for the analytics library's obfuscated event call f.a (in no served release): logs the event name.
package com.flurry.android;

public final class f {
	public static void a(String eventName) {
		FlurryAgent.a(eventName);
	}
}
