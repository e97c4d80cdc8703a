/*
 * Supplies ad switch animations that move downward. The outgoing view slides from its place by one
 * ad height, and the incoming view starts one ad height above and slides to its place. Each takes
 * 1000 ms with no horizontal movement.
 */
package com.jallatix.android;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class JallaTixTranslateT2BAnime extends JallaTixSwitchAnime {

	@Override
	public Animation getSwichInAnime(int index) {
		Animation enterAnime;
		float fromXDelta = 0, toXDelta = 0;
		// A start of minus the height puts the new view just above the top edge.
		float fromYDelta = -1 * JallaTixAdSize.getAdHeight(index), toYDelta = 0;
		enterAnime = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta,
				toYDelta);
		enterAnime.setDuration(1000);
		return enterAnime;
	}

	@Override
	public Animation getSwitchOutAnime(int index) {
		Animation exitAnime;
		float fromXDelta = 0, toXDelta = 0;
		float fromYDelta = 0, toYDelta = fromYDelta
				+ JallaTixAdSize.getAdHeight(index);
		exitAnime = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta,
				toYDelta);

		exitAnime.setDuration(1000);
		return exitAnime;
	}

}
