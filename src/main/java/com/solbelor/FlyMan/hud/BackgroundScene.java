/*
 * Owns the sky background layer and, each frame, uses the current and requested GameState values
 * to decide whether to run checkReset or just scroll the background back. Other scenes reach the
 * layer through getGround.
 */
package com.solbelor.FlyMan.hud;

import com.solbelor.FlyMan.plane.SkyBackground;
import com.solbelor.glengine3d.scene.event.UpdateListener;
import com.solbelor.glengine3d.scene.graph.node.Node;

public final class BackgroundScene extends SceneRefs
{

	private GameScene host;
	private Node stage;
	private SkyBackground background;

	public BackgroundScene(final GameScene host)
	{
		this.host = host;

		stage = this.host.getScene().createChild();

		background = new SkyBackground(stage, this);

		stage.addUpdateListener(new UpdateListener()
		{
			@Override
			public final void onUpdate()
			{

				// States 4 and 6 fall through to checkReset below, but state 4 only does so when
				// state 2 is requested. State 5 also falls through when 2 is requested; otherwise
				// it scrolls the background back and returns.
				switch (GameState.getState())
				{
				case 2:
					if (GameState.getRequestedState() == 2)
						checkReset();
					return;

				case 4:
					if (GameState.getRequestedState() == 2)
						break;

					return;

				case 5:
					if (GameState.getRequestedState() != 2)
					{
						background
								.scroll(0.0f, -background.getCloudTop());
						return;
					}
					break;

				case 6:
					break;

				default:
					return;
				}
				checkReset();
			}

		});

	}

	private void checkReset()
	{
		// The reset happens when the cloud top exceeds minus the background's vertical speed, or
		// the sea height exceeds minus the gauge's vertical scroll. Each layer is then shifted by
		// the negation of its own offset, the scroll is zeroed and state 1 is requested.
		if ((background.getCloudTop() > -background
				.getSpeedY())
				|| (gauge.getSeaHeight() > -gauge.getScrollY()))
		{
			background.scroll(0.0f,
					-background.getCloudTop());
			gauge.moveLayers(0.0f, -gauge.getSeaHeight());
			bird.setPosition(0.0f, -background.getSpeedY());
			gauge.resetScrollY();
			background.stopVertical();
			GameState.setRequestedState(1);
		}
	}

	@Override
	public final SkyBackground getGround()
	{
		return background;
	}

	public final void update()
	{
		background.reset();
	}
}
