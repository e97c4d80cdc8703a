// Stand-in for the maker's player-data helper: reads the PrefsHelper store.
package com.solbelor.util.storage;

import android.content.Context;

import com.solbelor.util.prefs.PrefsHelper;

public final class PlayerData {
	public static int getInt(Context context, String key, int defValue) {
		return PrefsHelper.getInt(context, key, defValue);
	}
}
