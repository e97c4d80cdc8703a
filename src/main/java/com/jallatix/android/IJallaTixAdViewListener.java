/*
 * A single click hook for ad views, passed the click's bridge object.
 */
package com.jallatix.android;

/** Told when the user clicks an ad; source is the ad's script bridge. */
public interface IJallaTixAdViewListener {
	void onJallaTixAdViewClick(Object source);
}
