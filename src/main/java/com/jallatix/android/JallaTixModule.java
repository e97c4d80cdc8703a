/*
 * The base of the SDK's modules. Each starts a named HandlerThread, and both pushed actions and
 * the messages returning from the net module arrive on it as Handler messages whose what is the
 * slot code.
 */
package com.jallatix.android;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.LinkedList;

/** Owns a Handler thread and its slots: each action or returned message goes to the slot of its code. */
abstract class JallaTixModule implements Handler.Callback {
	protected Handler handler;
	protected LinkedList<JallaTixSlot> slotList = new LinkedList<JallaTixSlot>();

	JallaTixModule(String name) {
		HandlerThread thread = new HandlerThread(name);
		thread.start();
		// Passing this as the callback routes every message through handleMessage on the new
		// thread.
		handler = new Handler(thread.getLooper(), this);
	}

	public void pushJallaTixAction(int code, JallaTixAction action) {
		Message msg = handler.obtainMessage(code);
		msg.obj = action;
		msg.sendToTarget();
	}

	public boolean handleMessage(Message msg) {
		for (JallaTixSlot slot : slotList) {
			// The first slot with the matching code wins; an unknown code is left unhandled and
			// returns false.
			if (slot.messageCode == msg.what) {
				slot.processMessage(msg);
				return true;
			}
		}
		return false;
	}
}
