/*
 * Shows a looping seven-frame animated panel, passed 0 and 480 through h, that opens this app's
 * store page when tapped inside a diagonal region. A touch down inside the region calls a(false)
 * on the animation and a(true) on a highlight sprite. Touch up reverses these calls when the
 * highlight reports visible. restartAnimation rebuilds the clip from the stored frames and timing
 * and plays it from the start.
 */
package com.solbelor.FlyMan.shop;

import com.solbelor.FlyMan.AppContextHolder;
import com.solbelor.FlyMan.common.SoundManager;
import com.solbelor.FlyMan.common.TextureLoader;
import com.solbelor.glengine3d.scene.graph.node.sprite.AnimatedSprite;

public final class MorePanel
{
	private com.solbelor.glengine3d.resource.texture.TextureRegion[] moreImages = new com.solbelor.glengine3d.resource.texture.TextureRegion[7];

	private final com.solbelor.glengine3d.scene.graph.node.sprite.anim.FrameTiming moreAnimation = new com.solbelor.glengine3d.scene.graph.node.sprite.anim.FrameTiming(1, 3);

	private GameContext gameContext;
	private com.solbelor.glengine3d.scene.graph.node.Node panel;

	private AnimatedSprite moreSprite;

	private com.solbelor.glengine3d.scene.graph.node.sprite.Sprite moreHighImage;

	public MorePanel(GameContext gameContext)
	{
		this.gameContext = gameContext;
		panel = this.gameContext.getScene().createChild();
		panel.setSize(158, 123);
		panel.h(0, 480);

		for (int i = 0; i < 7; i++)
		{
			// Frames come from TextureLoader under more1 to more7, in that order.
			moreImages[i] = TextureLoader.spritesByName.get("more" + (i + 1));
		}
		moreSprite = panel.addAnimatedSprite(new com.solbelor.glengine3d.scene.graph.node.sprite.anim.AnimationClip[] { new com.solbelor.glengine3d.scene.graph.node.sprite.anim.AnimationClip(moreImages, moreAnimation) });
		moreSprite.play(moreAnimation);
		moreSprite.setFrameDelay(1);

		moreHighImage = new com.solbelor.glengine3d.scene.graph.node.sprite.Sprite(TextureLoader.spritesByName.get("morehigh"));
		panel.a(moreHighImage);

		moreHighImage.a(false);

		// Touches only count inside the diagonal hit area where y - x > 390
		panel.setClickListener(new com.solbelor.glengine3d.scene.event.touch.ClickListener()
		{

			@Override
			public void onClick(float x, float y)
			{
				// A touch at x 10, y 420 gives 410 and opens the store page, while x 100, y 420
				// gives 320 and is ignored.
				if ((-x + y) > 390)
				{
					SoundManager.playSound(SoundManager.soundEffect10);
					com.solbelor.bannerad.StorePage.open(AppContextHolder.context, AppContextHolder.context.getPackageName());
				}
			}
		});

		panel.setTouchDownListener(new com.solbelor.glengine3d.scene.event.touch.TouchDownListener()
		{

			@Override
			public void onTouchDown(float x, float y)
			{
				if ((-x + y) > 390)
				{
					moreSprite.a(false);
					moreHighImage.a(true);
				}
			}
		});

		panel.setTouchUpListener(new com.solbelor.glengine3d.scene.event.touch.TouchUpListener()
		{

			@Override
			public void onTouchUp(float x, float y)
			{
				// Unlike touch down, there is no region test here, so lifting anywhere reverses
				// the swap as long as the highlight reports visible.
				if (moreHighImage.isVisible())
				{
					moreSprite.a(true);
					moreHighImage.a(false);
				}
			}
		});
	}

	public void restartAnimation()
	{
		// A fresh clip built from the same frames and timing replaces the current one before play
		// is called.
		com.solbelor.glengine3d.scene.graph.node.sprite.anim.AnimationClip moreImage = new com.solbelor.glengine3d.scene.graph.node.sprite.anim.AnimationClip(moreImages, moreAnimation);
		moreSprite.setClip(moreImage);
		moreSprite.play(moreAnimation);
	}

}
