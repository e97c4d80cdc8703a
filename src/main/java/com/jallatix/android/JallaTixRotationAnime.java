/*
 * Scales only on X about the centre, from 1 to 0 going out and from 0 to 1 coming in, over one
 * second; index is ignored.
 */
package com.jallatix.android;

import android.view.animation.Animation;

/** The ads turn about their vertical middle: the old one turns away, the new one turns in. */
class JallaTixRotationAnime extends JallaTixSwitchAnime {

	@Override
	public Animation getSwitchOutAnime(int index) {
		return scaleAnime(1f, 0f, 1f, 1f);
	}

	@Override
	public Animation getSwichInAnime(int index) {
		return scaleAnime(0f, 1f, 1f, 1f);
	}
}
