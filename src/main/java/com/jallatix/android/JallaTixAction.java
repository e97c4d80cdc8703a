/*
 * Carries one request through a module: callers fill params and callback, and slots fill result
 * and track the pending work by the UUIDs.
 */
package com.jallatix.android;

import android.os.Bundle;

import java.util.LinkedList;
import java.util.UUID;

/**
 * A unit of work pushed to a module: params in, result out, and the messages and sub-actions still
 * outstanding. It is finished when both queues are empty.
 */
public class JallaTixAction {
	public Bundle params = new Bundle();
	public Bundle result = new Bundle();
	public IJallaTixActionCallback callback;
	UUID actionUUID = UUID.randomUUID();
	/**
	 * Set on a sub-action so that the parent's slot can find the parent in its actionMap when the
	 * sub-action ends.
	 */
	UUID parentActionUUID;
	LinkedList<JallaTixMessage> messageQueue = new LinkedList<JallaTixMessage>();
	LinkedList<JallaTixAction> subActionQueue = new LinkedList<JallaTixAction>();

	/**
	 * Finishing needs both queues empty, so an action with nothing queued counts as finished at
	 * once.
	 */
	boolean isActionFinish() {
		return messageQueue.isEmpty() && subActionQueue.isEmpty();
	}
}
