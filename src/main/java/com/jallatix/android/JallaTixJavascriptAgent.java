/*
 * Receives ad events from JavaScript in an ad page and turns each one into tracking actions pushed
 * to JallaTixTrackModule. For a click, it then carries out the ad's action. clickVideo and
 * impressiontrack take a URL-encoded JSON array. clickAd and onWebClickAd take a URI query that
 * JallaTixURIUtility parses into a map; they tag it with an eventtype and dispatch on its action
 * value to open a landing page, an external browser, the dialer, or an APK launch or download. The
 * click paths take Token, AdID and AdGroupID from the query when present and otherwise from the ad
 * fields, and every path adds PublisherID.
 */
package com.jallatix.android;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import java.io.File;
import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class JallaTixJavascriptAgent
{
	/**
	 * Needed by every path that starts an activity or service or shows a dialog or toast;
	 * destoryJavascriptAgent clears it.
	 */
	private Context context;
	/**
	 * May be null. clickAd and onWebClickAd notify it before parsing the query, so the listener
	 * hears of a click even when the action value is unknown.
	 */
	private IJallaTixAdViewListener listener;
	
	JallaTixJavascriptAgent(Context context,IJallaTixAdViewListener listener)
	{
		this.context = context;
		
		this.listener = listener;
	}
	
	/**
	 * Drops only the Context reference; the listener and the ad fields stay set.
	 */
	public void destoryJavascriptAgent()
	{
		context = null;
	}
	
	/**
	 * Fallback ad identifier for click queries with no adid. Like the fields below, it is
	 * package-private and never assigned in this class.
	 */
	String adID;
	
	/**
	 * Fallback for click queries with no adgroupid.
	 */
	String adGroupID;
	
	/**
	 * When non-null it is added as CustomData to every tracking action and passed to
	 * JallaTixActivity; when null, the key is left out entirely.
	 */
	String customData;
	
	/**
	 * Fallback Token whenever a JSON element or click query lacks a token key.
	 */
	String token;
	
	/**
	 * Always copied into PublisherID, even when null, and passed to JallaTixActivity as pid.
	 */
	String publisherID;
	
	/**
	 * Reports video clicks. The argument is decoded from URL form, parsed as a JSON array, and one
	 * action is pushed with code 2005 per element. Each element needs adgroupid and adid; a
	 * missing key or malformed JSON throws JSONException, which silently ends the loop after the
	 * earlier elements are already pushed. For example, [{"adid":"7","adgroupid":"3"}] yields one
	 * action whose Token comes from the token field.
	 */
	@JavascriptInterface
	public void clickVideo(String paramsString){
		JallaTixAction action;
		// The one-argument decode uses the platform default charset and also turns plus signs into
		// spaces.
		paramsString = URLDecoder.decode(paramsString);
		try
		{
			JSONArray jArray = new JSONArray(paramsString);
			for (int i = 0; i < jArray.length(); i++)
			{
				JSONObject j = jArray.getJSONObject(i);
				// A fresh action per element, so no keys carry over between elements.
				action = new JallaTixAction();
				action.params.putString("AdGroupID", j.getString("adgroupid"));
			 	action.params.putString("AdID", j.getString("adid"));
			 	
			 	if(j.has("token"))
		 		{
		 			action.params.putString("Token", j.getString("token"));
		 		}
		 		else
		 		{
		 			action.params.putString("Token", token);
		 		}
			 	if(customData != null)
			 		action.params.putString("CustomData", customData);
			 	action.params.putString("PublisherID", publisherID);
				 	
		 		JallaTixTrackModule.getInstance().pushJallaTixAction(2005, action);
			}
		}
		catch (JSONException e)
		{
			return;
		}
	}
	
	/**
	 * Same parsing and key rules as clickVideo, but each element is pushed with code 2004 instead
	 * of 2005.
	 */
	@JavascriptInterface
	public void impressiontrack(String paramsString){
		paramsString = URLDecoder.decode(paramsString);
		JallaTixAction action;
		try
		{
			JSONArray jArray = new JSONArray(paramsString);
			for (int i = 0; i < jArray.length(); i++)
			{
				JSONObject j = jArray.getJSONObject(i);
				action = new JallaTixAction();
				action.params.putString("AdGroupID", j.getString("adgroupid"));
			 	action.params.putString("AdID", j.getString("adid"));
			 	if(j.has("token"))
		 		{
		 			action.params.putString("Token", j.getString("token"));
		 		}
		 		else
		 		{
		 			action.params.putString("Token", token);
		 		}
			 	if(customData != null)
			 		action.params.putString("CustomData", customData);
			 	action.params.putString("PublisherID", publisherID);
		 		JallaTixTrackModule.getInstance().pushJallaTixAction(2004, action);
			}
		}
		catch (JSONException e)
		{
			return;
		}
	}
	
	/**
	 * Handles a native-ad click: the query is tagged with eventtype 2 and dispatched on its action
	 * value, and values other than 1 to 4 do nothing beyond notifying the listener.
	 * Integer.valueOf throws NumberFormatException when action is missing or not a number, after
	 * the listener has already been told.
	 */
	@JavascriptInterface
	public void clickAd(String paramsString)
	{
		if(listener != null)
		{
			listener.onJallaTixAdViewClick(this);
		}
		
		HashMap<String, String> param = JallaTixURIUtility.parserURIQuery(paramsString);
	
		// Stored in the map so each process method copies it into EventType.
		param.put("eventtype", String.valueOf(2));
		
		switch (Integer.valueOf(param.get("action"))) {
		case 1:
			processWebpageActivity(param);
			break;
		case 2:
			processAPKDownloadActionAlert(param);
			break;
		case 3:
			processActionClickToCall(param);
			break;
		case 4:
			processActionWebbrowser(param);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Like clickAd, but it tags eventtype 8, and action 3 goes to processActionCallInWeb, which
	 * opens the dialer at once instead of asking first. processAPKDownloadActionAlert checks this
	 * 8 to record an extra event.
	 */
	@JavascriptInterface
	public void onWebClickAd(String paramsString){
		if(listener != null)
		{
			listener.onJallaTixAdViewClick(this);
		}
		
		HashMap<String, String> param = JallaTixURIUtility.parserURIQuery(paramsString);
	
		param.put("eventtype", String.valueOf(8));
		
		int action = Integer.valueOf(param.get("action"));
		switch (action) {
		case 1:
			processWebpageActivity(param);
			break;
		case 2:
			this.processAPKDownloadActionAlert(param);
			break;
		case 3:
			processActionCallInWeb(param);
			break;
		case 4:
			processActionWebbrowser(param);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Records the click with code 2005, then opens lpg in whatever app handles ACTION_VIEW for it.
	 * Query values win over fields: a query with adid=9 records 9 even if adID is set, while a
	 * query without adid falls back to adID.
	 */
	private void processActionWebbrowser(HashMap<String, String> param) {
		
		JallaTixAction action = new JallaTixAction();
		action.params.putString("EventType", param.get("eventtype"));
		
		if(param.containsKey("token"))
 		{
 			action.params.putString("Token", param.get("token"));
 		}
 		else
 		{
 			action.params.putString("Token", token);
 		}

 		if(param.containsKey("adid"))
 		{
 			action.params.putString("AdID", param.get("adid"));
 		}
 		else
 		{
 			action.params.putString("AdID", adID);
 		}
		
 		if(param.containsKey("adgroupid"))
 		{
 			action.params.putString("AdGroupID", param.get("adgroupid"));
 		}
 		else
 		{
 			action.params.putString("AdGroupID", adGroupID);
 		}
 		// Tag has no fallback field and is left out when the query lacks it.
 		if(param.containsKey("tag"))
 		{
 			action.params.putString("Tag", param.get("tag"));
 		}
 		
 		if(customData != null)
	 		action.params.putString("CustomData", customData);
 		
 		action.params.putString("PublisherID", publisherID);
 		
 		JallaTixTrackModule.getInstance().pushJallaTixAction(2005, action);
 		
 		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(param.get("lpg")));
		// NEW_TASK is required because the Context may not be an Activity, and starting an
		// activity from a non-Activity Context without it throws.
		browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(browserIntent);
	}

	/**
	 * Pushes two code-2005 actions built from the same query values, the first with the incoming
	 * eventtype and the second with EventType 5, and then hands lpg to the dialer.
	 */
	private void processActionCallInWeb(HashMap<String, String> param) {
		JallaTixAction action = new JallaTixAction();
		action.params.putString("EventType", param.get("eventtype"));
		
		if(param.containsKey("token"))
 		{
 			action.params.putString("Token", param.get("token"));
 		}
 		else
 		{
 			action.params.putString("Token", token);
 		}

 		if(param.containsKey("adid"))
 		{
 			action.params.putString("AdID", param.get("adid"));
 		}
 		else
 		{
 			action.params.putString("AdID", adID);
 		}
		
 		if(param.containsKey("adgroupid"))
 		{
 			action.params.putString("AdGroupID", param.get("adgroupid"));
 		}
 		else
 		{
 			action.params.putString("AdGroupID", adGroupID);
 		}
 		if(param.containsKey("tag"))
 		{
 			action.params.putString("Tag", param.get("tag"));
 		}
 		
 		if(customData != null)
	 		action.params.putString("CustomData", customData);
 		
 		action.params.putString("PublisherID", publisherID);
 		
 		JallaTixTrackModule.getInstance().pushJallaTixAction(2005, action);
 		
 		JallaTixAction action1 = new JallaTixAction();
		action1.params.putString("EventType", String.valueOf(5));
		
		if(param.containsKey("token"))
 		{
 			action1.params.putString("Token", param.get("token"));
 		}
 		else
 		{
 			action1.params.putString("Token", token);
 		}

 		if(param.containsKey("adid"))
 		{
 			action1.params.putString("AdID", param.get("adid"));
 		}
 		else
 		{
 			action1.params.putString("AdID", adID);
 		}
		
 		if(param.containsKey("adgroupid"))
 		{
 			action1.params.putString("AdGroupID", param.get("adgroupid"));
 		}
 		else
 		{
 			action1.params.putString("AdGroupID", adGroupID);
 		}
 		if(param.containsKey("tag"))
 		{
 			action1.params.putString("Tag", param.get("tag"));
 		}
 		
 		if(customData != null)
	 		action1.params.putString("CustomData", customData);
 		
 		action1.params.putString("PublisherID", publisherID);
 		
 		JallaTixTrackModule.getInstance().pushJallaTixAction(2005, action1);
 		
 		// A web click only opens the dialer with the number: the user places the call.
 		if(context.getPackageManager().checkPermission("android.permission.CALL_PHONE", JallaTixAppInfo.packageName) == PackageManager.PERMISSION_GRANTED )
 		{
 			Intent phoneIntent = new Intent(
					"android.intent.action.DIAL", Uri.parse(param.get("lpg").replace("tel://", "tel:")));
			
			phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			context.startActivity(phoneIntent);
 		}
 		else
 		{
 			Intent dialIntent = new Intent(
					"android.intent.action.DIAL", Uri.parse(param.get("lpg").replace("tel://", "tel:")));
			
 			dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			context.startActivity(dialIntent);
 		}
	}

	/**
	 * Records the click, then shows a cancelable dialog with the query's tip. Only the OK button
	 * records the EventType 5 action and starts the call; Cancel or back records nothing more.
	 * param is final so the button listener can still read it when tapped.
	 */
	private void processActionClickToCall(final HashMap<String, String> param) {
		
		JallaTixAction action = new JallaTixAction();
		action.params.putString("EventType", param.get("eventtype"));
		
		if(param.containsKey("token"))
 		{
 			action.params.putString("Token", param.get("token"));
 		}
 		else
 		{
 			action.params.putString("Token", token);
 		}

 		if(param.containsKey("adid"))
 		{
 			action.params.putString("AdID", param.get("adid"));
 		}
 		else
 		{
 			action.params.putString("AdID", adID);
 		}
		
 		if(param.containsKey("adgroupid"))
 		{
 			action.params.putString("AdGroupID", param.get("adgroupid"));
 		}
 		else
 		{
 			action.params.putString("AdGroupID", adGroupID);
 		}
 		if(param.containsKey("tag"))
 		{
 			action.params.putString("Tag", param.get("tag"));
 		}
 		
 		if(customData != null)
	 		action.params.putString("CustomData", customData);
 		
 		action.params.putString("PublisherID", publisherID);
 		
 		JallaTixTrackModule.getInstance().pushJallaTixAction(2005, action);
 		
 		AlertDialog dialog = new AlertDialog.Builder(context).create();
 		dialog.setMessage(param.get("tip"));
 		dialog.setCancelable(true);
 		dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener(){
 			
 			
 			@Override
 			public void onClick(DialogInterface dialog, int which) {
 				
 				JallaTixAction action = new JallaTixAction();
				action.params.putString("EventType", String.valueOf(5));
				
				if(param.containsKey("token"))
		 		{
		 			action.params.putString("Token", param.get("token"));
		 		}
		 		else
		 		{
		 			action.params.putString("Token", token);
		 		}

		 		if(param.containsKey("adid"))
		 		{
		 			action.params.putString("AdID", param.get("adid"));
		 		}
		 		else
		 		{
		 			action.params.putString("AdID", adID);
		 		}
				
		 		if(param.containsKey("adgroupid"))
		 		{
		 			action.params.putString("AdGroupID", param.get("adgroupid"));
		 		}
		 		else
		 		{
		 			action.params.putString("AdGroupID", adGroupID);
		 		}
		 		if(param.containsKey("tag"))
		 		{
		 			action.params.putString("Tag", param.get("tag"));
		 		}
		 		
		 		if(customData != null)
			 		action.params.putString("CustomData", customData);
		 		
		 		action.params.putString("PublisherID", publisherID);
		 		
		 		JallaTixTrackModule.getInstance().pushJallaTixAction(2005, action);
				// With CALL_PHONE granted to JallaTixAppInfo.packageName, ACTION_CALL places the
				// call directly; otherwise ACTION_DIAL only fills in the dialer, which needs no
				// permission.
				if(context.getPackageManager().checkPermission("android.permission.CALL_PHONE", JallaTixAppInfo.packageName) == PackageManager.PERMISSION_GRANTED )
		 		{
					Intent phoneIntent = new Intent(
							"android.intent.action.CALL", Uri.parse(param.get("lpg").replace("tel://", "tel:")));
					
					phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					
					context.startActivity(phoneIntent);
		 		}
		 		else
		 		{
		 			Intent dialIntent = new Intent(
							"android.intent.action.DIAL", Uri.parse(param.get("lpg").replace("tel://", "tel:")));
		 			
		 			dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					
					context.startActivity(dialIntent);
		 		}
 			}
 			
 		});
 		
 		dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
 		
 		dialog.show();
	}

	/**
	 * Records the click, then either launches the app if judgeIntail reports it installed, or
	 * downloads it, after a confirmation dialog when the query carries a tip. A missing
	 * packagename, activityname, version or tip defaults to an empty string.
	 */
	private void processAPKDownloadActionAlert(final HashMap<String, String> param) {
		
		String package_name = "";
		String activity_name = "";
		String version_code = "";
		String tip = "";
		if(param.containsKey("packagename"))
		{
			package_name = param.get("packagename");
		}
		if(param.containsKey("activityname"))
		{
			activity_name = param.get("activityname");
		}
		
		if(param.containsKey("version"))
		{
			version_code = param.get("version");
		}
		
		if(param.containsKey("tip"))
		{
			tip = param.get("tip");
		}
		
		JallaTixAction action = new JallaTixAction();
		action.params.putString("EventType", param.get("eventtype"));
		
		if(param.containsKey("token"))
 		{
 			action.params.putString("Token", param.get("token"));
 		}
 		else
 		{
 			action.params.putString("Token", token);
 		}

 		if(param.containsKey("adid"))
 		{
 			action.params.putString("AdID", param.get("adid"));
 		}
 		else
 		{
 			action.params.putString("AdID", adID);
 		}
		
 		if(param.containsKey("adgroupid"))
 		{
 			action.params.putString("AdGroupID", param.get("adgroupid"));
 		}
 		else
 		{
 			action.params.putString("AdGroupID", adGroupID);
 		}
 		if(param.containsKey("tag"))
 		{
 			action.params.putString("Tag", param.get("tag"));
 		}
 		
 		if(customData != null)
	 		action.params.putString("CustomData", customData);
 		
 		action.params.putString("PublisherID", publisherID);
 		
 		JallaTixTrackModule.getInstance().pushJallaTixAction(2005, action);
 		
 		// Only web clicks (eventtype 8) get a second action here. The map itself is changed to 9,
 		// so processAPKDownloadAction later sees 9 as well.
 		if(param.get("eventtype").equals("8") || ("8" == param.get("eventtype")))
 		{
 			param.put("eventtype", String.valueOf(9));
 			
 			JallaTixAction action1 = new JallaTixAction();
			action1.params.putString("EventType", param.get("eventtype"));
			
			if(param.containsKey("token"))
	 		{
	 			action1.params.putString("Token", param.get("token"));
	 		}
	 		else
	 		{
	 			action1.params.putString("Token", token);
	 		}

	 		if(param.containsKey("adid"))
	 		{
	 			action1.params.putString("AdID", param.get("adid"));
	 		}
	 		else
	 		{
	 			action1.params.putString("AdID", adID);
	 		}
			
	 		if(param.containsKey("adgroupid"))
	 		{
	 			action1.params.putString("AdGroupID", param.get("adgroupid"));
	 		}
	 		else
	 		{
	 			action1.params.putString("AdGroupID", adGroupID);
	 		}
	 		if(param.containsKey("tag"))
	 		{
	 			action1.params.putString("Tag", param.get("tag"));
	 		}
	 		
	 		if(customData != null)
		 		action1.params.putString("CustomData", customData);
	 		
	 		action1.params.putString("PublisherID", publisherID);
	 		
	 		JallaTixTrackModule.getInstance().pushJallaTixAction(2005, action1);
 		}
 		
 		if(judgeIntail(package_name, version_code))
 		{
 			try {
 				// Starts the named activity as a launcher entry; any failure, such as a wrong
 				// activity name, is only printed, and no download follows.
 				Intent intent = new Intent();
 				ComponentName cn = new ComponentName(package_name,
 						activity_name);
 				intent.setComponent(cn);
 				intent.setAction(Intent.ACTION_MAIN);
 				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
 				intent.addCategory(Intent.CATEGORY_LAUNCHER);
 				context.startActivity(intent);
 			} catch (Exception e) {
 				e.printStackTrace();
 			}
 		}
 		else
 		{
 			// An empty tip skips the dialog and downloads at once.
 			if((tip == "") || ("".equals(tip))){
 				processAPKDownloadAction(param);
 			}else{
 				final AlertDialog downdialog = new AlertDialog.Builder(context).create();
 				downdialog.setTitle("提示");
 				downdialog.setMessage(tip);
 				downdialog.setCancelable(true);
 				downdialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener(){
		 			
		 			@Override
		 			public void onClick(DialogInterface dialog, int which) {
		 					// Sets eventtype 9 for clicks from either handler before recording the
		 					// confirmation and starting the download.
		 					param.put("eventtype", String.valueOf(9));
		 					
		 					JallaTixAction action = new JallaTixAction();
		 					action.params.putString("EventType", param.get("eventtype"));
		 					
		 					if(param.containsKey("token"))
		 			 		{
		 			 			action.params.putString("Token", param.get("token"));
		 			 		}
		 			 		else
		 			 		{
		 			 			action.params.putString("Token", token);
		 			 		}

		 			 		if(param.containsKey("adid"))
		 			 		{
		 			 			action.params.putString("AdID", param.get("adid"));
		 			 		}
		 			 		else
		 			 		{
		 			 			action.params.putString("AdID", adID);
		 			 		}
		 					
		 			 		if(param.containsKey("adgroupid"))
		 			 		{
		 			 			action.params.putString("AdGroupID", param.get("adgroupid"));
		 			 		}
		 			 		else
		 			 		{
		 			 			action.params.putString("AdGroupID", adGroupID);
		 			 		}
		 			 		if(param.containsKey("tag"))
		 			 		{
		 			 			action.params.putString("Tag", param.get("tag"));
		 			 		}
		 			 		
		 			 		if(customData != null)
		 				 		action.params.putString("CustomData", customData);
		 			 		
		 			 		action.params.putString("PublisherID", publisherID);
		 			 		
		 			 		JallaTixTrackModule.getInstance().pushJallaTixAction(2005, action);
 							processAPKDownloadAction(param);
		 			}
		 			
		 		});
		 		
				downdialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						downdialog.cancel();
					}
				});
		 		
				downdialog.show();
 			} 
 		}
	}

	/**
	 * Starts JallaTixApkService with a Bundle under ExtraData holding action 0, lpg and a file
	 * name. When external storage is missing or not writable, nothing starts and the user only
	 * sees a toast.
	 */
	private void processAPKDownloadAction(HashMap<String, String> param)
	{
		File SDCardRoot = Environment.getExternalStorageDirectory();
		if(!SDCardRoot.exists() || !SDCardRoot.canWrite())
		{
			Toast.makeText(context, "Can't find sdcard!", Toast.LENGTH_LONG).show();
			return;
		}
		Intent intent = new Intent(context, JallaTixApkService.class);
		Bundle bd = new Bundle();
		bd.putInt("action", 0);
		bd.putString("lpg", param.get("lpg"));
		if(param.containsKey("name"))
		{
			bd.putString("name", param.get("name"));
		}
		else
		{
			// Without a name, the last path segment of lpg is used: dl/files/app.apk gives
			// app.apk.
			bd.putString("name", new File(param.get("lpg")).getName());	
		}
		intent.putExtra("ExtraData", bd);
		context.startService(intent);
	}
	
	/**
	 * Records the click and opens lpg inside JallaTixActivity with type ad. The extras carry the
	 * query's own adid, adgroupid and token rather than the field fallbacks, so a key the query
	 * lacks arrives as a null extra.
	 */
	private void processWebpageActivity(HashMap<String, String> param)
	{
		JallaTixAction action = new JallaTixAction();
		action.params.putString("EventType", param.get("eventtype"));
		
		if(param.containsKey("token"))
 		{
 			action.params.putString("Token", param.get("token"));
 		}
 		else
 		{
 			action.params.putString("Token", token);
 		}

 		if(param.containsKey("adid"))
 		{
 			action.params.putString("AdID", param.get("adid"));
 		}
 		else
 		{
 			action.params.putString("AdID", adID);
 		}
		
 		if(param.containsKey("adgroupid"))
 		{
 			action.params.putString("AdGroupID", param.get("adgroupid"));
 		}
 		else
 		{
 			action.params.putString("AdGroupID", adGroupID);
 		}
 		if(param.containsKey("tag"))
 		{
 			action.params.putString("Tag", param.get("tag"));
 		}
 		
 		if(customData != null)
	 		action.params.putString("CustomData", customData);
 		
 		action.params.putString("PublisherID", publisherID);
 		
 		JallaTixTrackModule.getInstance().pushJallaTixAction(2005, action);
 		
		try
		{
			Intent activity = new Intent(context, JallaTixActivity.class);
			activity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.putExtra("type", "ad");
			activity.putExtra("lpg", param.get("lpg"));
			activity.putExtra("adid", param.get("adid"));
			activity.putExtra("adgroupid", param.get("adgroupid"));
			activity.putExtra("token", param.get("token"));
			activity.putExtra("pid", publisherID);
			if(customData != null)
			{
				activity.putExtra("customdata", customData);
			}
			context.startActivity(activity);
		}
		catch (ActivityNotFoundException e)
		{
			// A missing activity is only printed; the click has already been recorded.
			e.printStackTrace();
		}
	}
	
	// 判断指定版本的apk是否已安装
	private Boolean judgeIntail(String package_name, String version_code) {
		// A NameNotFoundException leaves this false, so a package that is not installed always
		// takes the download branch.
		Boolean flag = false;
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					package_name, 0);
			if ((pi.packageName == package_name
					|| package_name.equals(pi.packageName))
					&& pi.versionName == version_code
					|| version_code.equals(pi.versionName)) {
				flag = true;
			}
		} catch (PackageManager.NameNotFoundException e) {

		}
		return flag;
	}
}
