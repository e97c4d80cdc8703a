/*
 * A 56 by 56 button panel that holds a plane, a hook and two sprites and runs a two-phase slide
 * animation from its update listener. A touch while idle sets started and plays a sound. Frames
 * then lift the plane and hook while turning setSprite, and set flying once they finish. A touch
 * while flying sets finished and disables both items. Frames then bring them back down until they
 * rest at the panel point and both flags clear.
 */
package com.solbelor.FlyMan.shop;

public final class Launcher {

	public Launcher(final GameContext scene) {
		this.scene = scene;
		panel = this.scene.getScene().createChild();
		panel.setSize(56, 56);
		panel.h(782, 262);

		this.plane = new Plane(panel);
		plane.moveTo(panel.j(), panel.k());
		hook = new Hook(panel, this.scene);
		hook.move(panel.j(), panel.k());

		com.solbelor.glengine3d.resource.texture.TextureRegion backSprite = com.solbelor.FlyMan.common.TextureLoader.spritesByName
				.get("setback");

		setbackSprite = new com.solbelor.glengine3d.scene.graph.node.sprite.Sprite(backSprite);
		panel.a(setbackSprite);

		com.solbelor.glengine3d.resource.texture.TextureRegion sprite = com.solbelor.FlyMan.common.TextureLoader.spritesByName
				.get("set");

		setSprite = new com.solbelor.glengine3d.scene.graph.node.sprite.Sprite(sprite);
		panel.a(setSprite);

		panel.setClickListener(new com.solbelor.glengine3d.scene.event.touch.ClickListener() {
			public final void onClick(float x, float y) {
			}
		});
		panel.setTouchDownListener(new com.solbelor.glengine3d.scene.event.touch.TouchDownListener() {
			public final void onTouchDown(float x, float y) {
				// started and finished latch, so repeated touches within a phase are ignored and
				// the sound plays once per phase.
				if (!flying) {
					if (!started)
					{
						started = true;
						com.solbelor.FlyMan.common.SoundManager.playSound(com.solbelor.FlyMan.common.SoundManager.soundEffect10);
					}
				} else {
					if (!finished) {
						finished = true;
						com.solbelor.FlyMan.common.SoundManager.playSound(com.solbelor.FlyMan.common.SoundManager.soundEffect10);
						plane.setEnabled(false);
						hook.setEnabled(false);
					}
				}
			}
		});
		panel.setUpdateListener(new com.solbelor.glengine3d.scene.event.UpdateListener() {
			public final void onUpdate() {
				// Slide both items up out of the button while turning the gear
				if (!flying && started) {
					// With step 16 and speed 8, each frame lifts the plane by 16 and turns
					// setSprite by -8 until the plane's y reaches 311, then it snaps to y 327. The
					// hook shifts until its y reaches 269 and is then held at y 285.
					if (plane.getY() < 311) {
						plane.shiftY(step);
						setSprite.rotate(-speed);
						if (hook.getY() < 269) {
							hook.shift(step);
						} else {
							hook.move(panel.j(), 285);
						}
					} else {
						plane.moveTo(panel.j(), 327);
						
						plane.setEnabled(true);
						hook.setEnabled(true);

						started = false;
						flying = true;
					}
				}

				// Slide them back down; the plane hides once it reaches the hook
				if (flying && finished) {
					// The return continues while the hook's getImageWidth exceeds panel.i() plus
					// step. The plane drops until its getIconWidth is within step of the hook's,
					// after which the two move down together.
					if (hook.getImageWidth() > panel.i() + step) {
						setSprite.rotate(speed);
						if (plane.getIconWidth() > hook.getImageWidth() + step) {
							plane.shiftY(-step);
						} else {
							plane.moveTo(hook.getX(), hook.getY());
							plane.setVisible(false);
							plane.shiftY(-step);
							hook.shift(-step);
						}
					} else {
						plane.setVisible(true);
						plane.moveTo(panel.j(), panel.k());
						hook.move(panel.j(), panel.k());
						finished = false;
						flying = false;
					}
				}
			}
		});
	}

	private boolean started = false;
	private boolean finished = false;
	private boolean flying = false;
	private float speed = 8;
	private final float step = 16;
	private GameContext scene;

	private com.solbelor.glengine3d.scene.graph.node.Node panel;
	private Plane plane;
	private Hook hook;
	private com.solbelor.glengine3d.scene.graph.node.sprite.Sprite setbackSprite;
	private com.solbelor.glengine3d.scene.graph.node.sprite.Sprite setSprite;

}
