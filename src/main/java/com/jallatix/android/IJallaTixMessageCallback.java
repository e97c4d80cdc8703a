/*
 * The single completion hook that every JallaTixMessage reports to after its exchange.
 */
package com.jallatix.android;

/** Called from the worker thread once a message's request has run. */
public interface IJallaTixMessageCallback {
	void onJallaTixMessageFinish(JallaTixMessage msg);
}
