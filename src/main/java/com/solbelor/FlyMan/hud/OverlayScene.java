/*
 * Holds the surfboard layer on a 620 by 480 child node and moves the game out of state 1. Once the
 * plane's body passes x 350, it switches to state 2, sets the requested state to 0 and starts the
 * gauge scrolling at minus the plane's horizontal speed. update puts the node back at the origin
 * and resets the board.
 */
package com.solbelor.FlyMan.hud;

import com.solbelor.FlyMan.board.Surfboard;
import com.solbelor.glengine3d.scene.event.UpdateListener;
import com.solbelor.glengine3d.scene.graph.node.Node;

public final class OverlayScene extends SceneRefs
{

	private GameScene host;
	private Node stage;
	private Surfboard overlay;

	public OverlayScene(GameScene host)
	{
		this.host = host;
		stage = this.host.getScene().createChild();

		stage.setSize(620.0f, 480.0f);
		stage.setPosition(0.0f, 0.0f);

		overlay = new Surfboard(stage, this);

		stage.addUpdateListener(new UpdateListener()
		{

			@Override
			public final void onUpdate()
			{
				switch (GameState.getState())
				{
				case 1:
					if (bird.getBodyX() > 350.0f)
					{
						GameState.setState(2);
						GameState.setRequestedState(0);
						gauge.setScrollX(-bird
								.getSpeedX());
					}
					break;

				case 2:
					GameState.getRequestedState();
					break;

				default:
					break;
				}
			}

		});

	}

	@Override
	public final Surfboard getEffect()
	{
		return overlay;
	}

	public final void update()
	{
		stage.setPosition(0.0f, 0.0f);
		overlay.reset();
	}
}
