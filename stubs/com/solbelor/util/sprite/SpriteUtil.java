// Stand-in for the maker's SpriteUtil.find, a read of a part index from the PrefsHelper store.
package com.solbelor.util.sprite;

import android.content.Context;

import com.solbelor.util.prefs.PrefsHelper;

public final class SpriteUtil {
	public static int find(Context context, String key, int defValue) {
		return PrefsHelper.getInt(context, key, defValue);
	}
}
