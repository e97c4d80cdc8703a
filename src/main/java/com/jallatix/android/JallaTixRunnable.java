/*
 * The base of the net module's runnables; it holds the message and the client whose shutdown
 * cancels it.
 */
package com.jallatix.android;

import org.apache.http.client.HttpClient;

/** Runs a message's request on a worker thread of the net module. */
abstract class JallaTixRunnable implements Runnable {
	protected JallaTixMessage msg;
	/**
	 * Stays null until a subclass sets it, and while it is null destoryRunnable does nothing.
	 */
	HttpClient client;

	JallaTixRunnable(JallaTixMessage msg) {
		this.msg = msg;
	}

	/** Subclasses end here once the message's callback has been told. */
	public void run() {
		// Drops the net module's entry, so a later cancel by this UUID finds nothing.
		JallaTixNetModule.getInstance().removeJallaTixRunnable(msg.messageUUID);
	}

	public void destoryRunnable() {
		if (client != null) {
			client.getConnectionManager().shutdown();
		}
	}
}
