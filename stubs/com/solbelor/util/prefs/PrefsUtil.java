// Stand-in for the maker's preference helper (writes): the same store as PrefsHelper.
package com.solbelor.util.prefs;

import android.content.Context;

public final class PrefsUtil {
	public static void put(Context context, String key, int value) {
		PrefsHelper.prefs(context).edit().putInt(key, value).apply();
	}

	public static void put(Context context, String key, boolean value) {
		PrefsHelper.prefs(context).edit().putBoolean(key, value).apply();
	}

	public static void saveInt(Context context, String key, int value) {
		put(context, key, value);
	}

	public static int getInt(Context context, String key, int defValue) {
		return PrefsHelper.getInt(context, key, defValue);
	}
}
