package com.jallatix.android;

import android.os.Build;
import android.os.Handler;
import android.text.format.Time;

import java.io.File;
import java.net.URLEncoder;
import java.util.UUID;

/**
 * Reports device identifiers and the device model in one tracking URL. It is saved under
 * packageDataDir/Track, then the action is registered and a track message for the file is handed
 * to the network module.
 */
class JallaTixTrackDeviceInfoSlot extends JallaTixTrackSlot {

	JallaTixTrackDeviceInfoSlot(Handler main) {
		super(main);
		messageCode = 2007;
	}

	@Override
	protected void processJallaTixAction(JallaTixAction action) {
		StringBuilder builder = new StringBuilder();
		builder.append(JallaTixAppInfo.trackServer + "/trc/sdk/x.gif?");
		builder.append("ver=M4_02");
		// The model name can contain spaces and symbols, so it is URL-encoded. The identifier
		// values after it are not.
		builder.append("&md=" + URLEncoder.encode(Build.MODEL));
		builder.append("&pf=2");
		builder.append("&ib=1");
		builder.append("&mid=" + JallaTixDeviceInfo.deviceID);
		builder.append("&uid=" + JallaTixDeviceInfo.getMacAddress(JallaTixAppInfo.appContext));
		builder.append("&ssn=" + JallaTixDeviceInfo.simSerialNum);
		builder.append("&aid=" + JallaTixDeviceInfo.androidID);
		
		// Build.SERIAL only exists from API level 9. Older devices send an empty srn= so the
		// parameter list stays the same.
		if(Build.VERSION.SDK_INT >= 9)
			builder.append("&srn=" + Build.SERIAL);
		else
			builder.append("&srn=");
		
		builder.append("&ie=" + JallaTixDeviceInfo.imei);
		// oid is always sent empty from this slot.
		builder.append("&oid=");
		builder.append("&odid=" + JallaTixDeviceInfo.odin);
		
		// Only the file name uses this time, so no time zone switch is needed.
		Time t = new Time();
		t.setToNow();
		
		String trackPath = JallaTixAppInfo.packageDataDir + "/Track/" + t.toMillis(true) / 1000 + "_" + UUID.randomUUID().toString() + ".dat";
		File trackFile = new File(trackPath);
		trackFile.getParentFile().mkdirs();
		JallaTixFileUtility.writeStringToFile(trackFile, builder.toString());
		
		actionMap.put(action.actionUUID, action);
		JallaTixTrackMessage trackMessage = new JallaTixTrackMessage();
		trackMessage.trackPath = trackPath;
		trackMessage.callback = callback;
		action.messageQueue.add(trackMessage);
		mtaMap.put(trackMessage.messageUUID, action.actionUUID);
		JallaTixNetModule.getInstance().pushJallaTixMessage(trackMessage);
	}

}
