/*
 * Turns a configure action into one network request and routes the reply back to that action.
 * processMessage is entered twice per action: first with the JallaTixAction, then with the
 * finished JallaTixConfigureMessage that ConfigureCallBack posts under messageCode 3000. Between
 * the two calls, actionMap holds the pending action and mtaMap links the message UUID to its
 * action UUID.
 */
package com.jallatix.android;

import android.os.Handler;
import android.os.Message;

import java.util.UUID;

import org.apache.http.util.EncodingUtils;

class JallaTixConfigureGetSlot extends JallaTixSlot {

	private class ConfigureCallBack implements IJallaTixMessageCallback {

		@Override
		public void onJallaTixMessageFinish(JallaTixMessage msg) {
			// Posting through the handler moves the finished message off the thread that ran the
			// request and onto the handler's thread, where processMessage receives it.
			Message m = handler.obtainMessage(messageCode);
			m.obj = msg;
			m.sendToTarget();
		}

	}

	private ConfigureCallBack callBack;

	protected JallaTixConfigureGetSlot(Handler h) {
		super(h);

		this.messageCode = 3000;
		callBack = new ConfigureCallBack();
	}

	@Override
	public void processMessage(Message msg) {
		if (msg.obj instanceof JallaTixAction) {
			processJallaTixAction((JallaTixAction) msg.obj);
		} else if (msg.obj instanceof JallaTixConfigureMessage) {
			processJallaTixConfigueMessage((JallaTixConfigureMessage) (msg).obj);
		}
	}

	private void processJallaTixAction(JallaTixAction action) {

		actionMap.put(action.actionUUID, action);

		JallaTixConfigureMessage newMessage = new JallaTixConfigureMessage();
		newMessage.callback = callBack;
		
		if(action.params.containsKey("key")){
			newMessage.params.putString("key", action.params.getString("key"));
		}

		// The queue entry and the mtaMap link are both recorded before the push, so the reply can
		// always be matched to its action.
		action.messageQueue.add(newMessage);
		mtaMap.put(newMessage.messageUUID, action.actionUUID);
		JallaTixNetModule.getInstance().pushJallaTixMessage(newMessage);
	}

	private void processJallaTixConfigueMessage(JallaTixConfigureMessage msg) {
		if (mtaMap.containsKey(msg.messageUUID)) {
			UUID uuid = mtaMap.get(msg.messageUUID);
			// Removing the link first means a second reply for the same message finds nothing and
			// is ignored.
			mtaMap.remove(msg.messageUUID);
			if (actionMap.containsKey(uuid)) {
				JallaTixAction masAction = actionMap.get(uuid);
				masAction.messageQueue.remove(msg);

				int statusCode = msg.result.getInt("StatusCode");
				// Only 200 and 302 count as success; 302 can arrive here because the runnable
				// turns off redirect following.
				if (statusCode != 200 && statusCode != 302) {
					processJallaTixActionError(masAction);
				} else {
					byte[] byteArr = msg.result.getByteArray("ResponseBody");
					String responseString = EncodingUtils.getString(byteArr,
							"UTF-8");

					// A successful status with an empty body is still treated as an error.
					if(responseString != null && responseString.length() != 0){
						
						masAction.result.putString("ResponseBody", responseString);

						// The callback fires only once isActionFinish holds, and the action leaves
						// actionMap before it is called.
						if (masAction.isActionFinish()) {
							actionMap.remove(masAction.actionUUID);
							if (null != masAction.callback) {
								masAction.callback.onJallaTixActionFinish(masAction);
							}
						}
					}else{
						processJallaTixActionError(masAction);
					}
				}
			}
		}
	}
}
