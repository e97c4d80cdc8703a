/*
 * Receives an action's end: finish once its queues are empty, error when any part fails.
 */
package com.jallatix.android;

/** Told on the module's thread how an action ended. */
public interface IJallaTixActionCallback {
	void onJallaTixActionFinish(JallaTixAction action);

	void onJallaTixActionError(JallaTixAction action);
}
