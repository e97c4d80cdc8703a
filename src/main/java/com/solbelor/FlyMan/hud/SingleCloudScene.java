/*
 * Unlike the other layers, this one is built under a given parent node rather than the host scene.
 * It holds one front cloud sprite, which getCloud exposes and update resets.
 */
package com.solbelor.FlyMan.hud;

import com.solbelor.FlyMan.plane.ScrollSprite;
import com.solbelor.FlyMan.common.TextureLoader;
import com.solbelor.glengine3d.scene.graph.node.Node;

public final class SingleCloudScene extends SceneRefs
{

	private Node stage;
	private ScrollSprite cloud2;

	public SingleCloudScene(Node parent)
	{
		stage = parent.createChild();
		cloud2 = new ScrollSprite(stage, TextureLoader.spritesByName
				.get("cloudfront"), -4.0f, 0.0f,

				400.0f);

	}

	@Override
	public final ScrollSprite getCloud()
	{
		return cloud2;
	}

	public final void update()
	{
		cloud2.reset();
	}
}
