/*
 * The base of the track slots. Subclasses turn an action into stored track messages and register
 * them in the maps, and this class feeds each finished message back through the handler, then
 * settles its file and its action.
 */
package com.jallatix.android;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.util.UUID;

/**
 * A track slot stores each track URL in a file before sending it. A sent track deletes its file; a
 * failed one keeps it for the resend at the next start (2000).
 */
abstract class JallaTixTrackSlot extends JallaTixSlot {

	/**
	 * Runs on a net worker thread, so it reposts the message under this slot's code to the module
	 * thread.
	 */
	IJallaTixMessageCallback callback = new IJallaTixMessageCallback() {
		public void onJallaTixMessageFinish(JallaTixMessage msg) {
			Message message = handler.obtainMessage(messageCode);
			message.obj = msg;
			message.sendToTarget();
		}
	};

	JallaTixTrackSlot(Handler handler) {
		super(handler);
	}

	protected abstract void processJallaTixAction(JallaTixAction action);

	@Override
	public void processMessage(Message msg) {
		if (msg.obj instanceof JallaTixAction) {
			processJallaTixAction((JallaTixAction) msg.obj);
		} else if (msg.obj instanceof JallaTixTrackMessage) {
			JallaTixTrackMessage message = (JallaTixTrackMessage) msg.obj;
			// Only exactly 200 counts as sent, so a 204 or a network error keeps the file.
			boolean sent = message.result.getInt("StatusCode") == 200;
			if (sent) {
				new File(message.trackPath).delete();
			}
			// The entry is removed whatever the outcome; an unknown message gives null and no
			// action.
			UUID actionUUID = mtaMap.remove(message.messageUUID);
			JallaTixAction action = actionMap.get(actionUUID);
			if (action == null) {
				return;
			}
			action.messageQueue.remove(message);
			// One failed track fails the whole action, while each other track's file is still
			// deleted or kept by its own result.
			if (!sent) {
				processJallaTixActionError(action);
			} else if (action.isActionFinish()) {
				actionMap.remove(action.actionUUID);
				if (action.callback != null) {
					action.callback.onJallaTixActionFinish(action);
				}
			}
		}
	}
}
