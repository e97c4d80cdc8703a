/*
 * The base of the ad switch effects; each subclass gives an out and an in animation, built here
 * through the shared scale helper.
 */
package com.jallatix.android;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/** How the old ad leaves and the new one comes in, for the ad-size index. */
public abstract class JallaTixSwitchAnime {
	public abstract Animation getSwitchOutAnime(int index);

	public abstract Animation getSwichInAnime(int index);

	/** A 1000 ms scale about the ad's middle. */
	static Animation scaleAnime(float fromX, float toX, float fromY, float toY) {
		// The pivot sits at 0.5 of the view's own size on both axes, so the view shrinks toward or
		// grows from its centre; fromX 1 with toX 0 narrows it to a vertical line.
		Animation animation = new ScaleAnimation(fromX, toX, fromY, toY, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		// One second; no interpolator or fill is set here.
		animation.setDuration(1000);
		return animation;
	}
}
