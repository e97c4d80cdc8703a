/*
 * Records a keyword event. The URL holds only a version, the app-wide publisherID and the
 * URL-encoded "keyword" param. It is saved as a Track file, and the action is registered and
 * queued like the other slots.
 */
package com.jallatix.android;

import android.os.Handler;
import android.text.format.Time;

import java.io.File;
import java.net.URLEncoder;
import java.util.UUID;

class JallaTixTrackBaiduSlot extends JallaTixTrackSlot {

	JallaTixTrackBaiduSlot(Handler main) {
		super(main);
		messageCode = 2006;
	}

	@Override
	protected void processJallaTixAction(JallaTixAction action) {
		String verString = "ver=bd_01";
		String pidString = "&pid=" + JallaTixAppInfo.publisherID;
		// If "keyword" is missing, URLEncoder.encode gets null and throws NullPointerException, so
		// no file is written and nothing is queued.
		String keywordString = "&kw=" + URLEncoder.encode(action.params.getString("keyword"));
		
		Time t = new Time();
		// No GMT switch is needed here, because the time only names the file and toMillis gives
		// epoch time whatever the zone.
		t.setToNow();
		
		String trackPath = JallaTixAppInfo.packageDataDir + "/Track/" + t.toMillis(true) / 1000 + "_" + UUID.randomUUID().toString() + ".dat";
		File trackFile = new File(trackPath);
		trackFile.getParentFile().mkdirs();
		JallaTixFileUtility.writeStringToFile(trackFile, JallaTixAppInfo.trackServer + "/trc/sdk/x.gif?" + verString + pidString + keywordString);

		actionMap.put(action.actionUUID, action);
		JallaTixTrackMessage trackMessage = new JallaTixTrackMessage();
		trackMessage.trackPath = trackPath;
		trackMessage.callback = callback;
		action.messageQueue.add(trackMessage);
		mtaMap.put(trackMessage.messageUUID, action.actionUUID);
		JallaTixNetModule.getInstance().pushJallaTixMessage(trackMessage);
	}

}
