/*
 * Fires a laser beam at a Seagull target and then reloads. The owner sets the target and calls
 * fire. On the first firing frame, update scales and rotates the beam to reach the target. On the
 * next frame it hides the beam again, then fills a gauge over a reload time taken from speedTable
 * by index. Beam rotation is summed in angle2 so it can be undone after each shot and on reset.
 * reset sets charges from the index and creates the gauge, so it must run before update.
 */
package com.solbelor.FlyMan.vehicle;

import com.solbelor.FlyMan.hud.GameState;
import com.solbelor.FlyMan.parts.BodyPart;
import com.solbelor.FlyMan.plane.Seagull;
import com.solbelor.FlyMan.common.TextureLoader;
import com.solbelor.glengine3d.scene.graph.node.Node;
import com.solbelor.glengine3d.scene.graph.node.sprite.Sprite;

public final class LaserTower extends BodyPart
{
	/**
	 * Preview instances only get the alternate sprite; root, sprite and beam stay null, so update
	 * and reset need a non-preview instance.
	 */
	public LaserTower(Node root, int index, boolean preview) {
		super();
		
		this.index = index;
		
		if (!preview) {
			
			/* init anim laser */
			this.root = root.createChild();
			this.root.setSize(228, 22);
			
			this.sprite = new Sprite(TextureLoader.spritesByName.get("laser_s"));
			this.root.addChild(this.sprite);

			// The beam is created 200 units long, and update scales its x by distance / 200 to
			// reach the target.
			this.beam = this.root.createSprite(TextureLoader.laserTexture, 200, 3);
			this.beam.setLeftCenter(this.sprite.getCenterX() + 12, this.sprite.getCenterY() + 4);
			
		} else {
			this.altSprite = new Sprite(TextureLoader.spritesByName.get("laserb"));
			root.addChild(this.altSprite);
		}
		
		if (this.index == 0)
			this.setVisible(false);
	}
	
	public final void update() {
		
		if (this.firing) {
			
			if (!this.aimed) {
				
				this.gauge.setProgress(0);
				
				this.beam.setVisible(true);
				
				// calculate orientation + distance to Seagull
				float lw = this.target.getLayerX() - this.sprite.getLeft();
				float lh = this.target.getLayerY() - this.sprite.getCenterY() - 4;
				// With lw 120 and lh 50 the distance is 130, giving an x scale of 0.65 and an
				// angle of atan(50/120), about 22.6 degrees.
				float dist = (float)Math.pow(Math.pow(lw, 2) + Math.pow(lh, 2), 0.5);
				float angle = (float)(Math.atan(lh / lw) / Math.PI * 180);
				
				this.beam.setScaleX(dist / 200);
				
				this.rotateBeam(angle, this.sprite.getCenterX() + 12 + 1, this.sprite.getCenterY() + 4);
				
				this.aimed = true;
				
				// The reload takes speedTable[index] * 24 frames, so index 2 gives 48. Index 0
				// gives 0, and firing then ends on the next frame.
				this.frames = (int)(LaserTower.speedTable[index] * 24);
			} else {
				
				// The beam is shown for just one frame: the next update rotates it back by angle2
				// and returns it to its rest position.
				if (this.beam.isVisible()) {
					this.rotateBeam(-this.angle2, this.sprite.getCenterX() + 12, this.sprite.getCenterY() + 5);
					this.beam.setLeftCenter(this.sprite.getCenterX() + 12, this.sprite.getCenterY() + 4);
					this.beam.setVisible(false);
				}
				
				if (this.frames > 0) {
					this.frames--;
					// The gauge shows the elapsed fraction: with 48 frames and 12 left it reads
					// 36/48 = 0.75, and it reaches exactly 1 when frames hits 0.
					this.gauge.setProgress((float)((int)(LaserTower.speedTable[index] * 24) - this.frames) * 1.f / (int)(LaserTower.speedTable[index] * 24));
				} else {
					this.firing = false;
					this.aimed = false;
				}
				
			}
			
		}
		
	}
	
	@Override
	public final void setIndex(int index) {
		this.index = index;
		if (this.index == 0)
			this.setVisible(false);
		else
			this.setVisible(true);
	}
	
	/**
	 * angle2 collects the total beam rotation that the post-shot code and reset rotate back by.
	 */
	private void rotateBeam(float angle, float x, float y) {
		this.beam.rotateAround(angle, x, y);
		this.angle2 += angle;
	}
	
	@Override
	public final void reset() {
		super.reset();
		
		if (this.gauge == null) {
			// The type 3 gauge fills its red bar continuously and shows green only at exactly 0 or
			// 1.
			this.gauge = new PowerGauge(GameState.gameController.getScene(), 3);
			this.gauge.setPosition(100, 392);
		}
		
		this.beam.rotateAround(-this.angle2, this.sprite.getCenterX() + 12, this.sprite.getCenterY() + 5);
		this.angle2 = 0;
		this.beam.setLeftCenter(this.sprite.getCenterX() + 12, this.sprite.getCenterY() + 4);
		this.beam.setVisible(false);
		
		this.firing = false;
		this.aimed = false;
		// One shot per level for each flight, like the rocket count.
		this.charges = this.index;
		
		if (this.index != 0)
			this.setVisible(true);
	}
	
	@Override
	public final void rotate(float angle) {
		super.rotate(angle);
	}
	
	@Override
	public final void rotateAround(float angle, float x, float y) {
		super.rotateAround(angle, x, y);
	}
	
	public final void fire() {
		this.firing = true;
	}
	
	public final boolean isFiring() {
		return this.firing;
	}
	
	public final void setTarget(Seagull s) {
		this.target = s;
	}
	
	public final int getCharges() {
		return this.charges;
	}
	
	public final void useCharge() {
		this.charges--;
	}
	
	public final Node getNode() {
		return this.gauge.getRoot();
	}
	
	private Seagull target;	// the Seagull to be fired at
	private PowerGauge gauge;
	
	private boolean firing = false;
	private boolean aimed = false;
	private int charges = 0;

	private float angle2 = 0;
	
	private int frames = 60;
	
	/**
	 * Indexed by the part's index, so index must stay within 0 to 5. Entry 0 belongs to the
	 * unfitted state and gives a reload of zero frames.
	 */
	public static final float[] speedTable = {
		0, 2.5f, 2.0f, 1.5f, 0.8f, 0.2f
	};
	
	private Node root;
	
	private Sprite beam;
}
