/*
 * A filter used by slots, where returning true refuses the action.
 */
package com.jallatix.android;

/** Refuses an ad request without a publisher id: no ad can be served or counted for it. */
class JallaTixAdReqFilter {
	boolean filterJallaTixAction(JallaTixAction action) {
		String publisherID = action.params.getString("PublisherID");
		// A missing publisher id and an empty one are both refused.
		return publisherID == null || publisherID.length() == 0;
	}
}
