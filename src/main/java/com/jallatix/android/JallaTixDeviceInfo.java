/*
 * Reads the device's ids and screen once into static fields that other classes read. Each id falls
 * back to an empty string.
 */
package com.jallatix.android;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.security.MessageDigest;

/** The device's ids and screen, filled at init; "" where the device gives none. */
class JallaTixDeviceInfo {
	static String deviceID = "";
	static String simSerialNum = "";
	static String androidID = "";
	static String imei = "";
	static String odin = "";
	static String screenResolution = "";
	static int densityDpi;

	static void init(Context context) {
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Without the phone-state permission these calls throw SecurityException, which leaves
		// both ids empty.
		try {
			imei = orEmpty(telephony.getDeviceId());
			simSerialNum = orEmpty(telephony.getSimSerialNumber());
		} catch (SecurityException e) {
		}
		androidID = orEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
		// The IMEI when present, or else the Android id.
		deviceID = imei.length() != 0 ? imei : androidID;
		// Any failure here leaves odin empty.
		try {
			// ODIN-1: the SHA-1 of the Android id, in hex
			StringBuilder hex = new StringBuilder();
			// ISO-8859-1 turns each char into one byte, and %02x renders each signed byte as two
			// hex digits, so -1 gives ff.
			for (byte b : MessageDigest.getInstance("SHA-1").digest(androidID.getBytes("ISO-8859-1"))) {
				hex.append(String.format("%02x", b));
			}
			odin = hex.toString();
		} catch (Exception e) {
		}
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		screenResolution = metrics.widthPixels + "x" + metrics.heightPixels;
		densityDpi = metrics.densityDpi;
	}

	private static String orEmpty(String value) {
		return value == null ? "" : value;
	}

	/**
	 * Read on demand rather than at init; when there is no Wi-Fi info or no permission, the result
	 * is an empty string.
	 */
	static String getMacAddress(Context context) {
		try {
			WifiInfo info = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
			return info == null ? "" : orEmpty(info.getMacAddress());
		} catch (SecurityException e) {
			return "";
		}
	}
}
