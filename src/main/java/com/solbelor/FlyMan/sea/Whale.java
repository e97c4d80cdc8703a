/*
 * Moves a whale sprite and its attached four-frame animation by the whale's own speed plus the
 * gauge's scroll. It respawns at x = 1200 on the sea line once its right edge drops below x =
 * -1200, and it is visible only from stage 10 on. The dead flag is set by kill and cleared by
 * reset; update does not read it.
 */
package com.solbelor.FlyMan.sea;

import com.solbelor.FlyMan.common.TextureLoader;
import com.solbelor.FlyMan.hud.GameState;
import com.solbelor.FlyMan.hud.GaugeLayer;
import com.solbelor.glengine3d.scene.graph.node.Node;
import com.solbelor.glengine3d.scene.graph.node.sprite.AnimatedSprite;
import com.solbelor.glengine3d.scene.graph.node.sprite.Sprite;
import com.solbelor.glengine3d.scene.graph.node.sprite.anim.AnimationClip;
import com.solbelor.glengine3d.scene.graph.node.sprite.anim.FrameTiming;
import com.solbelor.glengine3d.resource.texture.TextureRegion;

public final class Whale
{
	private float                                                 speed           = 3.0f;
	private float                                                 offsetY         = 0.0f;
	private boolean                                               dead            = false;
	private boolean                                               shown           = false;

	private TextureRegion[] frames = new TextureRegion[4];
	private final FrameTiming origin = new FrameTiming(1, 1);
	private GaugeLayer                                            owner;
	private Node                                         layer;
	private Sprite                                         body;
	private AnimatedSprite animator;

	public Whale(Node parent, GaugeLayer owner)
	{
		this.owner = owner;

		layer = parent.createChild();
		layer.setSize(374.0f, 356.0f);
		body = new Sprite(TextureLoader.spritesByName.get("whale"));
		layer.addSprite(body);

		for (int i = 0; i < 4; i++)
		{
			// Frames come from the sprites whale2 to whale5, next to the body sprite named whale.
			frames[i] = TextureLoader.spritesByName.get("whale" + (i + 2));
		}

		animator = layer.addAnimatedSprite(new AnimationClip[] { new AnimationClip(frames, origin) });
		animator.setConfig(origin);
		animator.setPlayMode(2);
		// The animation sits at an offset of +16 in x and -40 in y from the body's centre, and
		// update reapplies this offset every frame.
		animator.setPosition(body.getCenterX() + 16, body.getCenterY() - 40);
		animator.setScale(1.3f);
		layer.setScale(0.6f);
	}

	public final void update()
	{
		// A hidden whale, as reset leaves it before stage 10, is not moved.
		if (layer.isVisible())
		{
			if (GameState.getRequestedState() == 1)
			{
				// The whale's own speed applies only while its left edge is below 854. The gauge's
				// x scroll always applies, and its y scroll only when the requested state is not
				// 1.
				layer.translate((layer.getLeft() < 854 ? speed : 0) + owner.getGauge().getScrollX(), offsetY);
			}
			else
			{
				layer.translate((layer.getLeft() < 854 ? speed : 0) + owner.getGauge().getScrollX(), owner.getGauge().getScrollY() + offsetY);
			}

			if (layer.getRight() < -1200)
			{
				reset();
			}

			animator.setPosition(body.getCenterX() + 16, body.getCenterY() - 40);

		}
	}

	public final void reset()
	{
		// Spawns at x = 1200, with y set to the sea height plus 77.
		float whaleY = owner.getGauge().getSeaHeight() + 77;

		layer.setPosition(1200, whaleY);
		dead = false;

		if (GameState.stage < 10)
		{
			layer.setVisible(false);
			body.setVisible(false);
			animator.setVisible(false);
		}
		else
		{
			layer.setVisible(true);
			body.setVisible(true);
			animator.setVisible(true);
		}
	}

	public final void place()
	{
		// Centres horizontally at 427, half of the 854 bound used in update.
		layer.setCenter(427, 150);
	}

	public final float getBodyWidth()
	{
		return body.getScaledWidth();
	}

	public final float getBodyX()
	{
		return body.getX();
	}

	public final float getBodyY()
	{
		return body.getY();
	}

	public final void kill()
	{
		dead = true;
	}

	public final boolean isDead()
	{
		return dead;
	}
}
