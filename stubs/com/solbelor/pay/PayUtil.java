// Stand-in for the billing library: shows nothing, answers unpaid and credits nothing; no key.
package com.solbelor.pay;

import android.content.Context;
import android.util.Log;

public final class PayUtil {
	public static boolean isSupported(Context context) {
		return true;
	}

	/** Answers whether the payment went through: unpaid. */
	public static boolean pay(Context context, PayInfo info) {
		Log.i("PayUtil", "pay " + info.productId + " (" + info.points + " for " + info.price + "): unpaid");
		return false;
	}
}
