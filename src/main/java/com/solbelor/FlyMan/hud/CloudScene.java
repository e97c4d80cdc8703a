/*
 * Builds three scrolling cloud sprites on a child node of the host scene and moves them each frame
 * by the gauge's scroll. Each sprite's horizontal step is divided by its own factor, so the three
 * drift at different rates; update resets all three.
 */
package com.solbelor.FlyMan.hud;

import com.solbelor.FlyMan.plane.ScrollSprite;
import com.solbelor.FlyMan.common.TextureLoader;
import com.solbelor.glengine3d.scene.event.UpdateListener;
import com.solbelor.glengine3d.scene.graph.node.Node;

public final class CloudScene extends SceneRefs
{

	private GameScene host;
	private Node stage;

	private ScrollSprite cloud02;
	private ScrollSprite cloud03;
	private ScrollSprite cloud01;

	public CloudScene(GameScene host)
	{
		this.host = host;

		stage = this.host.getScene().createChild();
		stage.setSize(100.0f, 100.0f);

		cloud01 = new ScrollSprite(stage, TextureLoader.spritesByName
				.get("cloudmove01"), -1.0f,

				400.0f, 420.0f);
		cloud02 = new ScrollSprite(stage, TextureLoader.spritesByName
				.get("cloudmove02"), -1.5f,

				200.0f, 530.0f);
		cloud03 = new ScrollSprite(stage, TextureLoader.spritesByName
				.get("cloudmove03"), -3.0f,

				660.0f, 400.0f);

		stage.addUpdateListener(new UpdateListener()
		{
			@Override
			public final void onUpdate()
			{
				moveClouds(
						gauge.getScrollX(),
						gauge.getScrollY());
			}

		});

	}

	// Far clouds move slower than near ones (parallax)
	public final void moveClouds(float dx, float dy)
	{
		// With dx = 6, cloud01 moves about 2.14 (6 / 2.8), cloud02 moves 3, cloud03 moves 4 and
		// the inherited cloud moves the full 6. All of them share the vertical step.
		cloud01.move(dx / 2.8f, dy);

		cloud02.move(dx / 2.0f, dy);

		cloud03.move(dx / 1.5f, dy);

		cloud.move(dx, dy);
	}

	public final void update()
	{
		cloud01.reset();
		cloud02.reset();
		cloud03.reset();
	}
}
