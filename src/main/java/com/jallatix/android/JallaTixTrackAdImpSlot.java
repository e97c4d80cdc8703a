/*
 * Records an ad impression. It builds a tracking URL from the action's token, ad and publisher
 * IDs, a UTC timestamp and device and app info, saves it as a file under packageDataDir/Track,
 * then registers the action and queues a track message for that file. Unlike the click slot, it
 * sends no event or tag parameter.
 */
package com.jallatix.android;

import android.os.Handler;
import android.text.format.Time;

import java.io.File;
import java.net.URLEncoder;
import java.util.UUID;

class JallaTixTrackAdImpSlot extends JallaTixTrackSlot {

	JallaTixTrackAdImpSlot(Handler main) {
		super(main);
		messageCode = 2004;
	}

	@Override
	protected void processJallaTixAction(JallaTixAction action) {
		StringBuilder builder = new StringBuilder();
		builder.append(JallaTixAppInfo.trackServer + "/trc/sdk/x.gif?");
		builder.append("ver=M1_03");

		// These values go in without URL encoding. A missing key appends "null".
		builder.append("&token=" + action.params.getString("Token"));
		builder.append("&adgroupid=" + action.params.getString("AdGroupID"));
		builder.append("&adid=" + action.params.getString("AdID"));
		builder.append("&pid=" + action.params.getString("PublisherID"));
		Time t = new Time();
		// Switching to GMT makes the time parameter UTC, 14 digits from year down to second.
		t.switchTimezone("GMT +0000"); //time: 0000(+0000) 0800(+0800) 0900(+0900) 0200(-0200) 0800(-0200) 
		t.setToNow();
		builder.append("&time=" + t.format("%Y%m%d%H%M%S"));
		builder.append("&uid=" + JallaTixDeviceInfo.deviceID);
		builder.append("&sv=2.3.3");
		
		// Only the free-text values are URL-encoded. An absent CustomData still sends an empty
		// cdata= parameter.
		if(action.params.containsKey("CustomData"))
			builder.append("&cdata=" + URLEncoder.encode(action.params.getString("CustomData")));
		else
			builder.append("&cdata=");
		
		builder.append("&mid=" + JallaTixDeviceInfo.simSerialNum);
		builder.append("&loc=" + URLEncoder.encode(JallaTixGPSModule.getInstance().getLocation()));
		builder.append("&oid=" + String.valueOf(0));
		builder.append("&ich=" + URLEncoder.encode(JallaTixAppInfo.deployChannel));
		
		// Epoch seconds plus a UUID give each file its own name, even for events in the same
		// second.
		String trackPath = JallaTixAppInfo.packageDataDir + "/Track/" + t.toMillis(true) / 1000 + "_" + UUID.randomUUID().toString() + ".dat";
		File trackFile = new File(trackPath);
		trackFile.getParentFile().mkdirs();
		JallaTixFileUtility.writeStringToFile(trackFile, builder.toString());
		
		// Both maps are filled before the push so the finished message can be traced back to this
		// action.
		actionMap.put(action.actionUUID, action);
		JallaTixTrackMessage trackMessage = new JallaTixTrackMessage();
		trackMessage.trackPath = trackPath;
		trackMessage.callback = callback;
		action.messageQueue.add(trackMessage);
		mtaMap.put(trackMessage.messageUUID, action.actionUUID);
		JallaTixNetModule.getInstance().pushJallaTixMessage(trackMessage);
	}

}
