/*
 * Draws a catapult body part and runs its single timed shot. Outside preview it builds a static
 * catapult sprite, a two-frame firing animation and a four-frame bomb animation under its own
 * child node. In preview it only adds an alternate sprite. The first reset creates a shared power
 * gauge and a fire button; a click on the button spends a shot, shows the firing animation and
 * switches the game state to 6. In states 2 and 4 to 6, update counts a 125-frame countdown into
 * the gauge, then swaps back to the static sprite and plays the bomb. Rotations are summed in
 * angle so reset can undo them, and reset must run before update, which reads the gauge and
 * button.
 */
package com.solbelor.FlyMan.vehicle;

import com.solbelor.FlyMan.board.PlayerPlane;
import com.solbelor.FlyMan.hud.GameState;
import com.solbelor.FlyMan.parts.BodyPart;
import com.solbelor.FlyMan.common.SoundManager;
import com.solbelor.FlyMan.common.TextureLoader;
import com.solbelor.glengine3d.scene.event.touch.ClickListener;
import com.solbelor.glengine3d.scene.graph.node.Node;
import com.solbelor.glengine3d.scene.graph.node.sprite.AnimatedSprite;
import com.solbelor.glengine3d.scene.graph.node.sprite.Sprite;
import com.solbelor.glengine3d.scene.graph.node.sprite.anim.AnimationClip;
import com.solbelor.glengine3d.scene.graph.node.sprite.anim.FrameTiming;
import com.solbelor.glengine3d.resource.texture.TextureRegion;

public final class Catapult extends BodyPart
{
	/**
	 * Preview instances leave root and both animated sprites null, so only non-preview instances
	 * can be reset, updated or dimmed.
	 */
	public Catapult(Node root, int index, boolean preview) {
		super();
		this.index = index;
		
		if (!preview) {
			
			/* init anim catapult */
			this.root = root.createChild();
			this.root.setSize(20, 60);
			
			this.sprite = new Sprite(TextureLoader.spritesByName.get("catapult"));
			this.root.addChild(sprite);
			this.sprite.setLeftTop(this.root.getLeft(), this.root.getTop());
			
			// Fills both slots of catapultFrames with the textures named catapult0 and catapult1.
			for (int i = 0; i < 2; i++) {
				this.catapultFrames[i] = TextureLoader.spritesByName.get("catapult" + i);
			}
			this.catapultSprite = this.root.createAnimatedSprite(new AnimationClip[] {
				new AnimationClip(this.catapultFrames, this.catapultClip)
			});
			// The clip starts playing here, but the sprite stays hidden until a click on the fire
			// button shows it.
			this.catapultSprite.play(this.catapultClip);
			this.catapultSprite.setLeftTop(
				this.root.getLeft(),
				this.root.getTop());
			this.catapultSprite.setVisible(false);
			
			for (int i = 0; i < 4; i++) {
				this.bombFrames[i] = TextureLoader.spritesByName.get("bomb" + i);
			}
			this.bombFrameClip = new AnimationClip(this.bombFrames, this.bombClip);
			this.bombSprite = this.root.createAnimatedSprite(new AnimationClip[] {
				this.bombFrameClip
			});
			this.bombSprite.play(this.bombClip);
			this.bombSprite.setVisible(false);
			
		} else {
			this.altSprite = new Sprite(TextureLoader.spritesByName.get("catapultb"));
			root.addChild(this.altSprite);
		}
		
		// Index 0 marks the part as not fitted, so it starts hidden; setIndex and reset show it
		// again for a positive index.
		if (this.index == 0)
			this.setVisible(false);
	}
	
	/**
	 * Runs once per frame. In states 2, 4, 5 and 6 it advances an active shot; in any other state
	 * it only hides the fire button.
	 */
	public final void update() {
		// fire button 
		if (GameState.getState() == 2
			|| (GameState.getState() >= 4
				&& GameState.getState() <= 6))
		{
			if (this.fired)
			{
				// The click sets fireCountdown to 125, so the gauge drains from 1 toward 0; after
				// 25 frames it reads 100/125 = 0.8.
				if (this.fireCountdown > 0)
				{
					this.fireCountdown--;
					
					this.powerGauge.setProgress((float)this.fireCountdown * 1.f / 125.f);
				}
				else
				{
					// At zero the shot ends: the static sprite replaces the firing animation, the
					// bomb clip restarts in play mode 3, and hud is released again.
					this.fired = false;
					
					this.catapultSprite.setVisible(false);
					
					this.sprite.setVisible(true);
					
					this.bombSprite.setAnimation(this.bombFrameClip);
					this.bombSprite.setVisible(true);
					
					this.bombSprite.play(bombClip);
					this.bombSprite.setPlayMode(3);
					
					this.hud.setControlled(false);
				}
			}
			
			// The bomb hides once its animation reports finished, and this check also runs on
			// frames after the shot has ended.
			if (this.bombSprite.isFinished())
				this.bombSprite.setVisible(false);
		}
		else
		{
			this.fireButton.setVisible(false);
		}
	}
	
	@Override
	public final void setIndex(int index) {
		// A positive index shows the part and sets the shot count equal to the index, so index 3
		// gives three shots until the next reset sets it back to one.
		this.index = index;
		
		if (this.index > 0) {
			this.setVisible(true);
			shots = this.index;
		} else {
			this.setVisible(false);
		}
		
	}

	/**
	 * @param degree concrete rotation degree
	 * @param x absolute value
	 * @param y absolute value
	 */
	@Override
	public final void rotateAround(float degree, float x, float y) {
		this.root.rotateAround(degree, x, y);
		// angle holds the net rotation applied to root so that reset can undo it; the wrap keeps
		// it inside (-360, 360), so 350 plus 20 becomes 10.
		this.angle += degree;
		
		if (this.angle >= 360) this.angle -= 360;
		if (this.angle <= -360) this.angle += 360;
	}
	
	@Override
	public final void rotate(float degree) {
		this.root.rotate(degree);
		this.angle += degree;
		
		if (this.angle >= 360) this.angle -= 360;
		if (this.angle <= -360) this.angle += 360;
	}
	
	@Override
	public final void reset() {
		// Rotating root back by the summed angle restores its unrotated orientation before the
		// sprites are placed again, and angle returns to 0.
		this.root.rotate(-this.angle);
		this.angle = 0;
		
		// The gauge and button need the scene from GameState.gameController, so they are built
		// only on the first reset and reused on later ones.
		if (this.powerGauge == null) {
			this.powerGauge = new PowerGauge(GameState.gameController.getScene(), 2);
			this.powerGauge.setPosition(130, 420);
		}
		
		if (this.fireButton == null) {
			
			// hud is the PlayerPlane from the bird layer; the click and the end of the countdown
			// both toggle it through setControlled.
			this.hud = GameState.gameController.getBirdLayer().getBird();
			
			this.fireButton = GameState.gameController.getScene().createChild();
			this.fireButton.setSize(115, 115);
			
			this.jekSprite = new Sprite(TextureLoader.spritesByName.get("jek"));
			this.buttonSprite = new Sprite(TextureLoader.spritesByName.get("button"));
			
			this.fireButton.addChild(this.jekSprite);
			this.fireButton.addChild(this.buttonSprite);
			this.fireButton.setScale(0.7f);
			this.fireButton.setLeftBottom(800, 20);
			this.fireButton.setClickListener(new ClickListener() {
				@Override
				public final void onClick(float worldX, float worldY) {
					// A click does nothing once shots reaches 0. Otherwise it saves the current
					// state in previousState and then sets state 6, one of the states in which
					// update runs the countdown.
					if (shots > 0) {
						SoundManager.playSound(SoundManager.soundEffect7);
						catapultSprite.setVisible(true);
						sprite.setVisible(false);
						fireButton.setVisible(false);
						shots--;
						fired = true;
						fireCountdown = 125;
						
						hud.setControlled(true);
						hud.setRemainingMove(-hud.getAngle());
						
						GameState.previousState = GameState.getState();
						GameState.setState(6);
					}
				}
			});
		}
		
		// Refills the gauge; the click restarts the countdown at the same 125 frames that update
		// divides by.
		this.powerGauge.setProgress(1);
		
		this.catapultSprite.setVisible(false);
		this.catapultSprite.setLeftTop(this.root.getLeft(), this.root.getTop());
		
		this.fired = false;
		GameState.previousState = 0;
		
		this.bombSprite.setVisible(false);
		this.bombSprite.setCenter(this.root.getCenterX(), this.root.getCenterY());
		
		this.sprite.setLeftTop(this.root.getLeft(), this.root.getTop());
		this.fireButton.setVisible(true);
		
		// Whatever setIndex set before, a positive index gives exactly one shot per reset; index 0
		// hides the button that was just shown.
		if (this.index > 0) {
			this.fireButton.setVisible(true);
			this.sprite.setVisible(true);
			shots = 1;
		} else {
			this.fireButton.setVisible(false);
		}
			
	}
	
	@Override
	public final void setPosition(float x, float y) {
		// Preview instances have no root, so they fall back to BodyPart positioning.
		if (this.root != null)
			this.root.setLeftTop(x, y);
		else
			super.setPosition(x, y);
	}
	
	public final void enableControl() {
		this.fireButton.setVisible(true);
	}
	
	@Override
	public final void setDimmed(boolean dimmed)
	{
		// Besides the superclass call, this tints the two animated sprites black while dimmed and
		// back to white otherwise.
		super.setDimmed(dimmed);
		
		if (dimmed)
		{
			this.catapultSprite.setColor(0, 0, 0, 1);
			this.bombSprite.setColor(0, 0, 0, 1);
		}
		else
		{
			this.catapultSprite.setColor(1, 1, 1, 1);
			this.bombSprite.setColor(1, 1, 1, 1);
		}
	}
	
	/**
	 * Only valid after reset, which creates the gauge.
	 */
	public final Node getChargeBarNode() {
		return this.powerGauge.getRoot();
	}
	
	/**
	 * These three fields are shared with the click listener: shots left, whether a shot is
	 * running, and the frames left in it.
	 */
	protected int shots;
	protected boolean fired;
	protected int fireCountdown;

	private PlayerPlane hud;
	
	private PowerGauge powerGauge;
	
	private Node fireButton;
	private Sprite buttonSprite;
	private Sprite jekSprite;
	
	private TextureRegion[] bombFrames = new TextureRegion[4];
	private TextureRegion[] catapultFrames = new TextureRegion[2];
	
	private final FrameTiming catapultClip = new FrameTiming(1, 1);
	private final FrameTiming bombClip = new FrameTiming(1, 3);
	
	private Node root;
	
	private AnimatedSprite catapultSprite;
	private AnimationClip bombFrameClip;
	private AnimatedSprite bombSprite;
}
