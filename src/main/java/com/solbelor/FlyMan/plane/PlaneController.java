/*
 * Builds a child node under the given parent holding three sprites: a light, the main touchable
 * sprite and a bonus sprite; the light and bonus start hidden. Touching the main sprite while it
 * is neither tapped nor frozen shows the bonus at the touch point, sets both speeds to 5 and adds
 * 5 to GameState.money and GameState.birdsThisLevel. The tapped flag then blocks further rewards
 * until clearTapped is called. reset restores the starting speed, hides the light, clears the
 * overlay flag and undoes scaling recorded in glideDistance.
 */
package com.solbelor.FlyMan.plane;

import com.solbelor.FlyMan.parts.RotatingPart;
import com.solbelor.FlyMan.hud.GameState;
import com.solbelor.FlyMan.common.TextureLoader;
import com.solbelor.glengine3d.scene.event.touch.TouchDownListener;
import com.solbelor.glengine3d.scene.graph.node.Node;
import com.solbelor.glengine3d.scene.graph.node.sprite.Sprite;

public final class PlaneController extends RotatingPart {
	private Node scene;
	/**
	 * Set by the touch listener and cleared only by clearTapped; reset leaves it alone.
	 */
	private boolean tapped = false;
	private boolean frozen = false;
	private Sprite lightSprite;
	private Sprite bonusSprite;
	private float drag = 0.95f;
	private float glideDistance = 0.0f;
	private int pushPower = 10;
	private boolean overlayVisible = false;
	private boolean stalled = false;

	public PlaneController(Node parent) {
		super();
		// All three sprites live under this node rather than the parent itself.
		this.scene = parent.createChild();

		lightSprite = new Sprite(TextureLoader.spritesByName.get("ufolight"));
		scene.addChild(lightSprite);

		this.sprite = new Sprite(TextureLoader.spritesByName.get("ufo"));
		this.scene.addChild(this.sprite);

		this.bonusSprite = new Sprite(TextureLoader.spritesByName.get("+5"));
		this.scene.addChild(this.bonusSprite);

		this.lightSprite.setVisible(false);
		this.bonusSprite.setVisible(false);

		// Starting horizontal speed; reset restores the same -5, and a tap changes it to +5.
		this.speedX = -5;

		this.sprite.enableTouch();
		this.sprite.scale(0.5f);
		this.sprite.scale(2.0f);

		this.sprite.setTouchDownListener(new TouchDownListener() {

			@Override
			public final void onTouchDown(float x, float y) {
				// Both guards must pass, so each tap rewards only once, and never while frozen.
				if (!tapped&&!frozen) {
					showBonusAt(x, y);
					tapped = true;
					speedX = 5;
					speedY = 5;

					GameState.money = GameState.money + 5;
					GameState.birdsThisLevel = GameState.birdsThisLevel + 5;
				}

			}
		});
	}

	/**
	 * Places the bonus sprite at the given point and also resets pushPower to 10.
	 */
	public final void showBonusAt(float x, float y) {
		bonusSprite.setCenter(x, y);
		bonusSprite.setVisible(true);
		pushPower = 10;
	}

	public final void clearTapped() {
		tapped = false;
	}

	public final boolean isTapped() {
		return tapped;
	}

	public final void setFrozen(boolean frozen) {
		this.frozen = frozen;
	}

	public final boolean isFrozen() {
		return frozen;
	}

	@Override
	public final void reset() {
		super.reset();
		// undo the scaling accumulated over glideDistance
		// glideDistance is reused to hold the shrink factor 0.98^glideDistance. For example, 10
		// gives about 0.817, so the sprite is scaled by about 1.224 to undo it. A distance of 0
		// gives a factor of 1 and no change.
		glideDistance = (float) Math.pow(0.98, glideDistance);
		sprite.scale(1.0f / glideDistance);
		// Cleared after use so the next reset starts from a distance of 0.
		glideDistance = 0.0f;
		speedX = -5;
		lightSprite.setVisible(false);
		overlayVisible = false;
	}

	public final Sprite getBonusSprite() {
		return bonusSprite;
	}

	public final void setPushPower(int pushPower) {
		this.pushPower = pushPower;
	}

	public final int getPushPower() {
		return pushPower;
	}

	public final Sprite getLightSprite() {
		return lightSprite;
	}

	public final void setOverlayVisible(boolean overlayVisible) {
		this.overlayVisible = overlayVisible;
	}

	public final boolean isOverlayVisible() {
		return overlayVisible;
	}

	public final void setStalled(boolean stalled) {
		this.stalled = stalled;
	}

	public final boolean isStalled() {
		return stalled;
	}
}
