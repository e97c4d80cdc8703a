/*
 * Downloads one resource file for a sub-action. The action's SourceURL, TempURL and TargetURL go
 * into a JallaTixResMessage that is pushed to JallaTixNetModule. ADResMessageCallback posts the
 * finished message back under code 1013, which is also the code JallaTixAdReqSlot uses when it
 * sends its sub-actions. The reply is matched to its action through mtaMap and either completes
 * the action or reports it as failed.
 */
package com.jallatix.android;

import android.os.Handler;
import android.os.Message;

import java.util.UUID;

class JallaTixAdResSlot extends JallaTixSlot {

	private ADResMessageCallback callback;
	JallaTixAdResSlot(Handler handler) {
		
		super(handler);
		messageCode = 1013;
		callback = new ADResMessageCallback();
	
	}
	
	protected void finalize() throws Throwable {
		super.finalize();
	}
	
	public void processMessage(Message msg) {
		if(msg.obj instanceof JallaTixAction) {
			processRequestADResAction((JallaTixAction)msg.obj);
		} else if(msg.obj instanceof JallaTixResMessage) {
			processRequestADResMessage((JallaTixResMessage)msg.obj);
		}
	}
	
	private void processRequestADResAction(JallaTixAction action) {
			
		// Recorded before the push so the reply can be matched back; the three paths come
		// unchanged from the sub-action that JallaTixAdReqSlot's parser built.
		actionMap.put(action.actionUUID, action);
		JallaTixResMessage message = new JallaTixResMessage();
		message.callback = callback;
		message.sourceURL = action.params.getString("SourceURL");
		message.tempURL = action.params.getString("TempURL");
		message.targetURL = action.params.getString("TargetURL");
		action.messageQueue.add(message);
		mtaMap.put(message.messageUUID, action.actionUUID);

		JallaTixNetModule.getInstance().pushJallaTixMessage(message);
	}
	
	
	private void processRequestADResMessage(JallaTixResMessage message) {

		if(mtaMap.containsKey(message.messageUUID)) {
			UUID actionUID = mtaMap.get(message.messageUUID);

			// The mapping is removed before the actionMap check, so a late reply for an action no
			// longer tracked still clears its entry.
			mtaMap.remove(message.messageUUID);
			
			if(actionMap.containsKey(actionUID)) {
				JallaTixAction action = actionMap.get(actionUID);
				action.messageQueue.remove(message);
				
				// Success needs both no ErrorText and a StatusCode under 400; failing either one
				// fails the action.
				if(!message.result.containsKey("ErrorText") && message.result.getInt("StatusCode")<400) {
				
					if(action.isActionFinish()) {
						actionMap.remove(action.actionUUID);
						if(action.callback != null) {
							action.callback.onJallaTixActionFinish(action);
						}
					}
					
				} else {
					
					processJallaTixActionError(action);
					
				}		
			}
						
				
			
		}
		
	}
	
	private class ADResMessageCallback implements IJallaTixMessageCallback {
		public void onJallaTixMessageFinish(JallaTixMessage msg) {
			Message message = handler.obtainMessage(messageCode);
			message.obj = msg;
			message.sendToTarget();
		}
		
	}
}
