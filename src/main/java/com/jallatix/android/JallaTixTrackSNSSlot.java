/*
 * Records a social-share action. It builds a URL from the device ID, the share and action types,
 * the app key, the publisher ID and a UTC time, saves it under packageDataDir/Track, then
 * registers the action and queues a track message. It does nothing at all when no publisher ID is
 * available.
 */
package com.jallatix.android;

import android.os.Handler;
import android.text.format.Time;

import java.io.File;
import java.util.UUID;

public class JallaTixTrackSNSSlot extends JallaTixTrackSlot{

	protected JallaTixTrackSNSSlot(Handler main) {
		super(main);
		messageCode = 2008;
	}

	@Override
	protected void processJallaTixAction(JallaTixAction action) {
		// The app-wide publisherID is used only when the action has no PublisherID value.
		String pidString = action.params.getString("PublisherID", JallaTixAppInfo.publisherID);
		// Both a real null and the literal text "null" count as missing. The method then returns
		// before registering the action, so this slot never finishes or reports that action.
		if(pidString == null || pidString.equals("null"))
			return;
		
		String uidString = "&uid=" + JallaTixDeviceInfo.deviceID;
		String stString = "&st=" + action.params.getString("snstype");
		String atString = "&at=" + action.params.getString("actiontype");
		String kString = "&ak=" + action.params.getString("appkey");
		String pidString1 = "&pid=" + pidString;
		
		Time t = new Time();
		// GMT makes the act timestamp UTC, 14 digits from year down to second.
		t.switchTimezone("GMT +0000");
		t.setToNow();
		String timeString = "&act=" + t.format("%Y%m%d%H%M%S");
		
		String trackPath = JallaTixAppInfo.packageDataDir + "/Track/" + t.toMillis(true) / 1000 + "_" + UUID.randomUUID().toString() + ".dat";
		File trackFile = new File(trackPath);
		trackFile.getParentFile().mkdirs();
		JallaTixFileUtility.writeStringToFile(trackFile, JallaTixAppInfo.trackServer + "/trc/sdk/x.gif?ver=M6_01" + uidString + stString + atString + kString + pidString1 + "&pf=2" + timeString + "&sv=2.3.3");

		actionMap.put(action.actionUUID, action);
		JallaTixTrackMessage trackMessage = new JallaTixTrackMessage();
		trackMessage.trackPath = trackPath;
		trackMessage.callback = callback;
		action.messageQueue.add(trackMessage);
		mtaMap.put(trackMessage.messageUUID, action.actionUUID);
		JallaTixNetModule.getInstance().pushJallaTixMessage(trackMessage);
	}

}
