package com.solbelor.FlyMan.hud;

import com.solbelor.FlyMan.board.PlayerPlane;
import com.solbelor.FlyMan.plane.Seagull;
import com.solbelor.FlyMan.common.SoundManager;
import com.solbelor.FlyMan.sea.SeaSurface;
import com.solbelor.glengine3d.framework.event.UpdateListener;
import com.solbelor.glengine3d.framework.graphics.node.SceneNode;
import com.solbelor.glengine3d.framework.graphics.node.sprite.animation.FrameAnimation;
import com.solbelor.glengine3d.framework.graphics.node.sprite.animation.FrameRange;

/**
 * Draws the water strip: splash, shadows and markers along the waterline.
 */
public final class HudScene extends SceneRefs
{

	private GameScene host;
	private PlayerPlane player;
	private SceneNode stage;
	private SeaSurface hud;

	private final FrameRange sparkEffect = new FrameRange(1, 3);

	public HudScene(GameScene host)
	{
		this.host = host;

		player = this.host.getActors().getPlayer();

		stage = this.host.getRoot().createChild();

		// Width 1708 is twice the 854 screen edge used in the collision tests. Height 56 matches
		// the level offsets below.
		stage.setPosition(854.0f, 0.0f);
		stage.setSize(1708.0f, 56.0f);

		hud = new SeaSurface(stage);

		stage.addUpdateListener(new UpdateListener()
		{
			@Override
			public final void onUpdate()
			{

				// The surface follows the gauge's vertical scroll and keeps its own X offset.
				hud.setOffset(hud.getOffsetX(),
						gauge.getScrollY());

				// The ring's visibility guards the splash, so sound and placement happen once per
				// entry into state 3.
				if (GameState.getState() == 3
						&& !hud.getSplashRing().isVisible())
				{

					SoundManager
							.playSound(SoundManager.soundEffect9);

					hud.getSplash().setVisible(true);

					hud.getSplashRing().setVisible(true);

					hud.getSplash().setPosition(player.getPilotX(), hud.getLevel() + 56.0f);

					hud.getSplashRing().setPosition(player.getPilotX(),
							hud.getLevel() + 53.0f);
				}

				if (GameState.getState() == 9
						&& hud.getSplash().isAnimationFinished())
				{
					hud.getSplash().setVisible(false);
					hud.getSplashRing().setVisible(false);
				}

				// shadows on the water
				if (GameState.getState() > 0
						&& GameState
								.getRequestedState() != 0)
				{
					if (!hud.getPlaneShadow().isVisible())
					{
						hud.getPlaneShadow().setVisible(true);
					}

					// Alpha is (600 - bodyY)/500. Example: bodyY 100 gives 1.0, 350 gives 0.5 and
					// 600 gives 0, so a higher plane casts a fainter shadow.
					hud
							.getPlaneShadow()
							.setColor(
									1.0f,
									1.0f,
									1.0f,
									(600.0f - player
											.getBodyY()) / 500.0f);

					hud.getPlaneShadow().setPosition(player.getBodyX(),
							hud.getLevel() + 56.0f);
				}

				if (GameState.getState() > 2
						&& GameState.getState() != 9)
				{
					if (!hud.getPilotShadow().isVisible())
						hud.getPilotShadow().setVisible(true);

					hud
							.getPilotShadow()
							.setColor(
									1.0f,
									1.0f,
									1.0f,
									(600.0f - player
											.getPilotY()) / 500.0f);

					hud.getPilotShadow().setPosition(player.getPilotX(),
							hud.getLevel() + 56.0f);
				}

				// Only the first incoming seagull drives the marker each frame.
				if (seagull1.isIncoming())
					updateEnemyMarker(seagull1);
				else if (seagull2.isIncoming())
					updateEnemyMarker(seagull2);
				else if (seagull3.isIncoming())
					updateEnemyMarker(seagull3);
				else if (seagull4.isIncoming())
					updateEnemyMarker(seagull4);

				if (GameState
						.getRequestedState() == 3
						&& GameState.getState() != 9
						&& GameState.getState() != 3
						&& GameState.getState() != 0)
				{
					hud.getPlaneShadow().setVisible(false);
					hud.getPilotShadow().setVisible(true);
				}

				// Hides both shadows in states 3 and 9. The pilot-shadow check makes this act
				// once.
				if ((GameState.getState() == 3 || GameState
						.getState() == 9)
						&& hud.getPilotShadow().isVisible())
				{
					hud.getPlaneShadow().setVisible(false);
					hud.getPilotShadow().setVisible(false);
				}

				if (player.getBottom() < 0.0f)
					hud.getPlaneShadow().setVisible(false);

				// markers on the water line
				hud
						.getTelescopeMarker()
						.setPosition(gauge.getTelescope().getX(),
								hud.getLevel() + 53.0f);

				if (!gauge.getMine()
						.isExploded())
				{
					hud.getMineMarker().setPosition(
							gauge.getMine().getX(),
							hud.getLevel() + 53.0f);
				}
				else if (hud.getMineMarker().isVisible())
					hud.getMineMarker().setVisible(false);

				if (GameState.getState() != 9)
				{
					// The warning goes to the first seagull within 70 of the level. Once shown, it
					// stays until state 9.
					if (seagull1.getBottom() < hud.getLevel() + 70.0f
							&& !hud.getSeagullWarning().isVisible()
							)
					{
						SoundManager
								.playSound(SoundManager.soundEffect9);
						hud.getSeagullWarning().setVisible(true);
						hud
								.getSeagullWarning()
								.setPosition(seagull1.getLeft() + 10.0f,
										hud.getLevel() + 53.0f);
					}
					else if (seagull2.getBottom() < hud.getLevel() + 70.0f
							&& !hud.getSeagullWarning().isVisible()
							)
					{
						SoundManager
								.playSound(SoundManager.soundEffect9);
						hud.getSeagullWarning().setVisible(true);
						hud
								.getSeagullWarning()
								.setPosition(seagull2.getLeft() + 10.0f,
										hud.getLevel() + 53.0f);
					}
					else if (seagull3.getBottom() < hud.getLevel() + 70.0f
							&& !hud.getSeagullWarning().isVisible()
							)
					{
						SoundManager
								.playSound(SoundManager.soundEffect9);
						hud.getSeagullWarning().setVisible(true);
						hud
								.getSeagullWarning()
								.setPosition(seagull3.getLeft() + 10.0f,
										hud.getLevel() + 53.0f);
					}
					else if (seagull4.getBottom() < hud.getLevel() + 70.0f
							&& !hud.getSeagullWarning().isVisible())
					{
						SoundManager
								.playSound(SoundManager.soundEffect9);
						hud.getSeagullWarning().setVisible(true);
						hud
								.getSeagullWarning()
								.setPosition(seagull4.getLeft() + 10.0f,
										hud.getLevel() + 53.0f);
					}
				}
				else
				{
					if (hud.getSeagullWarning().isVisible())
					{
						hud.getSeagullWarning().setVisible(false);

					}
				}

				// Shown only while the floater straddles the waterline (level + 56) and stage is
				// at least 7.
				if (gauge.getFloater().getTop() > hud.getLevel() + 56.0f
						&& gauge.getFloater().getBottom() < hud.getLevel() + 56.0f
						&& !gauge.getFloater().isCollected()
						&& gauge.getFloater().isActive()
						&& GameState.stage >= 7)
				{
					hud.getFloaterMarker().setVisible(true);
					hud.getFloaterMarker().setPosition(
							gauge.getFloater().getX(),
							hud.getLevel() + 53.0f);
				}
				else
				{
					hud.getFloaterMarker().setVisible(false);
				}

				// The sound plays only when the marker first appears.
				if (player.getBottom() < 46.0f
						&& player.getBottom() > 0.0f
						&& (!player.getHull()
								.isFloating() || player.isSinking()))
				{
					if (!hud.getPlaneMarker().isVisible())
					{
						hud.getPlaneMarker().setVisible(true);
						SoundManager
								.playSound(SoundManager.soundEffect9);
					}

					hud.getPlaneMarker().setPosition(player.getBodyX(),
							hud.getLevel() + 53.0f);
				}

				if (player.getBottom() <= 0.0f)
					hud.getPlaneMarker().setVisible(false);

				if (GameState.getState() == 2
						&& player.isInDanger())
				{
					if (!hud.getDangerMarker().isVisible())
					{
						SoundManager
								.playSound(SoundManager.soundEffect15);
						hud.getDangerMarker().setVisible(true);
					}

					hud.getDangerMarker().setPosition(
							player.getHull().getX() - 5.0f,
							hud.getLevel() + 53.0f);
				}
				else if (hud.getDangerMarker().isVisible())
					hud.getDangerMarker().setVisible(false);

				// splash of an exploded mine
				if (gauge.getMine().isExploded()
						&& !gauge.getMine().isSplashShown())
				{

					// splashShown makes this block run once per explosion. Frames 1 to 3 loop
					// three times.
					gauge.getMine().setSplashShown(true);

					gauge.getMine().getSprite().setVisible(false);

					hud.getMineSplash().setVisible(true);

					hud.getMineSplash().translate(0.0f, 80.0f);

					FrameAnimation sparkAnim = new FrameAnimation(

					hud.getSplashFrames(),

					sparkEffect);

					hud.getMineSplash().setAnimation(sparkAnim);

					hud.getMineSplash().setFrameRange(sparkEffect);
					hud.getMineSplash().setLoops(3);

					hud.getMineSplash().setPosition(
							gauge.getMine().getX(),
							gauge.getMine().getY());

				}

				// When the animation ends, both flags clear so the next explosion is handled
				// afresh.
				if (hud.getMineSplash().isAnimationFinished())
				{
					hud.getMineSplash().setVisible(false);
					gauge.getMine().setExploded(false);

					gauge.getMine().setSplashShown(false);

				}

				if (hud.getMineSplash().isVisible())
				{
					// The splash was placed once in world coordinates, so it drifts with the gauge
					// X delta.
					hud.getMineSplash().translate(gauge.getDeltaX(),
							0.0f);
				}
			}
		});
	}

	/**
	 * The marker follows the seagull's left edge at the waterline and hides once the seagull's
	 * bottom drops below 56.
	 */
	private void updateEnemyMarker(Seagull bogey)
	{
		if (!hud.getSeagullMarker().isVisible())
			hud.getSeagullMarker().setVisible(true);

		hud.getSeagullMarker().setPosition(bogey.getLeft(),
				hud.getLevel() + 56.0f);

		if (bogey.getBottom() < 56.0f && hud.getSeagullMarker().isVisible())
			hud.getSeagullMarker().setVisible(false);

	}

	@Override
	public final SeaSurface getHook()
	{
		return hud;
	}

	public final void update()
	{
		hud.reset();
	}
}
