// Stand-in for the maker's preference helper (reads): the app's default SharedPreferences, one store.
package com.solbelor.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsHelper {
	/** The one store of every helper: the context's default shared preferences. */
	static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
	}

	public static int getInt(Context context, String key, int defValue) {
		return prefs(context).getInt(key, defValue);
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}
}
