/*
 * A service that drives APK downloads through the net module. A start command builds a
 * JallaTixApkMessage and remembers its target by message id. A cancel command shuts that
 * download's runnable. An end command clears the notification and, when the download succeeded,
 * opens the package installer on the file. targetMap, the only state shared between commands,
 * lives only in this service instance.
 */
package com.jallatix.android;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;

/**
 * APK downloads, by the int "action" of the Bundle "ExtraData": 0 downloads "lpg" as "name" into
 * <external>/JallaTix/, 1 cancels the download "did" (its notification), 3 is the end of download
 * "did" (the message's result): a complete file is offered for install.
 */
public class JallaTixApkService extends Service {
	/**
	 * Maps a message UUID string to a target path; action 0 fills it and action 3 empties it.
	 */
	private HashMap<String, String> targetMap = new HashMap<String, String>();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Bundle data = intent.getBundleExtra("ExtraData");
		String did = data.getString("did");
		switch (data.getInt("action")) {
		case 0:
			// Temp and Cache are made first because the download writes into Temp and then renames
			// into Cache.
			String dir = Environment.getExternalStorageDirectory() + "/JallaTix/";
			new File(dir + "Temp").mkdirs();
			new File(dir + "Cache").mkdirs();
			JallaTixApkMessage message = new JallaTixApkMessage();
			message.apkName = data.getString("name");
			message.sourceURL = data.getString("lpg");
			message.tempURL = dir + "Temp/" + message.apkName + ".tmp";
			message.targetURL = dir + "Cache/" + message.apkName;
			// Keyed by the message's UUID, which later commands carry as "did".
			targetMap.put(message.messageUUID.toString(), message.targetURL);
			JallaTixNetModule.getInstance().pushJallaTixMessage(message);
			break;
		case 1:
			JallaTixNetModule.getInstance().cancelJallaTixMessage(UUID.fromString(did));
			break;
		case 3:
			((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(UUID.fromString(did).hashCode());
			String target = targetMap.remove(did);
			// Installs only for a known download with no ErrorText and a status under 400, so a
			// 206 from a resumed download still passes.
			if (target != null && !data.containsKey("ErrorText") && data.getInt("StatusCode") < 400) {
				Intent install = new Intent(Intent.ACTION_VIEW);
				install.setDataAndType(Uri.fromFile(new File(target)), "application/vnd.android.package-archive");
				install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(install);
			}
			break;
		}
		// The service is not restarted when killed, and pending commands are not redelivered.
		return START_NOT_STICKY;
	}
}
