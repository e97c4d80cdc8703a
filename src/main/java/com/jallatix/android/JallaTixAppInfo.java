/*
 * Holds the app and device facts as statics and runs the SDK's start-up sequence. init must run
 * first, because pushSystemEvent and the cache helpers read the appContext, packageName and
 * packageCacheDir it sets. The sequence pushes the stored-track resend (2000) and action 2007, a
 * session start, and then the configuration load, whose finish triggers a location update. It ends
 * by registering the cache-cleaning task.
 */
package com.jallatix.android;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.net.URLEncoder;

/**
 * The app's facts for the SDK, and the SDK's start: the host calls init once, from its Activity.
 * The server addresses are settings: each defaults to the SDK's own server; a host may point them
 * elsewhere before init.
 */
public class JallaTixAppInfo {
	public static String adServer = "http://api.example";
	public static String configServer = "http://config.sdkvendor.example";
	public static String trackServer = "http://trc.adsage.com";
	public static String baiduServer = "http://m1.baidu.com";

	/**
	 * Holds the application context, so the SDK keeps no Activity.
	 */
	static Context appContext;
	static String packageName;
	static String packageDataDir;
	static String packageCacheDir;
	static String publisherID;
	static String deployChannel = "";
	static String appName = "";
	static long activeTime;

	/**
	 * Fills the app and device facts, resends the tracks that were not sent before, reports the
	 * device and the start of the session, loads the configuration and starts the cache cleaning
	 * and location tasks.
	 */
	public static void init(Context context, String publisherID, String deployChannel) {
		// getApplicationContext keeps this static from holding on to the Activity that was passed
		// in.
		appContext = context.getApplicationContext();
		packageName = context.getPackageName();
		packageDataDir = context.getApplicationInfo().dataDir;
		packageCacheDir = context.getCacheDir().getPath();
		appName = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
		JallaTixAppInfo.publisherID = publisherID;
		JallaTixAppInfo.deployChannel = deployChannel;
		// Device facts are filled before any of the track actions below are pushed.
		JallaTixDeviceInfo.init(context);

		// These pushes queue on the track module's thread and run there in the order pushed, after
		// init has returned.
		JallaTixTrackModule.getInstance().pushJallaTixAction(2000, new JallaTixAction());
		JallaTixTrackModule.getInstance().pushJallaTixAction(2007, new JallaTixAction());
		pushSystemEvent("In");
		JallaTixAction configure = new JallaTixAction();
		// The location task's first run comes before the configuration that allows it: once that is
		// here, the location is taken.
		configure.callback = new IJallaTixActionCallback() {
			public void onJallaTixActionFinish(JallaTixAction action) {
				JallaTixGPSModule.getInstance().updateGPSLocation();
			}

			public void onJallaTixActionError(JallaTixAction action) {
			}
		};
		JallaTixConfigureModule.getInstance().pushJallaTixAction(3000, configure);
		JallaTixTaskModule.getInstance().registerJallaTixTask(new JallaTixCleanCacheTask());
		// Only creates the module; nothing is pushed to it here.
		JallaTixGPSModule.getInstance();
	}

	/** A session event (2001): "In" starts the session, "Out" ends it. */
	public static void pushSystemEvent(String eventID) {
		// appContext must have been set by init first, or this throws NullPointerException.
		JallaTixAction action = new JallaTixAction();
		NetworkInfo network = ((ConnectivityManager) appContext
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// With no active network, the Network value is empty.
		action.params.putString("Network", network == null ? "" : network.getTypeName());
		// Encoded here: the slot puts the carrier's name into the track's URL as it is.
		action.params.putString("Carrier", URLEncoder.encode(((TelephonyManager) appContext
				.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName()));
		action.params.putString("EventID", eventID);
		action.params.putString("EventObject", "");
		action.params.putString("SystemEvent", "1");
		// If the package is not found, AppVersion stays unset and the event is still pushed.
		try {
			action.params.putString("AppVersion", appContext.getPackageManager()
					.getPackageInfo(packageName, 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
		}
		JallaTixTrackModule.getInstance().pushJallaTixAction(2001, action);
	}
}
