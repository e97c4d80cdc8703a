/*
 * A 56x56 button at (14, 322) that opens the HighScore activity when clicked. The activity is
 * launched with this app's package name as an extra. Touch down and touch up swap between the
 * gamebox_ON and gamebox textures for press feedback.
 */
package com.solbelor.FlyMan.shop;

import android.content.Intent;

import com.solbelor.FlyMan.AppContextHolder;
import com.solbelor.FlyMan.common.SoundManager;
import com.solbelor.FlyMan.common.TextureLoader;
import com.solbelor.gamebox.HighScore;
import com.solbelor.glengine3d.scene.event.touch.ClickListener;
import com.solbelor.glengine3d.scene.event.touch.TouchDownListener;
import com.solbelor.glengine3d.scene.event.touch.TouchUpListener;
import com.solbelor.glengine3d.scene.graph.node.Node;
import com.solbelor.glengine3d.scene.graph.node.sprite.Sprite;

public final class GameBoxButton
{
	private GameContext						shop;
	private Node							panel;

	private Sprite				gameboxImage;

	public GameBoxButton(final GameContext master)
	{
		shop = master;
		panel = shop.getScene().createChild();
		panel.setSize(56, 56);
		panel.setLeftTop(14, 322);

		gameboxImage = new Sprite(TextureLoader.spritesByName.get("gamebox"));
		panel.addChild(gameboxImage);

		panel.setOnClickListener(new ClickListener()
		{
			@Override
			public void onClick(final float x, final float y)
			{
				SoundManager.playSound(SoundManager.soundEffect10);
				// With no stored app context the click only plays the sound and opens nothing.
				if (AppContextHolder.context != null)
				{
					final Intent intent = new Intent(AppContextHolder.context,
							HighScore.class);
					// HighScore receives the running app's package name under the key
					// "package_name".
					intent.putExtra("package_name",
							AppContextHolder.context.getPackageName());
					AppContextHolder.context.startActivity(intent);
				}
			}
		});

		panel.setOnTouchDownListener(new TouchDownListener()
		{
			@Override
			public void onTouchDown(final float x, final float y)
			{
				// The pressed texture stays until a touch-up event restores the normal one.
				gameboxImage.setTexture(TextureLoader.spritesByName.get("gamebox_ON"));
			}
		});

		panel.setOnTouchUpListener(new TouchUpListener()
		{
			@Override
			public void onTouchUp(final float x, final float y)
			{
				gameboxImage.setTexture(TextureLoader.spritesByName.get("gamebox"));
			}
		});

	}
}
