/*
 * A singleton module that uses its handler as a timer: code 0 with the task as obj runs the task,
 * and a positive period reposts it.
 */
package com.jallatix.android;

import android.os.Message;

/** Runs the registered tasks on its own thread, each again after its period. */
class JallaTixTaskModule extends JallaTixModule {
	private static JallaTixTaskModule instance;

	static synchronized JallaTixTaskModule getInstance() {
		if (instance == null) {
			instance = new JallaTixTaskModule();
		}
		return instance;
	}

	private JallaTixTaskModule() {
		super("JallaTixTaskModule");
	}

	void registerJallaTixTask(JallaTixTask task) {
		// Runs as soon as the thread is free, not after a period.
		handler.obtainMessage(0, task).sendToTarget();
	}

	void unregisterJallaTixTask(JallaTixTask task) {
		// Drops only the pending repost; a run already in progress still reposts itself
		// afterwards.
		handler.removeMessages(0, task);
	}

	@Override
	public boolean handleMessage(Message msg) {
		JallaTixTask task = (JallaTixTask) msg.obj;
		task.run();
		if (task.periodTime > 0) {
			// Converts seconds to milliseconds as a long, so 3600 gives 3600000 with no int
			// overflow.
			handler.sendMessageDelayed(handler.obtainMessage(0, task), task.periodTime * 1000L);
		}
		return true;
	}
}
