/*
 * Supplies ad switch animations that move sideways to the right. The outgoing view slides from its
 * place by one ad width, and the incoming view starts one ad width to the left and slides to its
 * place. Each takes 1000 ms with no vertical movement.
 */
package com.jallatix.android;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class JallaTixTranslateL2RAnime extends JallaTixSwitchAnime {
	
	@Override
	public Animation getSwitchOutAnime(int index) {
		Animation exitAnime;
		float fromXDelta = 0, toXDelta = fromXDelta
				+ JallaTixAdSize.getADWidth(index);
		float fromYDelta = 0, toYDelta = 0;
		exitAnime = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta,
				toYDelta);

		exitAnime.setDuration(1000);
		return exitAnime;
	}
	
	@Override
	public Animation getSwichInAnime(int index) {
		Animation enterAnime;
		// A start of minus the width puts the new view just past the left edge.
		float fromXDelta = -1 * JallaTixAdSize.getADWidth(index), toXDelta = 0;
		float fromYDelta = 0, toYDelta = 0;
		enterAnime = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta,
				toYDelta);
		enterAnime.setDuration(1000);
		return enterAnime;
	}
	
}
