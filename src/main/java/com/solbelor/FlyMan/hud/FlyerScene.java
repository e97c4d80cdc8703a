/*
 * Owns the balloon on its own child node and, each frame, reverses its direction when its top,
 * taken relative to the gauge's vertical scroll, leaves a band. The band runs from 200 up to 600
 * plus 50 per type. The balloon is then offset by the gauge's scroll. getWall hands the balloon to
 * other scenes, and update respawns it.
 */
package com.solbelor.FlyMan.hud;

import com.solbelor.FlyMan.plane.Balloon;
import com.solbelor.glengine3d.scene.event.UpdateListener;
import com.solbelor.glengine3d.scene.graph.node.Node;

public final class FlyerScene extends SceneRefs
{

	private GameScene host;
	private Node stage;

	private Balloon flyer;

	public FlyerScene(final GameScene host)
	{
		this.host = host;
		stage = this.host.getScene().createChild();

		flyer = new Balloon(stage);

		stage.addUpdateListener(new UpdateListener()
		{
			@Override
			public final void onUpdate()
			{
				// For type 2 the upper bound is 2 * 50 + 600 = 700.
				if (flyer.getTop()
						- gauge.getScrollY() > flyer
						.getType() * 50 + 600)
					flyer
							.setDirection(-flyer
									.getDirection());
				if (flyer.getTop()
						- gauge.getScrollY() < 200.0f)
					flyer
							.setDirection(-flyer
									.getDirection());

				moveFlyer(
						gauge.getScrollX(),
						gauge.getScrollY());
			}

		});
	}

	public final void moveFlyer(float dx, float dy)
	{
		flyer.setOffsetX(flyer.getInitialX() + dx);
		// The direction value itself is added to the vertical scroll to form the offset.
		flyer.setOffsetY(flyer.getDirection() + dy);
	}

	@Override
	public final Balloon getWall()
	{
		return flyer;
	}

	public final void update()
	{
		flyer.respawn();
	}
}
