/*
 * Drives the water-surface layer, a 1708 by 56 strip placed at x 854, from one per-frame listener.
 * The listener keeps the layer at the gauge's vertical scroll and places splash, shadow and wave
 * sprites on the waterline from the plane, the four enemies, the ship, the mine and the octopus.
 * It shows or hides each sprite and plays a sound when a splash first appears. It also runs the
 * mine explosion: a destroyed, unarmed mine is armed and hidden, a three-loop spark animation
 * plays, and when it finishes the mine is cleared for reuse.
 */
package com.solbelor.FlyMan.hud;

import com.solbelor.FlyMan.board.PlayerPlane;
import com.solbelor.FlyMan.plane.Seagull;
import com.solbelor.FlyMan.common.SoundManager;
import com.solbelor.FlyMan.sea.SeaSurface;
import com.solbelor.glengine3d.scene.event.UpdateListener;
import com.solbelor.glengine3d.scene.graph.node.Node;
import com.solbelor.glengine3d.scene.graph.node.sprite.anim.AnimationClip;
import com.solbelor.glengine3d.scene.graph.node.sprite.anim.FrameTiming;

public final class HudScene extends SceneRefs
{

	private GameScene host;
	private PlayerPlane player;
	private Node stage;
	private SeaSurface hud;

	/**
	 * One FrameTiming is reused for every explosion's clip and frame range.
	 */
	private final FrameTiming sparkEffect = new FrameTiming(1, 3);

	public HudScene(GameScene host)
	{
		this.host = host;

		// Reads the plane from the host's bird layer, so that layer must exist before this scene
		// is built.
		player = this.host.getBirdLayer().getBird();

		stage = this.host.getScene().createChild();

		stage.setPosition(854.0f, 0.0f);
		stage.setSize(1708.0f, 56.0f);

		hud = new SeaSurface(stage);

		stage.addUpdateListener(new UpdateListener()
		{
			@Override
			public final void onUpdate()
			{

				hud.setOffset(hud.getOffsetX(),
						gauge.getScrollY());

				// The isVisible check means the sound and placement run once per entry into state
				// 3. In state 9 both sprites are hidden once the bubble animation finishes.
				if (GameState.getState() == 3
						&& !hud.getWaveFront().isVisible())
				{

					SoundManager
							.playSound(SoundManager.soundEffect9);

					hud.getBubbles().setVisible(true);

					hud.getWaveFront().setVisible(true);

					hud.getBubbles().setPosition(player.getPilotX(), hud.getCoverHeight() + 56.0f);

					hud.getWaveFront().setPosition(player.getPilotX(),
							hud.getCoverHeight() + 53.0f);
				}

				if (GameState.getState() == 9
						&& hud.getBubbles().isAnimationFinished())
				{
					hud.getBubbles().setVisible(false);
					hud.getWaveFront().setVisible(false);
				}

				// shadows on the water
				if (GameState.getState() > 0
						&& GameState
								.getRequestedState() != 0)
				{
					if (!hud.getShadowBottom().isVisible())
					{
						hud.getShadowBottom().setVisible(true);
					}

					// Alpha fades with height. For example, body Y 100 gives (600 - 100) / 500 =
					// 1, Y 350 gives 0.5, and any Y above 600 gives a negative value.
					hud
							.getShadowBottom()
							.setColor(
									1.0f,
									1.0f,
									1.0f,
									(600.0f - player
											.getBodyY()) / 500.0f);

					hud.getShadowBottom().setPosition(player.getBodyX(),
							hud.getCoverHeight() + 56.0f);
				}

				// In states above 2, except 9, a second shadow follows the pilot, with alpha taken
				// from the pilot's Y in the same way.
				if (GameState.getState() > 2
						&& GameState.getState() != 9)
				{
					if (!hud.getShadowSideA().isVisible())
						hud.getShadowSideA().setVisible(true);

					hud
							.getShadowSideA()
							.setColor(
									1.0f,
									1.0f,
									1.0f,
									(600.0f - player
											.getPilotY()) / 500.0f);

					hud.getShadowSideA().setPosition(player.getPilotX(),
							hud.getCoverHeight() + 56.0f);
				}

				// Only the first idle enemy, checked in order A to D, gets the marker each frame.
				if (targetA.isIdle())
					updateEnemyMarker(targetA);
				else if (targetB.isIdle())
					updateEnemyMarker(targetB);
				else if (targetC.isIdle())
					updateEnemyMarker(targetC);
				else if (targetD.isIdle())
					updateEnemyMarker(targetD);

				if (GameState
						.getRequestedState() == 3
						&& GameState.getState() != 9
						&& GameState.getState() != 3
						&& GameState.getState() != 0)
				{
					hud.getShadowBottom().setVisible(false);
					hud.getShadowSideA().setVisible(true);
				}

				if ((GameState.getState() == 3 || GameState
						.getState() == 9)
						&& hud.getShadowSideA().isVisible())
				{
					hud.getShadowBottom().setVisible(false);
					hud.getShadowSideA().setVisible(false);
				}

				// A plane whose bottom is below 0 loses its bottom shadow.
				if (player.getBottom() < 0.0f)
					hud.getShadowBottom().setVisible(false);

				// markers on the water line
				hud
						.getWaveLow()
						.setPosition(gauge.getTelescope().getX(),
								hud.getCoverHeight() + 53.0f);

				if (!gauge.getMine()
						.getDestroyed())
				{
					hud.getWaveHigh().setPosition(
							gauge.getMine().getX(),
							hud.getCoverHeight() + 53.0f);
				}
				else if (hud.getWaveHigh().isVisible())
					hud.getWaveHigh().setVisible(false);

				if (GameState.getState() != 9)
				{
					// The mid wave is placed under the first enemy whose bottom is below the cover
					// height plus 70. While it stays visible, no branch runs again until state 9
					// hides it.
					if (targetA.getBottom() < hud.getCoverHeight() + 70.0f
							&& !hud.getWaveMid().isVisible()
							)
					{
						SoundManager
								.playSound(SoundManager.soundEffect9);
						hud.getWaveMid().setVisible(true);
						hud
								.getWaveMid()
								.setPosition(targetA.getLayerAngle() + 10.0f,
										hud.getCoverHeight() + 53.0f);
					}
					else if (targetB.getBottom() < hud.getCoverHeight() + 70.0f
							&& !hud.getWaveMid().isVisible()
							)
					{
						SoundManager
								.playSound(SoundManager.soundEffect9);
						hud.getWaveMid().setVisible(true);
						hud
								.getWaveMid()
								.setPosition(targetB.getLayerAngle() + 10.0f,
										hud.getCoverHeight() + 53.0f);
					}
					else if (targetC.getBottom() < hud.getCoverHeight() + 70.0f
							&& !hud.getWaveMid().isVisible()
							)
					{
						SoundManager
								.playSound(SoundManager.soundEffect9);
						hud.getWaveMid().setVisible(true);
						hud
								.getWaveMid()
								.setPosition(targetC.getLayerAngle() + 10.0f,
										hud.getCoverHeight() + 53.0f);
					}
					else if (targetD.getBottom() < hud.getCoverHeight() + 70.0f
							&& !hud.getWaveMid().isVisible())
					{
						SoundManager
								.playSound(SoundManager.soundEffect9);
						hud.getWaveMid().setVisible(true);
						hud
								.getWaveMid()
								.setPosition(targetD.getLayerAngle() + 10.0f,
										hud.getCoverHeight() + 53.0f);
					}
				}
				else
				{
					if (hud.getWaveMid().isVisible())
					{
						hud.getWaveMid().setVisible(false);

					}
				}

				// The side wave shows only while the octopus spans the waterline (cover height
				// plus 56), is attacking, is not finished, and GameState.stage is 7 or more.
				if (gauge.getOctopus().getTop() > hud.getCoverHeight() + 56.0f
						&& gauge.getOctopus().getBottom() < hud.getCoverHeight() + 56.0f
						&& !gauge.getOctopus().getFinished()
						&& gauge.getOctopus().getAttacking()
						&& GameState.stage >= 7)
				{
					hud.getWaveSide().setVisible(true);
					hud.getWaveSide().setPosition(
							gauge.getOctopus().getX(),
							hud.getCoverHeight() + 53.0f);
				}
				else
				{
					hud.getWaveSide().setVisible(false);
				}

				// The back wave shows while the plane's bottom is between 0 and 46 and the ski is
				// hidden or the plane is recovering. Its sound plays only when it first becomes
				// visible.
				if (player.getBottom() < 46.0f
						&& player.getBottom() > 0.0f
						&& (!player.getSki()
								.isVisible() || player.isRecovering()))
				{
					if (!hud.getWaveBack().isVisible())
					{
						hud.getWaveBack().setVisible(true);
						SoundManager
								.playSound(SoundManager.soundEffect9);
					}

					hud.getWaveBack().setPosition(player.getBodyX(),
							hud.getCoverHeight() + 53.0f);
				}

				if (player.getBottom() <= 0.0f)
					hud.getWaveBack().setVisible(false);

				if (GameState.getState() == 2
						&& player.isRecovering())
				{
					if (!hud.getWaveTail().isVisible())
					{
						SoundManager
								.playSound(SoundManager.soundEffect15);
						hud.getWaveTail().setVisible(true);
					}

					hud.getWaveTail().setPosition(
							player.getSki().getX() - 5.0f,
							hud.getCoverHeight() + 53.0f);
				}
				else if (hud.getWaveTail().isVisible())
					hud.getWaveTail().setVisible(false);

				// splash of an exploded mine
				if (gauge.getMine().getDestroyed()
						&& !gauge.getMine().getArmed())
				{

					// Setting armed keeps this block to one run per destroyed mine.
					gauge.getMine().setArmed(true);

					gauge.getMine().getSprite().setVisible(false);

					hud.getRedSprite().setVisible(true);

					hud.getRedSprite().translate(0.0f, 80.0f);

					AnimationClip sparkAnim = new AnimationClip(

					hud.getRedFrames(),

					sparkEffect);

					hud.getRedSprite().setAnimation(sparkAnim);

					hud.getRedSprite().setFrameRange(sparkEffect);
					hud.getRedSprite().setLoops(3);

					hud.getRedSprite().setPosition(
							gauge.getMine().getX(),
							gauge.getMine().getY());

				}

				// When the clip finishes, both mine flags are cleared so the collision tests and
				// this block can fire again.
				if (hud.getRedSprite().isAnimationFinished())
				{
					hud.getRedSprite().setVisible(false);
					gauge.getMine().setDestroyed(false);

					gauge.getMine().setArmed(false);

				}

				// While visible, the spark drifts with the horizontal scroll each frame.
				if (hud.getRedSprite().isVisible())
				{
					hud.getRedSprite().translate(gauge.getScrollX(),
							0.0f);
				}
			}
		});
	}

	/**
	 * Places the marker under the enemy's getLayerAngle value and hides it once the enemy's bottom
	 * drops below 56.
	 */
	private void updateEnemyMarker(Seagull bogey)
	{
		if (!hud.getShadowSideB().isVisible())
			hud.getShadowSideB().setVisible(true);

		hud.getShadowSideB().setPosition(bogey.getLayerAngle(),
				hud.getCoverHeight() + 56.0f);

		if (bogey.getBottom() < 56.0f && hud.getShadowSideB().isVisible())
			hud.getShadowSideB().setVisible(false);

	}

	@Override
	public final SeaSurface getHook()
	{
		return hud;
	}

	public final void update()
	{
		hud.refreshVisibility();
	}
}
