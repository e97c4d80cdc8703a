/*
 * Stores a tracking payload supplied by the caller and queues it for sending. Unlike the other
 * slots, it builds no URL of its own.
 */
package com.jallatix.android;

import android.os.Handler;
import android.text.format.Time;

import java.io.File;
import java.util.UUID;

class JallaTixTrackStreamSlot extends JallaTixTrackSlot {

	JallaTixTrackStreamSlot(Handler main) {
		super(main);
		messageCode = 2003;
	}

	@Override
	protected void processJallaTixAction(JallaTixAction action) {
		Time t = new Time();
		t.setToNow();
		
		String trackPath = JallaTixAppInfo.packageDataDir + "/Track/" + t.toMillis(true) / 1000 + "_" + UUID.randomUUID().toString() + ".dat";
		File trackFile = new File(trackPath);
		trackFile.getParentFile().mkdirs();
		// TrackData is written exactly as given, with no server prefix, version or device fields
		// added. A missing key passes null to the writer.
		JallaTixFileUtility.writeStringToFile(trackFile, action.params.getString("TrackData"));
		
		// The action and mapping are registered before the push, as in the other slots, so the
		// finished message can be traced back to its action.
		actionMap.put(action.actionUUID, action);
		JallaTixTrackMessage trackMessage = new JallaTixTrackMessage();
		trackMessage.trackPath = trackPath;
		trackMessage.callback = callback;
		action.messageQueue.add(trackMessage);
		mtaMap.put(trackMessage.messageUUID, action.actionUUID);
		JallaTixNetModule.getInstance().pushJallaTixMessage(trackMessage);
	}

}
