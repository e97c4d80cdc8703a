package com.jallatix.android;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

/** Runs the registered tasks on its own thread, each again after its period. */
class JallaTixTaskModule implements Handler.Callback {
	private static JallaTixTaskModule instance;

	static synchronized JallaTixTaskModule getInstance() {
		if (instance == null) {
			instance = new JallaTixTaskModule();
		}
		return instance;
	}

	private Handler handler;

	private JallaTixTaskModule() {
		HandlerThread thread = new HandlerThread("JallaTixTaskModule");
		thread.start();
		handler = new Handler(thread.getLooper(), this);
	}

	void registerJallaTixTask(JallaTixTask task) {
		handler.obtainMessage(0, task).sendToTarget();
	}

	void unregisterJallaTixTask(JallaTixTask task) {
		handler.removeMessages(0, task);
	}

	public boolean handleMessage(Message msg) {
		JallaTixTask task = (JallaTixTask) msg.obj;
		task.run();
		if (task.periodTime > 0) {
			handler.sendMessageDelayed(handler.obtainMessage(0, task), task.periodTime * 1000L);
		}
		return true;
	}
}
