// Stand-in for the billing library: shows nothing, answers unpaid and credits nothing; no key.
package com.solbelor.pay;

import android.content.Context;
import android.util.Log;

public final class PayUtil {
	private static boolean paid = false;

	/** For a test's own call only: the answer that pay gives from now on. */
	public static void setPaid(boolean answer) {
		paid = answer;
	}

	public static boolean isSupported(Context context) {
		return true;
	}

	/** Answers whether the payment went through: unpaid unless a test set otherwise. */
	public static boolean pay(Context context, PayInfo info) {
		Log.i("PayUtil", "pay " + info.productId + " (" + info.points + " for " + info.price + "): "
				+ (paid ? "paid" : "unpaid"));
		return paid;
	}
}
