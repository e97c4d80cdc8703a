// Stand-in for the maker's obfuscated preference reader util.a.a: reads the PrefsHelper store.
package com.solbelor.util.a;

import android.content.Context;

import com.solbelor.util.prefs.PrefsHelper;

public final class a {
	public static int b(Context context, String key, int defValue) {
		return PrefsHelper.getInt(context, key, defValue);
	}

	public static boolean b(Context context, String key, boolean defValue) {
		return PrefsHelper.getBoolean(context, key, defValue);
	}
}
