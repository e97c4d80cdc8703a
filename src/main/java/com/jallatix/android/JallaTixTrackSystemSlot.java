/*
 * Builds one tracking request URL per system event action from app, device, network, locale,
 * location and event fields. It writes the URL to a uniquely named file under the package data
 * directory's Track folder and hands the network module a message that points at that file. The
 * static activeTime in the app info acts as a session start: an "In" event sets it when it is
 * zero, later non-CUSTOM events report the seconds elapsed since it, and an "Out" event resets it
 * to zero. The action and its message are recorded in the inherited maps, keyed by action UUID and
 * by message UUID.
 */
package com.jallatix.android;

import android.os.Handler;
import android.text.format.Time;

import java.io.File;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.UUID;

class JallaTixTrackSystemSlot extends JallaTixTrackSlot {

	JallaTixTrackSystemSlot(Handler hander) {
		super(hander);
		messageCode = 2001;
	}

	@Override
	protected void processJallaTixAction(JallaTixAction action) {
		StringBuilder bs = new StringBuilder();
		bs.append(JallaTixAppInfo.trackServer + "/trc/sdk/x.gif?");
		bs.append("ver=M3_02");
		bs.append("&md="+URLEncoder.encode(android.os.Build.MODEL));
		bs.append("&pid="+JallaTixAppInfo.publisherID);
		bs.append("&mid="+JallaTixDeviceInfo.deviceID);
		bs.append("&ns="+action.params.getString("Network"));
		bs.append("&nsr="+action.params.getString("Carrier"));
		bs.append("&av="+"2.3.3");
		bs.append("&eid="+action.params.getString("EventID"));
		bs.append("&eb="+URLEncoder.encode(action.params.getString("EventObject")));
		bs.append("&se="+action.params.getString("SystemEvent"));
		
		Time t =new Time();
		t.setToNow();
		String sid = null;
		// With no session running, st is always 0. An "In" event starts the session at the current
		// time, so sid is that start in seconds. Any other event leaves activeTime at 0, so sid is
		// "0".
		if(JallaTixAppInfo.activeTime==0){
			bs.append("&st="+"0");	
			if(action.params.getString("EventID")=="In"||("In".equals(action.params.getString("EventID")))){
				JallaTixAppInfo.activeTime = t.toMillis(true);			
			}
			sid = String.valueOf(JallaTixAppInfo.activeTime/1000);
		}else {
			long now = t.toMillis(true);
			if(action.params.getString("EventID")=="CUSTOM"||("CUSTOM".equals(action.params.getString("EventID")))){
				bs.append("&st="+String.valueOf(0));	
			}else{
				// Example: a session that began at 1,000,000 ms, with now at 1,065,500 ms, gives
				// (1,065,500 - 1,000,000) / 1000 = 65 seconds, because integer division drops the
				// remainder.
				bs.append("&st="+String.valueOf((now-JallaTixAppInfo.activeTime)/1000));	
			}			
			sid = String.valueOf(JallaTixAppInfo.activeTime/1000);
			// The "Out" check runs after sid is taken, so the closing event still carries the
			// session id before the start time is cleared.
			if(action.params.getString("EventID")=="Out"||("Out".equals(action.params.getString("EventID")))){
				JallaTixAppInfo.activeTime = 0;			
			}				
		}
		bs.append("&et="+t.format("%Y-%m-%d"));
		bs.append("&scr="+(JallaTixDeviceInfo.screenResolution));
		bs.append("&ol="+"1");
		bs.append("&sv="+(android.os.Build.VERSION.RELEASE));
		bs.append("&sl="+Locale.getDefault().getLanguage());
		bs.append("&cv="+action.params.getString("AppVersion"));
		bs.append("&ib="+"1");
		bs.append("&tm="+t.format("%H:%M:%S"));
		bs.append("&tz="+Time.getCurrentTimezone());			
		bs.append("&sid="+sid);
		bs.append("&ich="+URLEncoder.encode(JallaTixAppInfo.deployChannel));
		bs.append("&uid="+JallaTixDeviceInfo.getMacAddress(JallaTixAppInfo.appContext));
		bs.append("&ct="+String.valueOf(1));
		bs.append("&loc="+URLEncoder.encode(JallaTixGPSModule.getInstance().getLocation()));
		bs.append("&oid="+String.valueOf(0));
		// The name joins the current epoch seconds with a random UUID, so two events in the same
		// second still get separate files. mkdirs creates the Track folder on first use.
		String trackPath = JallaTixAppInfo.packageDataDir + "/Track/"+(String.valueOf(t.toMillis(true)/1000))+"_"+UUID.randomUUID()+".dat";
		File trackFile = new File(trackPath);
		File parentFile = trackFile.getParentFile();
		parentFile.mkdirs();
		JallaTixFileUtility.writeStringToFile(trackFile, bs.toString());
		// The action is stored, the message is queued on it and the UUID link is recorded before
		// pushJallaTixMessage is called, so these entries exist when the push happens.
		actionMap.put(action.actionUUID, action);
		JallaTixTrackMessage trackMessage = new JallaTixTrackMessage();
		trackMessage.trackPath = trackPath;
		trackMessage.callback = callback;
		action.messageQueue.add(trackMessage);
		mtaMap.put(trackMessage.messageUUID, action.actionUUID);
		JallaTixNetModule.getInstance().pushJallaTixMessage(trackMessage);	
	}
}
