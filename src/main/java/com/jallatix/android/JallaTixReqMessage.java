/*
 * A message run by JallaTixReqRunnable, with its request parameters held in params for subclasses.
 */
package com.jallatix.android;

import android.os.Bundle;

/** A request whose whole response body is read at once. */
public abstract class JallaTixReqMessage extends JallaTixMessage {
	Bundle params = new Bundle();

	@Override
	public Runnable createMessageRunnable() {
		return new JallaTixReqRunnable(this);
	}
}
