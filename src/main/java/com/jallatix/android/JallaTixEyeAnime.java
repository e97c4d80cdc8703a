/*
 * Scales only on Y about the centre, from 1 to 0 going out and from 0 to 1 coming in, each over
 * one second; index is ignored.
 */
package com.jallatix.android;

import android.view.animation.Animation;

/** Like an eye: the old ad closes to its horizontal middle, the new one opens from it. */
class JallaTixEyeAnime extends JallaTixSwitchAnime {

	@Override
	public Animation getSwitchOutAnime(int index) {
		return scaleAnime(1f, 1f, 1f, 0f);
	}

	@Override
	public Animation getSwichInAnime(int index) {
		return scaleAnime(1f, 1f, 0f, 1f);
	}
}
