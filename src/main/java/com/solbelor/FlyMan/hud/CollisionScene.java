/*
 * Runs each frame's collision tests from one update listener and reacts by changing GameState,
 * starting effects and playing sounds. The plane, balloon, controller, enemies and gauge all come
 * from inherited fields. While the state is 2 and the requested state is 1 or 2, it tests the
 * balloon, then the laser and the plane against targetA to targetD, then the ground controller and
 * the whale. The ship and mine tests run in every state. Each chain of enemy tests stops at its
 * first hit, so a chain reports at most one enemy per frame.
 */
package com.solbelor.FlyMan.hud;

import com.solbelor.FlyMan.board.PlayerPlane;
import com.solbelor.FlyMan.parts.PilotPart;
import com.solbelor.FlyMan.plane.Balloon;
import com.solbelor.FlyMan.plane.PlaneController;
import com.solbelor.FlyMan.plane.Seagull;
import com.solbelor.FlyMan.common.SoundManager;
import com.solbelor.FlyMan.sea.Mine;
import com.solbelor.FlyMan.sea.Telescope;
import com.solbelor.FlyMan.sea.Whale;
import com.solbelor.FlyMan.vehicle.LaserTower;
import com.solbelor.glengine3d.scene.event.UpdateListener;
import com.solbelor.glengine3d.scene.graph.node.Node;

public final class CollisionScene extends SceneRefs
{

	private GameScene host;
	private Node stage;

	public CollisionScene(final GameScene host)
	{
		this.host = host;
		stage = this.host.getScene().createChild();

		stage.addUpdateListener(new UpdateListener()
		{
			@Override
			public final void onUpdate()
			{
				if (GameState.getState() == 2
						&& (GameState
								.getRequestedState() == 1 || GameState
								.getRequestedState() == 2))
				{
					// plane against the balloon
					PlayerPlane plane = bird;
					Balloon balloon = wall;
					boolean balloonHit;
					// Box overlap, with the balloon's bottom raised 45 units. There is no hit
					// while the rocket is launched or the balloon is already active.
					if (plane.getRight() > balloon.getLeft()
							&& plane.getLeft() < balloon.getRight()
							&& balloon.getTop() > plane.getBottom()
							&& balloon.getBottom() + 45.0f < plane.getTop()
							&& !plane.getRocket().isLaunched()
							&& !balloon.isActive())
					{
						SoundManager
								.playSound(SoundManager.soundEffect2);
						balloonHit = true;
					}
					else
						balloonHit = false;

					// The bounce adds the balloon type's speed to the plane's downward tilt. For
					// example, angle -10 with SPEEDS[type] = 5 gives 10 + 5 = 15, while any
					// positive angle adds 0.
					if (balloonHit && !wall.isActive())
					{
						wall.activate();

						bird
								.setRemainingMove((bird.getAngle() < 0.0f ? -bird
										.getAngle()
										: 0.0f) + Balloon.SPEEDS[wall
										.getType()]);
					}

					// The laser is tried on targetA to targetD in turn, and && stops the chain at
					// the first enemy it fires on.
					if (!checkItemEnemyHit(bird.getPilot().getLaser(), targetA)
							&& !checkItemEnemyHit(bird.getPilot().getLaser(), targetB)
							&& !checkItemEnemyHit(bird.getPilot().getLaser(), targetC))
					{
						checkItemEnemyHit(bird.getPilot().getLaser(), targetD);
					}

					if (!checkPlaneEnemyHit(bird, targetA))
					{
						if (!checkPlaneEnemyHit(bird, targetB))
						{
							if (!checkPlaneEnemyHit(bird, targetC))
							{
								checkPlaneEnemyHit(bird, targetD);
							}
						}
					}

					// plane against the ground controller
					PlaneController controller = ground.getPlayer();
					float prowX = bird.getProwX();
					float prowY = bird.getProwY();
					float pilotX = bird.getPilotX();
					float pilotY = bird.getPilotY();
					float controllerX = controller.getX();
					float controllerY = controller.getY();
					boolean controllerHit;
					if (!bird.isOnGround())
					{
						// Distances are compared squared. A prow 20 units left of and 15 below the
						// controller gives 400 + 225 = 625 < 800, which is a hit; the pilot gets
						// the wider bound of 1000. Both tests need the point to be left of the
						// controller, and the controller must be neither tapped nor frozen.
						if (prowX < controllerX
								&& (prowX - controllerX) * (prowX - controllerX)
										+ (prowY - controllerY) * (prowY - controllerY) < 800.0f
								&& !controller.isTapped()
								&& !controller.isFrozen())
						{
							SoundManager
									.playSound(SoundManager.soundEffect3);
							controllerHit = true;
						}
						else if (pilotX < controllerX
								&& (pilotX - controllerX) * (pilotX - controllerX)
										+ (pilotY - controllerY) * (pilotY - controllerY) < 1000.0f
								&& !controller.isTapped()
								&& !controller.isFrozen())
						{
							SoundManager
									.playSound(SoundManager.soundEffect3);
							controllerHit = true;
						}
						else
						{
							controllerHit = false;
						}
					}
					else
					{
						controllerHit = false;
					}

					if (controllerHit)
					{
						// Freezing the controller makes the test above fail on later frames, so
						// the bounce is applied once.
						ground.getPlayer().setFrozen(true);

						bird.setRemainingMove(-3.0f);
					}

					// plane above the whale
					Whale whale = gauge.getFish();
					// A hit needs the plane's bottom within the 150 units below the whale's body Y
					// and its body X within the whale's width. The bounce is 3 while climbing,
					// otherwise 3 minus the angle.
					if (bird.getBottom() > whale.getBodyY() - 150.0f
							&& bird.getBottom() < whale.getBodyY()
							&& bird.getBodyX() > whale.getBodyX()
							&& bird.getBodyX() < whale.getBodyX() + whale.getBodyWidth()
							&& !whale.isDead())
					{
						gauge.getFish().kill();

						bird.setRemainingMove(bird.getSpeedY() > 0.0f ? 3.0f
								: -bird.getAngle() + 3.0f);
					}
				}

				// The projectile is tested against the ship only when the plane itself did not hit
				// it.
				if (!checkPlaneShipHit(bird, gauge.getTelescope()))
				{
					checkProjectileShipHit(bird.getPilot(), gauge.getTelescope());
				}

				checkPlaneObstacleHit(bird, gauge.getMine());

				checkProjectileObstacleHit(bird.getPilot(), gauge.getMine());

				if (GameState.getState() == 4
						&& !checkProjectileEnemyHit(bird.getPilot(), targetA)
						&& !checkProjectileEnemyHit(bird.getPilot(), targetB)
						&& !checkProjectileEnemyHit(bird.getPilot(), targetC))
				{
					checkProjectileEnemyHit(bird.getPilot(), targetD);
				}

				// In state 6, unless it was entered from state 5, a projectile hit on any enemy
				// takes control away from the plane.
				if (GameState.getState() == 6 && GameState.previousState != 5)
				{
					if (checkProjectileEnemyHit(bird.getPilot(), targetA))
						bird.setControlled(false);
					else if (checkProjectileEnemyHit(bird.getPilot(), targetB))
						bird.setControlled(false);
					else if (checkProjectileEnemyHit(bird.getPilot(), targetC))
						bird.setControlled(false);
					else if (checkProjectileEnemyHit(bird.getPilot(), targetD))
						bird.setControlled(false);
				}
			}
		});

	}

	/**
	 * Tests only an airborne plane whose right edge lies within 0 to 854. A hit in state 2
	 * requests state 3; in other states it zeroes the horizontal scroll. Either way the ship
	 * activates and the plane starts recovering.
	 */
	public final boolean checkPlaneShipHit(PlayerPlane bird,
			Telescope ship)
	{
		float shipTop = ship.getTop();
		float shipBottom = ship.getBottom();
		float shipLeft = ship.getLeft();
		float shipRight = ship.getRight();
		float planeRight = bird.getRight();
		float planeLeft = bird.getLeft();
		float planeBottom = bird.getBottom();
		float planeTop = bird.getTop();
		float speedX = bird.getSpeedX();
		float speedY = bird.getSpeedY();
		boolean hit;

		if (bird.isOnGround())
		{
			hit = false;
		}
		else
		{
			if (!(bird.getRight() < 0.0f)
					&& !(bird.getRight() > 854.0f))
			{
				// The right and bottom edges are tested one frame ahead by adding speed.
				// ship.getReady() stops a second report.
				if (planeRight + speedX > shipLeft
						&& planeLeft < shipRight
						&& planeBottom + speedY < shipTop
						&& planeTop > shipBottom
						&& !ship.getReady())
				{
					if (GameState.getState() == 2)
					{
						GameState.setRequestedState(3);
					}
					else
					{
						gauge.setScrollX(0.0f);
					}
					ship.activate();
					bird.startRecovery();
					SoundManager
							.playSound(SoundManager.soundEffect3);
					hit = true;
				}
				else
				{
					hit = false;
				}
			}
			else
			{
				hit = false;
			}
		}
		return hit;
	}

	/**
	 * Runs only while the plane is airborne and the ship's top is at least 56. It adds the
	 * projectile's getTop value to its X and its getBottom value to its Y before comparing with
	 * the ship's edges. A hit zeroes the scroll and activates the ship without changing the state.
	 */
	public final boolean checkProjectileShipHit(

	PilotPart projectile,

	Telescope ship)
	{
		boolean hit = false;
		float shipTop = ship.getTop();
		float shipBottom = ship.getBottom();
		float shipLeft = ship.getLeft();
		float shipRight = ship.getRight();

		float shotX = projectile
				.getX();
		float shotRight = projectile
				.getRight();

		float shotY = projectile
				.getY();
		float shotWidth = projectile
				.getTop();

		float shotHeight = projectile.getBottom();

		if (!bird.isOnGround()
				&& !(ship.getTop() < 56.0f)
				&& shotX + shotWidth > shipLeft
				&& shotRight < shipRight
				&& shotY + shotHeight < shipTop
				&& shotY + shotHeight > shipBottom
				&& !ship.getReady())
		{
			gauge.setScrollX(0.0f);

			ship.activate();

			SoundManager
					.playSound(SoundManager.soundEffect3);
			hit = true;
		}
		return hit;
	}

	/**
	 * A hit needs the plane airborne, its right edge within 0 to 854 and its bottom at least 30,
	 * and the mine must be visible and not yet destroyed. Setting destroyed blocks repeat hits
	 * until HudScene's listener finishes the explosion and clears the flag.
	 */
	public final boolean checkPlaneObstacleHit(
			PlayerPlane bird,
			Mine mine)
	{
		boolean hit = false;
		float mineTop = mine.getTop();
		float mineBottom = mine.getBottom();
		float mineLeft = mine.getLeft();
		float mineRight = mine.getRight();
		float planeRight = bird.getRight();
		float planeLeft = bird.getLeft();
		float planeBottom = bird.getBottom();
		float planeTop = bird.getTop();

		if (!bird.isOnGround()
				&& !(bird.getRight() < 0.0f)
				&& !(bird.getRight() > 854.0f)
				&& !(bird.getBottom() < 30.0f)
				&& planeRight > mineLeft
				&& planeLeft < mineRight
				&& planeBottom < mineTop
				&& planeTop > mineBottom
				&& !mine.getDestroyed()
				&& mine.getSprite().isVisible())
		{
			if (GameState.getState() == 2)
			{
				GameState
						.setRequestedState(3);
			}
			else
			{
				gauge.setScrollX(0.0f);
			}
			bird.setDimmed(true);

			mine.setDestroyed(true);

			bird.startRecovery();
			SoundManager
					.playSound(SoundManager.soundEffect8);
			hit = true;
		}
		return hit;
	}

	/**
	 * Same mine test for the projectile, but a hit dims the projectile and leaves state and scroll
	 * unchanged.
	 */
	public final boolean checkProjectileObstacleHit(

	PilotPart projectile,

	Mine mine)
	{
		boolean hit = false;
		float mineTop = mine.getTop();
		float mineBottom = mine.getBottom();
		float mineLeft = mine.getLeft();
		float mineRight = mine.getRight();

		float shotX = projectile
				.getX();
		float shotRight = projectile
				.getRight();

		float shotY = projectile
				.getY();
		float shotWidth = projectile
				.getTop();

		float shotHeight = projectile.getBottom();

		if (!bird.isOnGround()
				&& shotX + shotWidth > mineLeft
				&& shotRight < mineRight
				&& shotY + shotHeight < mineTop
				&& shotY + shotHeight > mineBottom
				&& !mine.getDestroyed()
				&& mine.getSprite().isVisible())
		{
			projectile.setDimmed(true);

			mine.setDestroyed(true);

			SoundManager
					.playSound(SoundManager.soundEffect8);
			hit = true;
		}
		return hit;
	}

	/**
	 * Uses the pilot's position, not the projectile's, for the squared-distance test against 1000,
	 * with the enemy's X read from getLayerAngle. The enemy must be idle. A hit sets state 5 and
	 * moves the enemy to the projectile before it follows and returns.
	 */
	protected final boolean checkProjectileEnemyHit(

	PilotPart projectile,

	Seagull enemy)
	{
		boolean hit = false;

		float pilotX = bird.getPilotX();
		float pilotY = bird.getPilotY();
		float enemyX = enemy.getLayerAngle();
		float enemyY = enemy.getLayerY();

		if (!bird.isOnGround()
				&& pilotX < enemyX
				&& (pilotX - enemyX) * (pilotX - enemyX)
						+ (pilotY - enemyY) * (pilotY - enemyY) < 1000.0f
				&& enemy.isIdle())
		{
			GameState.setState(5);
			enemy.setPosition(
					projectile.getX(), projectile.getY());
			enemy.startFollowing();
			enemy.startReturning();
			SoundManager
					.playSound(SoundManager.soundEffect13);

			hit = true;
		}
		return hit;
	}

	/**
	 * Static, so it uses its bird argument rather than the inherited field, and nothing counts
	 * before GameState.timer reaches 50. A prow hit within squared distance 800 sets state 4 and
	 * starts the enemy dying. Failing that, a pilot hit within 1000 sets state 5 and makes the
	 * enemy follow and return. Both set the remaining move to minus the plane's angle.
	 */
	public static boolean checkPlaneEnemyHit(

	PlayerPlane bird,

	Seagull enemy)
	{
		boolean hit = false;

		float prowX = bird.getProwX();
		float prowY = bird.getProwY();

		float pilotX = bird
				.getPilotX();
		float pilotY = bird
				.getPilotY();

		float enemyX = enemy.getLayerAngle();
		float enemyY = enemy.getLayerY();

		if (!bird.isOnGround() && !(GameState.timer < 50.0f))
		{
			if (prowX < enemyX
					&& (prowX - enemyX) * (prowX - enemyX)
							+ (prowY - enemyY) * (prowY - enemyY) < 800.0f
					&& !enemy.isReturning())
			{
				GameState.setState(4);
				bird.setRemainingMove(-bird.getAngle());
				enemy.setPosition(
						prowX, prowY);
				enemy.startDying();
				SoundManager
						.playSound(SoundManager.soundEffect13);

				hit = true;
			}
			else if (pilotX < enemyX
					&& (pilotX - enemyX) * (pilotX - enemyX)
							+ (pilotY - enemyY) * (pilotY - enemyY) < 1000.0f
					&& !enemy.isReturning())
			{
				GameState.setState(5);
				bird.setRemainingMove(-bird.getAngle());
				enemy.setPosition(
						bird.getPilotX(), bird.getPilotY());

				enemy.startFollowing();
				SoundManager
						.playSound(SoundManager.soundEffect13);
				enemy.startReturning();

				hit = true;
			}
		}
		return hit;
	}

	/**
	 * Fires when the enemy is idle, closer than 200 and more than 20 to the right of the laser,
	 * the laser is not firing and a charge remains; the charge is spent before the shot. For
	 * example, dx 120 and dy 160 give exactly 200, which is not below the bound, so there is no
	 * shot.
	 */
	public final boolean checkItemEnemyHit(

	LaserTower item,

	Seagull enemy)
	{
		float dx = enemy.getLayerX() - item.getX();

		float dy = enemy.getLayerY() - item.getY();

		boolean hit;

		if (Math.pow(dy * dy + dx * dx, 0.5) < 200.0
				&& dx > 20.0f && !item.isFiring()
				&& enemy.isIdle()
				&& bird.getPilot().getLaser()
						.getCharges() > 0)
		{
			bird
					.getPilot().getLaser().useCharge();

			bird.getPilot().getLaser().setTarget(enemy);
			bird.getPilot().getLaser().fire();
			enemy.startDying();

			SoundManager
					.playSound(SoundManager.soundEffect1);

			hit = true;
		}
		else
			hit = false;

		return hit;
	}
}
