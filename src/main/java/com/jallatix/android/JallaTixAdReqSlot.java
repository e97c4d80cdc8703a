/*
 * Turns an ad request action into a network message, then turns the returned page into HTML that
 * points at local files. An incoming action is filtered, recorded in actionMap and paired with a
 * JallaTixReqAdMessage through mtaMap before the message goes to JallaTixNetModule.
 * ReqADMessageCallback later posts that same message back to the handler under messageCode, and
 * processMessage routes it to the response path. A good response has its resource URLs rewritten
 * to cache paths, and one download sub-action per resource is posted under code 1013.
 */
package com.jallatix.android;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.UUID;

import org.apache.http.util.EncodingUtils;

class JallaTixAdReqSlot extends JallaTixSlot {
	
	private ReqADMessageCallback callback;
	
	public JallaTixAdReqSlot(Handler handler) {
		super(handler);
		messageCode = 1005;
		callback = new ReqADMessageCallback();
		
		JallaTixAdReqFilter filter = new JallaTixAdReqFilter();
		filterLinkedList.add(filter);
	}
	
	/**
	 * Both halves of a request arrive here: first the action from the caller, later the same
	 * message object posted back by ReqADMessageCallback; any other obj is ignored.
	 */
	public void processMessage(Message msg) {
		if(msg.obj instanceof JallaTixAction) {
			// A true result from the filters added in the constructor rejects the action before
			// anything is recorded or sent.
			if(filterJallaTixAction((JallaTixAction)msg.obj)) {
				processJallaTixActionError((JallaTixAction)msg.obj);
				return;
			}
			
			processRequestADAction((JallaTixAction)msg.obj);
			
		} else if(msg.obj instanceof JallaTixReqAdMessage) {
			processRequestADMessage((JallaTixReqAdMessage)msg.obj);
		}
	}
	
	private void processRequestADAction(JallaTixAction action) {
		
		// Both maps are filled before the push, because a reply can only be matched back through
		// mtaMap to an action that is still in actionMap.
		actionMap.put(action.actionUUID, action);
		
		JallaTixReqAdMessage message = new JallaTixReqAdMessage();
		message.callback = callback;
		message.params = action.params;
		action.messageQueue.add(message);
		mtaMap.put(message.messageUUID, action.actionUUID);
		
		JallaTixNetModule.getInstance().pushJallaTixMessage(message);
		
	}
	
	private void processRequestADMessage(JallaTixReqAdMessage message) {
		// A reply whose message or action is no longer tracked is dropped without reporting an
		// error.
		if(mtaMap.containsKey(message.messageUUID)) {
			UUID actionUID = mtaMap.get(message.messageUUID);
	
			if(actionMap.containsKey(actionUID)) {
				JallaTixAction action = actionMap.get(actionUID);
				
				mtaMap.remove(message.messageUUID);
				action.messageQueue.remove(message);
				
				int statusCode = message.result.getInt("StatusCode");
				// Only 200 and 302 count as success; any other code fails the whole action.
				if(statusCode != 200 && statusCode != 302) {
					processJallaTixActionError(action);
				} else {
					String originresponseBody = 
						EncodingUtils.getString(message.result.getByteArray("ResponseBody"), "UTF-8");
					// An empty body fails the action just like a bad status.
					if(originresponseBody == null || originresponseBody.length() == 0) {
						processJallaTixActionError(action);
					} else {
						ArrayList<String> cachelist = new ArrayList<String>();
						
						String responseBody = parserADResponseBody(originresponseBody,action,cachelist);
						
						if(responseBody == null) {
							processJallaTixActionError(action);
						} else {
							
							// 1013 is the messageCode that JallaTixAdResSlot sets, so each
							// resource download sub-action built by the parser is handed to that
							// slot.
							Iterator<JallaTixAction> i = action.subActionQueue.iterator();
							 while (i.hasNext()) {
								 Message msg = handler.obtainMessage(1013);
								 msg.obj = i.next();
								 msg.sendToTarget();
							 }
							
							action.result.putString("BannerHTML", responseBody);
							
							// LpgCache is set only when at least one .htm or .html resource was
							// cached.
							if(cachelist.size()!=0)
							{							   			  
								action.result.putStringArrayList("LpgCache", cachelist);
							}
							
							// The action may still be waiting on other queued work; only when
							// isActionFinish reports true is it removed and its callback called.
							if(action.isActionFinish()) {
								actionMap.remove(action.actionUUID);
								if(action.callback != null) {
									action.callback.onJallaTixActionFinish(action);
								}
							}
						}
					}
				}
			}
		}
	}
	
	private String parserADResponseBody(String responseBody, 
			JallaTixAction action, ArrayList<String> cachelist) {

		LinkedList<String> list = new LinkedList<String>(); 
		
		if(!JallaTixAdModuleHelper.parserCacheData(responseBody,list)) {
			responseBody = null;
		}
		else if(!JallaTixAdModuleHelper.parserAdData(responseBody,list)) {
			responseBody = null;			
		}
		else
		{
			for(int i=0; i < list.size(); i++)
			{
				String sourceURL = list.get(i);
								
				// URLs that do not appear in the current body are skipped and get no sub-action.
				if(responseBody.indexOf(sourceURL) != -1)
				{
					StringBuilder targetURL = new StringBuilder();
					StringBuilder tempURL = new StringBuilder();
					
					if(!JallaTixAdModuleHelper.generateCacheURLFormSourceURL(null,sourceURL,targetURL,tempURL)) {
						responseBody = null;
						break;
					}
					
					// Takes the text after the last dot; with no dot, lastIndexOf gives -1, so the
					// whole URL is taken and it never matches htm or html.
					String extension = sourceURL.substring(sourceURL.lastIndexOf(".") + 1);
					
					if(extension.equals("htm") || extension.equals("html"))
					{
						cachelist.add("file://"+targetURL);
					}
					
					JallaTixAction subaction = new JallaTixAction();
					subaction.params.putString("SourceURL", sourceURL);
					subaction.params.putString("TempURL", tempURL.toString());
					subaction.params.putString("TargetURL", targetURL.toString());
					
					subaction.callback = subActionCallback;
					subaction.parentActionUUID = action.actionUUID;
					action.subActionQueue.add(subaction);
					
					// String.replace swaps every occurrence, so a URL repeated in the page yields
					// one sub-action while all its copies point at the cache file.
					responseBody = responseBody.replace(sourceURL, "file://"+targetURL);
				}
			}
		}		
				
		return responseBody;
	}
	
	/**
	 * Only posts the finished message to the handler, so processRequestADMessage runs on the
	 * handler's thread whatever thread calls this.
	 */
	private class ReqADMessageCallback implements IJallaTixMessageCallback {
		public void onJallaTixMessageFinish(JallaTixMessage msg) {
			Message message = handler.obtainMessage(messageCode);
			message.obj = msg;
			message.sendToTarget();
		}
		
	}
}
