// Stand-in for the maker's preference helper under the name Prefs: reads the PrefsHelper store.
package com.solbelor.util.prefs;

import android.content.Context;

public final class Prefs {
	public static int getInt(Context context, String key, int defValue) {
		return PrefsHelper.getInt(context, key, defValue);
	}
}
