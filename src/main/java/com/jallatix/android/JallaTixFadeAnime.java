/*
 * Switch animation: the outgoing item fades from opaque to transparent and the incoming one from
 * transparent to opaque, each over one second; index is ignored.
 */
package com.jallatix.android;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

class JallaTixFadeAnime extends JallaTixSwitchAnime {

	@Override
	public Animation getSwitchOutAnime(int index) {
		AlphaAnimation animation = new AlphaAnimation(1f, 0f);
		animation.setDuration(1000);
		return animation;
	}

	@Override
	public Animation getSwichInAnime(int index) {
		AlphaAnimation animation = new AlphaAnimation(0f, 1f);
		animation.setDuration(1000);
		return animation;
	}

}
