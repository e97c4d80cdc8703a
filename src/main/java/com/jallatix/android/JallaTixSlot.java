/*
 * The base of every slot. actionMap holds each action still in flight by its UUID, and mtaMap maps
 * a message UUID back to the UUID of the action that sent it; neither map is locked. Filters
 * refuse actions before any work starts, and subActionCallback folds sub-action results into the
 * parent.
 */
package com.jallatix.android;

import android.os.Handler;
import android.os.Message;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.UUID;

/**
 * Handles the actions of one code on its module's thread: turns them into messages for the net
 * module and takes the messages back when the module's handler returns them.
 */
abstract class JallaTixSlot {
	protected Handler handler;
	/**
	 * The Handler message code this slot answers, which a subclass sets.
	 */
	protected int messageCode;
	HashMap<UUID, JallaTixAction> actionMap = new HashMap<UUID, JallaTixAction>();
	/**
	 * Maps a message UUID to an action UUID; many messages may point to one action.
	 */
	HashMap<UUID, UUID> mtaMap = new HashMap<UUID, UUID>();
	LinkedList<JallaTixAdReqFilter> filterLinkedList = new LinkedList<JallaTixAdReqFilter>();

	JallaTixSlot(Handler handler) {
		this.handler = handler;
	}

	public abstract void processMessage(Message msg);

	/** true: a filter refuses the action. */
	boolean filterJallaTixAction(JallaTixAction action) {
		// Filters run in list order, and the first refusal stops the rest.
		for (JallaTixAdReqFilter filter : filterLinkedList) {
			if (filter.filterJallaTixAction(action)) {
				return true;
			}
		}
		return false;
	}

	void processJallaTixActionError(JallaTixAction action) {
		// Once removed here, the action can no longer be finished later.
		actionMap.remove(action.actionUUID);
		// Removes every message entry that points at the action, so late responses find no action
		// and are dropped.
		mtaMap.values().removeAll(Collections.singleton(action.actionUUID));
		if (action.callback != null) {
			action.callback.onJallaTixActionError(action);
		}
	}

	/** A sub-action ends: its parent, kept in this slot, finishes with its last one or fails with it. */
	IJallaTixActionCallback subActionCallback = new IJallaTixActionCallback() {
		public void onJallaTixActionFinish(JallaTixAction subAction) {
			// A parent that has already failed or finished is gone from the map, so the sub-action
			// is ignored.
			JallaTixAction action = actionMap.get(subAction.parentActionUUID);
			if (action != null) {
				// remove uses equals, which JallaTixAction does not override, so only the very
				// instance that was queued is removed.
				action.subActionQueue.remove(subAction);
				if (action.isActionFinish()) {
					// Removed before the callback, so the action is finished at most once.
					actionMap.remove(action.actionUUID);
					if (action.callback != null) {
						action.callback.onJallaTixActionFinish(action);
					}
				}
			}
		}

		public void onJallaTixActionError(JallaTixAction subAction) {
			JallaTixAction action = actionMap.get(subAction.parentActionUUID);
			if (action != null) {
				// One failed sub-action fails the parent at once, even while other sub-actions are
				// still pending.
				processJallaTixActionError(action);
			}
		}
	};
}
