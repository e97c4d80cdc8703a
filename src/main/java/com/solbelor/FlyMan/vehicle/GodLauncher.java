/*
 * Provides a paid effect bought from an on-screen button. The constructor builds one animated
 * sprite with three two-frame clips from the textures god0 to god5. The first reset creates the
 * button and a cost sprite on the scene. In state 2 with at least 50 money and no active effect, a
 * click deducts 50, marks the effect active and plays the first clip. update runs each frame: it
 * shows the button only in state 2 when state 3 has not been requested, and while the effect is
 * active it counts down a 125-frame cooldown, switching clips at fixed counts and ending the
 * effect at zero. reset must come before update, which reads the button.
 */
package com.solbelor.FlyMan.vehicle;

import com.solbelor.FlyMan.hud.GameState;
import com.solbelor.FlyMan.parts.BodyPart;
import com.solbelor.FlyMan.common.TextureLoader;
import com.solbelor.glengine3d.scene.event.touch.ClickListener;
import com.solbelor.glengine3d.scene.graph.node.Node;
import com.solbelor.glengine3d.scene.graph.node.sprite.AnimatedSprite;
import com.solbelor.glengine3d.scene.graph.node.sprite.Sprite;
import com.solbelor.glengine3d.scene.graph.node.sprite.anim.AnimationClip;
import com.solbelor.glengine3d.scene.graph.node.sprite.anim.FrameTiming;
import com.solbelor.glengine3d.resource.texture.TextureRegion;

public final class GodLauncher extends BodyPart
{
	public GodLauncher(Node root) {
		super();
		
		this.root = root.createChild();
		
		// frame runs from 0 to 5 across both loops, so clip i gets god(2i) and god(2i+1); clip 1,
		// for example, gets god2 and god3.
		int frame = 0;
		for (int i = 0; i < 3; i++)
		{
			for (int j = 0; j < 2; j++)
			{
				this.godFrames[i][j] = TextureLoader.spritesByName.get("god" + frame);
				frame++;
			}
		}
		
		this.godAnims[0] = new FrameTiming(0, 3);
		this.godAnims[1] = new FrameTiming(1, 1);
		this.godAnims[2] = new FrameTiming(2, 3);
		
		for (int i = 0; i < 3; i++)
		{
			this.godClips[i] = new AnimationClip(this.godFrames[i], this.godAnims[i]);
		}
		
		this.launcher = this.root.createAnimatedSprite(this.godClips);
		this.launcher.setVisible(false);
		this.launcher.setPlayMode(4);
	}
	
	public final void update()
	{
		if (GameState.getState() == 2
			&& GameState.getRequestedState() != 3)
		{
			if (!this.active
				&& !this.godButton.isVisible())
			{
				this.godButton.setVisible(true);
			}
		}
		else
		{
			// Outside the allowed state, while the button is still showing, the button and
			// launcher are hidden and the cooldown is refilled. An active effect has already
			// hidden its button, so this branch does not cancel it.
			if (this.godButton.isVisible())
			{
				this.active = false;

				this.godButton.setVisible(false);
				this.launcher.setVisible(false);
				
				this.cooldown = this.maxCooldown;
			}
		}
		
		if (this.active)
		{
			this.godButton.setVisible(false);
			this.launcher.setVisible(true);
			
			// The cooldown starts at 125, so the second clip starts when the count reaches 118 and
			// the third at 8; at 0 the effect ends and the button comes back.
			if (this.cooldown > 0) this.cooldown--;
			
			if (this.cooldown == this.maxCooldown - 7) this.launcher.play(this.godAnims[1]);
			if (this.cooldown == 8) this.launcher.play(this.godAnims[2]);
			
			if (this.cooldown == 0)
			{
				this.active = false;
				
				this.godButton.setVisible(true);
				this.launcher.setVisible(false);
				
				this.cooldown = this.maxCooldown;
			}
			
			// The cost sprite moves -2 in y on each active frame from 430 and hides once its
			// center drops below 400, which is after 16 frames.
			if (this.costSprite.isVisible())
			{
				this.costSprite.translate(0, -2);
				if (this.costSprite.getCenterY() < 400)
					this.costSprite.setVisible(false);
			}
		}
	}
	
	@Override
	public final void setCenter(float x, float y) {
		this.root.setCenter(x, y);
	}
	
	/**
	 * nothing to be done here
	 */
	@Override
	public final void setVisible(boolean visible) {}
	
	@Override
	public final void reset()
	{
		// The button needs the scene from GameState.gameController, so it is built only on the
		// first reset; later resets change nothing.
		if (this.godButton == null)
		{
			this.godButton = GameState.gameController.getScene().createChild();
			this.costSprite = new Sprite(TextureLoader.spritesByName.get("-50"));
			GameState.gameController.getScene().addChild(this.costSprite);
			this.costSprite.setCenter(750, 430);
			this.costSprite.setVisible(false);
			this.godButton.setSize(115, 115);
			this.godSprite = new Sprite(TextureLoader.spritesByName.get("god"));
			this.buttonSprite = new Sprite(TextureLoader.spritesByName.get("button"));
			
			this.godButton.addChild(this.godSprite);
			this.godButton.addChild(this.buttonSprite);
			this.godButton.setScale(0.7f);
			this.godButton.refresh();
			this.godButton.setLeftBottom(135, 20);
			
			this.godButton.setVisible(false);
			
			this.godButton.setClickListener(new ClickListener() {
				public final void onClick(float worldX, float worldY) {
					// Repeats update's state checks and adds the cost and active checks, so a
					// second click during an active effect is ignored and not charged.
					if (GameState.getState() == 2
							&& GameState.getRequestedState() != 3
							&& GameState.money >= 50
							&& !active) {
						costSprite.setVisible(true);
						active = true;
						costSprite.setCenter(750, 430);
						GameState.money -= 50;
						launcher.play(godAnims[0]);
					}
				}
			});
			
			this.godButton.setVisible(false);
		}
	}
	
	public final boolean isActive() {
		return this.active;
	}
	
	private Node godButton;
	private Sprite buttonSprite;
	private Sprite godSprite;
	
	private Sprite costSprite;
	
	private TextureRegion[][] godFrames = new TextureRegion[3][2];
	private AnimationClip[] godClips = new AnimationClip[3];
	private final FrameTiming[] godAnims = new FrameTiming[3];
	
	private boolean active = false;
	
	private final int maxCooldown = 125;
	private final int minCooldown = 50;
	private int cooldown = maxCooldown;
	
	private Node root;
	
	private AnimatedSprite launcher;
}
