/*
 * Start sprite at (575, 454) in the shop scene. A click starts the level, sets game state 0, shows
 * the game scene and hides the UI scene, calls GameState.pauseActivity and plays a sound. Touch
 * down and touch up both set the "start" texture through setImage.
 */
package com.solbelor.FlyMan.shop;

import com.solbelor.FlyMan.common.SoundManager;
import com.solbelor.FlyMan.common.TextureLoader;
import com.solbelor.FlyMan.hud.GameState;
import com.solbelor.glengine3d.resource.texture.TextureRegion;
import com.solbelor.glengine3d.scene.event.touch.ClickListener;
import com.solbelor.glengine3d.scene.event.touch.TouchDownListener;
import com.solbelor.glengine3d.scene.event.touch.TouchUpListener;
import com.solbelor.glengine3d.scene.graph.node.sprite.Sprite;

public final class StartButton
{
	private GameContext						gameContext;
	private Sprite		startButton;

	public StartButton(final GameContext master)
	{
		gameContext = master;
		startButton = new Sprite(TextureLoader.spritesByName.get("start"));
		gameContext.getScene().addChild(startButton);
		startButton.setLeftTop(575, 454);

		startButton.setOnTouchDownListener(new TouchDownListener()
		{

			@Override
			public void onTouchDown(final float x, final float y)
			{
				setImage(TextureLoader.spritesByName.get("start"));
			}
		});

		startButton.setOnTouchUpListener(new TouchUpListener()
		{
			@Override
			public void onTouchUp(final float x, final float y)
			{
				setImage(TextureLoader.spritesByName.get("start"));
			}
		});

		startButton.setOnClickListener(new ClickListener()
		{
			@Override
			public void onClick(final float x, final float y)
			{
				// The level is started before the state is set to 0; the HUD's target text updates
				// only while the state is 0.
				GameState.getGameController().startLevel();
				GameState.setState(0);
				GameState.gameScene.setVisible(true);
				GameState.uiScene.setVisible(false);
				// Called after the scene switch, as the last game-state step before the sound
				// plays.
				GameState.pauseActivity();

				SoundManager.playSound(SoundManager.soundEffect10);
			}
		});
	}

	/**
	 * Public, so other code can swap the button's texture.
	 */
	public void setImage(final TextureRegion newImage)
	{
		startButton.setTexture(newImage);
	}
}
