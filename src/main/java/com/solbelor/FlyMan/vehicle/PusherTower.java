/*
 * Draws up to three pusher figures, each as a static sprite under spriteNode and an animation
 * under animNode, and moves them every frame from an update listener on root. Each frame the
 * listener picks a push vector from the game state and the requested state. It then reads power
 * and a pivot from the host's effect, rotates both child nodes around that pivot by power, and
 * translates root by the push. offset sums the rotation so reset can undo it. setCount shows the
 * first count figures and hides the rest.
 */
package com.solbelor.FlyMan.vehicle;

import com.solbelor.FlyMan.hud.GameState;
import com.solbelor.FlyMan.hud.HookLayer;
import com.solbelor.FlyMan.common.TextureLoader;
import com.solbelor.glengine3d.scene.event.UpdateListener;
import com.solbelor.glengine3d.scene.graph.node.Node;
import com.solbelor.glengine3d.scene.graph.node.sprite.AnimatedSprite;
import com.solbelor.glengine3d.scene.graph.node.sprite.Sprite;
import com.solbelor.glengine3d.scene.graph.node.sprite.anim.AnimationClip;
import com.solbelor.glengine3d.scene.graph.node.sprite.anim.FrameTiming;
import com.solbelor.glengine3d.resource.texture.TextureRegion;

public final class PusherTower
{
	public PusherTower(Node root, HookLayer host) {
		
		this.host = host;
		
		this.count = 2;
		// Field initializers have already run, so power starts at speed, 0.1, though the listener
		// overwrites it every frame.
		this.power = this.speed;
		
		this.root = root.createChild();
		this.root.setSize(142, 76);

		this.animNode = this.root.createChild();
		this.animNode.setSize(142, 76);
		
		this.spriteNode = this.root.createChild();
		this.spriteNode.setSize(142, 76);
		
		for (int i = 0; i < 3; i++) {
			this.pusherSprites[i] = new Sprite(TextureLoader.spritesByName.get("pusher0"));
			this.spriteNode.addChild(this.pusherSprites[i]);
			this.pusherSprites[i].setScale(0.8f);
			// Each figure sits 32 units further left per index, so figure 2 starts 64 units left
			// of the node's edge; the animations use the same offsets so the two sets line up.
			this.pusherSprites[i].setLeftBottom(this.spriteNode.getLeft() - i * 32, this.spriteNode.getBottom());
			this.pusherSprites[i].setVisible(false);
		}
		
		for (int i = 0; i < 3; i++) {
			this.pusherFrames[i] = TextureLoader.spritesByName.get("pusher" + i);
		}
		
		for (int i = 0; i < 3; i++) {
			// Each figure gets its own clip over the same three frames and shared timing.
			this.pusherClips[i] = new AnimationClip(this.pusherFrames, this.pusherClip);
			
			this.pusherAnims[i] = this.animNode.createAnimatedSprite(new AnimationClip[] {
				this.pusherClips[i]
			});
			this.pusherAnims[i].play(this.pusherClip);
			this.pusherAnims[i].setPlayMode(1);
			this.pusherAnims[i].setScale(0.8f);
			this.pusherAnims[i].setLeftBottom(this.animNode.getLeft() - i * 32, this.animNode.getBottom());

			this.pusherAnims[i].setVisible(false);
		}
		
		// Exclusive bound, as in setCount: with count 2 this shows figures 0 and 1.
		for (int i = 0; i < this.count; i++) {
			this.pusherSprites[i].setVisible(true);
			this.pusherAnims[i].setVisible(true);
		}
		// The static set starts shown and the animated set hidden; state 1 swaps them.
		this.animNode.setVisible(false);
		
		this.root.setUpdateListener(new UpdateListener() {

			@Override
			public void onUpdate() {
				// Every branch reads from the host and rotates before it translates. Only state 1,
				// and state 2 with request 1, change which set is visible, so the visible set
				// carries over through the other states.
				switch (GameState.getState()) {
					case 1:
						// In state 1 root follows the bird's velocity, so a velocity of (3, -1)
						// moves the whole group by 3 and -1 each frame.
						setPush(host.getBird().velocityX, host.getBird().velocityY);
						setVisibility(false, true);
						
						syncFromHost();
						shift(power, targetX, targetY);
						moveRoot(pushX, pushY);
						break;
					case 0:
						setPush(0, 0);
						
						syncFromHost();
						shift(power, targetX, targetY);
						moveRoot(pushX, pushY);
						break;
					case 2:
						switch (GameState.getRequestedState()) {
							case 0:
								// With request 0 only the bird's vertical velocity is applied.
								setPush(0, host.getBird().velocityY);
								
								syncFromHost();
								shift(power, targetX, targetY);
								moveRoot(pushX, pushY);
								break;
							case 1:
								// The x push is the value of the effect's getAngle, with no
								// vertical push.
								setPush(host.getEffect().getAngle(), 0);
								setVisibility(true, false);
								
								syncFromHost();
								shift(power, targetX, targetY);
								moveRoot(pushX, pushY);
								break;
							default:
								setPush(host.getEffect().getAngle(), 0);
								
								syncFromHost();
								shift(power, targetX, targetY);
								moveRoot(pushX, pushY);
								break;
						}
						break;
					default:
						setPush(host.getEffect().getAngle(), 0);

						syncFromHost();
						shift(power, targetX, targetY);
						moveRoot(pushX, pushY);
						break;
				}
			}
			
		});
	}
	
	private void setPush(float x, float y) {
		this.pushX = x;
		this.pushY = y;
	}
	
	private void setVisibility(boolean spriteVisible, boolean animVisible) {
		this.spriteNode.setVisible(spriteVisible);

		this.animNode.setVisible(animVisible);
	}
	
	private void syncFromHost() {
		// power is replaced each frame by the effect's radius, so the rotation step per frame
		// equals that radius, and the pivot is the effect's position.
		this.power = this.host.getEffect().getRadius();
		this.targetX = this.host.getEffect().posX;
		this.targetY = this.host.getEffect().posY;
	}
	
	private void shift(float amount, float x, float y) {
		
		this.animNode.rotateAround(amount, x, y);
		this.spriteNode.rotateAround(amount, x, y);
		
		// offset sums every rotation step so that reset can undo the total.
		this.offset += amount;
	}
	
	private void moveRoot(float dx, float dy) {
		this.root.translate(dx, dy);
	}
	
	public final void setY(float y) {
		// All three nodes are placed with their left edge at 160 and their bottom at y.
		this.root.setLeftBottom(160, y);
		this.spriteNode.setLeftBottom(160, y);
		this.animNode.setLeftBottom(160, y);
	}
	
	public final void reset() {
		this.animNode.setVisible(false);
		this.spriteNode.setVisible(true);
		
		float delta = -this.offset;
		this.animNode.rotate(delta);
		this.spriteNode.rotate(delta);
		// offset plus its own negation is 0, so offset is cleared after both nodes have been
		// rotated back.
		this.offset = this.offset + delta;
		
		this.pushX = 0;
		this.pushY = 0;

		this.power = this.speed;
	}
	
	/**
	 * count must be 0 to 3; 0 hides all three figures and 3 shows them all.
	 */
	public final void setCount(int count) {
		this.count = count;
		
		for (int i = 0; i < count; i++) {
			this.pusherSprites[i].setVisible(true);
			this.pusherAnims[i].setVisible(true);
		}
		
		if (count < 3) {
			for (int i = count; i < 3; i++) {
				this.pusherSprites[i].setVisible(false);
				this.pusherAnims[i].setVisible(false);
			}
		}
		
	}
	
	public final int getCount() {
		return this.count;
	}

	private int count = 0;
	
	private HookLayer host;
	private float offset = 0f;
	private float power = 0f;
	private float speed = 0.1f;
	private float targetX = 0f;
	private float targetY = 0f;
	
	private float pushX = 0f;
	private float pushY = 0f;
	
	private Sprite[] pusherSprites = new Sprite[3];
	private AnimatedSprite[] pusherAnims = new AnimatedSprite[3];
	
	private TextureRegion[] pusherFrames = new TextureRegion[3];
	private AnimationClip[] pusherClips = new AnimationClip[3];
	private final FrameTiming pusherClip = new FrameTiming(1, 1);
	
	private Node root;
	
	private Node animNode;
	private Node spriteNode;
}
