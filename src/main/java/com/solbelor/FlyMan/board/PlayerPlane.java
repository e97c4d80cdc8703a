/*
 * Builds a plane from part sprites hung on a body node (the pilot hangs on a separate shadow node)
 * and moves them every frame from an update listener whose branch is picked by GameState's
 * current, previous and requested states. Most branches read the wind, effect and gauge from the
 * BirdLayer, turn them into a rotation step or a velocity, then translate the body and shadow.
 * Both move and advance add to the angle field, so reset first advances by its negative to bring
 * the parts back level. reset also re-places every part and recomputes the shared static baseSpeed
 * from part indices, so setMinimumLevel only changes speed after the next reset.
 */
package com.solbelor.FlyMan.board;

import com.solbelor.FlyMan.hud.BirdLayer;
import com.solbelor.FlyMan.hud.GameState;
import com.solbelor.FlyMan.parts.ChassisPart;
import com.solbelor.FlyMan.parts.PilotPart;
import com.solbelor.FlyMan.parts.ProwPart;
import com.solbelor.FlyMan.parts.TailPart;
import com.solbelor.FlyMan.parts.WingsPart;
import com.solbelor.FlyMan.common.TextureLoader;
import com.solbelor.FlyMan.vehicle.GodLauncher;
import com.solbelor.FlyMan.vehicle.RocketCraft;
import com.solbelor.FlyMan.vehicle.SkiCraft;
import com.solbelor.glengine3d.scene.event.UpdateListener;
import com.solbelor.glengine3d.scene.graph.node.Node;
import com.solbelor.glengine3d.scene.graph.node.sprite.Sprite;
import com.solbelor.util.sprite.SpriteUtil;

public final class PlayerPlane {
	/**
	 * Static, so every instance shares it; reset rewrites it as -0.15 plus 0.004 per index point
	 * summed over five parts, e.g. a sum of 10 gives -0.15 + 0.04 = -0.11.
	 */
	public static float baseSpeed = -0.15f;
	private Node body;
	private Node shadow;
	private ChassisPart chassis;
	public float velocityX, velocityY;
	private SkiCraft ski;
	private ProwPart prow;
	private TailPart tail;
	private RocketCraft rocket;
	private Sprite bodyNode;
	private WingsPart wings;
	private GodLauncher trail;
	private PilotPart pilot;
	private float speedX = 0f;
	private float speedY = 0f;
	private BirdLayer game;
	private float angle = 0f;
	private boolean braking = false;
	private boolean flying = false;
	private boolean landed = false;
	private boolean dashing = false;
	private float currentSpeed = 0.0f;
	/**
	 * Pending rotation that applyPendingMove uses up in steps of at most one unit per frame.
	 */
	private float remainingMove = 0.0f;
	private float targetX = 0.0f;
	private float targetY = 0.0f;
	private float offsetY = 0.0f;

	/**
	 * Once the prow's right edge is past -50 on the left, horizontal speed is forced to 0 while
	 * vertical speed still applies.
	 */
	private void setSpeed(float x, float y) {
		if (prow.getRight() < -50.0f) {
			speedX = 0;
			speedY = y;
		}
		else {
			speedX = x;
			speedY = y;
		}
	}

	private void updateVelocity()
	{
		// Angle is in degrees and is turned into radians; the magnitude is 20 times 1.1 to the
		// wind count, e.g. angle 0 and count 2 give velocityX = 20 * 1.21 = 24.2 and velocityY =
		// 0.
		velocityX = (float)Math.cos(angle * Math.PI / 180) * 20 * (float)Math.pow(1.1f, game.getWind().getCount());
		velocityY = (float)Math.sin(angle * Math.PI / 180) * 20 * (float)Math.pow(1.1f, game.getWind().getCount());
	}

	private void loadWorldState() {
		// The effect's radius becomes the rotation step, and its position fills the second and
		// third arguments of move.
		currentSpeed = game.getEffect().getRadius();
		targetX = game.getEffect().posX;
		targetY = game.getEffect().posY;
	}

	private boolean controlled = false;

	private void applyPendingMove() {
		// The squared test means the absolute value is over 1; e.g. 2.5 becomes advance(1) leaving
		// 1.5, then advance(1) leaving 0.5, then advance(0.5), and the last step restores
		// currentSpeed to baseSpeed.
		if (remainingMove * remainingMove > 1.0f) {
			this.advance(remainingMove > 1.0f ? 1 : -1);
			remainingMove -= (remainingMove > 1.0f ? 1 : -1);
			currentSpeed = 0.0f;
		}
		else {
			this.advance(remainingMove);
			remainingMove = 0.0f;
			currentSpeed = baseSpeed;
		}
	}

	/**
	 * The shadow follows only the vertical step, so the pilot on it keeps its own horizontal
	 * place.
	 */
	private void applyMotion() {
		body.translate(speedX, speedY);
		shadow.translate(0, speedY);
	}

	/**
	 * Part sprites are looked up by name in GameState.context, so that context must be ready
	 * before construction.
	 */
	public PlayerPlane(Node parent, BirdLayer game) {
		this.game = game;
		body = parent.createChild();
		body.setPosition(80, 163);
		shadow = parent.createChild();
		shadow.setSize(50f, 59f);
		chassis = new ChassisPart(body,
				SpriteUtil.find(GameState.context, "chasis", 0), false);
		ski = new SkiCraft(body, SpriteUtil.find(GameState.context, "ski", 0),
				false);
		prow = new ProwPart(body, SpriteUtil.find(GameState.context, "prow", 0),
				false);
		tail = new TailPart(body, SpriteUtil.find(GameState.context, "tail", 0),
				false);
		rocket = new RocketCraft(body, SpriteUtil.find(GameState.context, "rocket", 0), false);
		bodyNode = new Sprite(TextureLoader.spritesByName.get("body0"));
		body.addChild(bodyNode);
		wings = new WingsPart(body,
				SpriteUtil.find(GameState.context, "wings", 0), false);
		trail = new GodLauncher(body);
		pilot = new PilotPart(shadow, SpriteUtil.find(GameState.context,
				"pilot", 0),
				game);

		// Trail and rocket are centred from pilot and tail coordinates, so pilot and tail must be
		// placed before them.
		pilot.setPosition(body.getLeft() + 79, body.getBottom() + 107 - 10);
		trail.setCenter(pilot.getX(), pilot.getY());
		wings.setPosition(body.getLeft() + 77, body.getBottom() + 107 - 73);
		tail.setPosition(body.getLeft(), body.getBottom() + 107 - 50);
		rocket.setCenter(tail.getX() - 10, tail.getY() + 3);
		bodyNode.setCenter(body.getLeft() + 70, body.getBottom() + 107 - 55);
		chassis.setPosition(body.getLeft() + 132, body.getBottom() + 107 - 86);
		ski.setPosition(body.getLeft() + 126, body.getBottom() + 107 - 76);
		prow.setPosition(body.getLeft() + 128, body.getBottom() + 107 - 54);

		// per-frame update, driven by the current and requested game states
		body.setUpdateListener(new UpdateListener() {
			@Override
			public void onUpdate() {
				// States 0 and 1 both rotate from the effect values, and state 1 also moves the
				// plane along the wind-scaled velocity.
				switch (GameState.getState()) {
				case 0:
					loadWorldState();
					move(currentSpeed, targetX, targetY);
					break;
				case 1:
					loadWorldState();
					move(currentSpeed, targetX, targetY);
					updateVelocity();
					setSpeed(velocityX, velocityY);
					setPosition(speedX, speedY);
					break;

				case 2:
					// Reset every frame, so the nested branches always start from the current
					// baseSpeed.
					currentSpeed = baseSpeed;
					switch (GameState.getRequestedState()) {
					case 0:
						loadWorldState();
						move(currentSpeed, targetX, targetY);
						updateVelocity();
						setSpeed(0, velocityY);
						setPosition(speedX, speedY);
						break;
					case 3:
						// Advancing by minus the angle brings the plane level in a single frame.
						advance(0 - angle);
						setSpeed(game.getGauge().getScrollX(), -2);
						applyMotion();
						break;
					case 2:
						setSpeed(0, 0);
						setPosition(speedX, speedY);
						advance(currentSpeed);
						applyPendingMove();
						break;
					case 1:
						advance(currentSpeed);
						applyPendingMove();
						setPosition(0, speedY);
						// Above a bottom of 40, vertical speed follows the angle, e.g. an angle of
						// 6 gives speedY = 2.
						if (body.getBottom() > 40) {
							speedY = angle / 3;
						}
						// A dash ends only once the pending rotation has been used up fully.
						if (dashing) {
							if (remainingMove == 0.0f) {
								dashing = false;
							}
						}
						break;
					}
					break;
				case 3:
					
					// Sinks 2 units per frame with no horizontal motion.
					setSpeed(0, -2);
					setPosition(speedX, speedY);
					break;
				case 4:
					// Horizontal speed tracks the gauge scroll; the 0.2 taken off speedY for
					// request 1 is applied on the next frame's applyMotion and builds up while the
					// request stays.
					setSpeed(game.getGauge().getScrollX() , speedY);
					applyMotion();
					int nextState = GameState.getRequestedState();
					if (nextState == 1) {
						setSpeed( speedX , speedY -0.2f);
					}
					break;					
				case 5:
					// Entering from any state other than 4 pushes the plane right at 25 per frame
					// until the pilot's top drops below 0.
					if( GameState.previousState != 4 ){
						speedX = 25;
					}
					applyMotion();
					
					if (GameState.getRequestedState() == 1) {
						setSpeed( speedX , speedY -0.2f);
					}
					
					
					if( pilot.getTop() < 0 ){
							setSpeed(0, 0);
					}

					break;
				case 6:
					// While controlled, each branch straightens the pilot, scrolls the body,
					// drifts the shadow (downward only while the pilot's y is under 300) and adds
					// 0.3 to the timer; once control ends, scroll and vertical speed are zeroed
					// and the state returns to 4, or to 5 if it came from 5.
					if (GameState.previousState == 2) {
						if (controlled) {
							if (pilot.getAngle() != 0) {
								pilot.rotate(-pilot.getAngle());
							}
							body.translate(game.getGauge().getScrollX(), speedY);
							shadow.translate(3, pilot.getY() < 300 ? 2 : 0);
							GameState.timer += 0.3f;
							if (GameState.getRequestedState() == 3) {
								GameState.setRequestedState(1);
							}
							break;
						}
						game.getGauge().setScrollX(0);
						speedY = 0;
						GameState.setState(4);
						break;
					}
					if (GameState.previousState == 5) {
						if (controlled) {
							game.getGauge().setScrollX(-10);
							if (pilot.getAngle() != 0) {
								pilot.rotate(-pilot.getAngle());
							}
							body.translate(game.getGauge().getScrollX(), speedY);
							shadow.translate(3, pilot.getY() < 300 ? 2 : 0);
							GameState.timer += 0.3f;
							if (body.getCenterX() > 100) {
								body.translate(25, speedY);
							}
							break;
						}
						game.getGauge().setScrollX(0);
						speedY = 0;
						GameState.setState(5);
						break;
					}
					if (GameState.previousState == 4) {
						if (controlled) {
							if (pilot.getAngle() != 0) {
								pilot.rotate(-pilot.getAngle());
							}
							body.translate(game.getGauge().getScrollX(), speedY);
							shadow.translate(3, pilot.getY() < 300 ? 2 : 0);
							GameState.timer += 0.3f;
							break;
						}
						game.getGauge().setScrollX(0);
						speedY = 0;
						GameState.setState(4);
					}
					break;
				default:
				}
				// Runs after the state branch, so while controlled the body gets a second
				// scroll-and-vertical translation in the same frame.
				if (controlled) {
					pilot.setSpeedX(3);
					if (pilot.getY() < 300) {
						pilot.setSpeedY(2);
					}
					else {
						pilot.setSpeedY(0);
					}
					body.translate(game.getGauge().getScrollX(), speedY);
					
					  // After state 5 the body is pushed a further 25 right each frame unless
					  // recovering or speedX is negative; after state 4 speedX becomes -25 for
					  // later setSpeed and applyMotion calls.
					  if( GameState.previousState == 5 && speedX >= 0 && !recovering ) {
					  speedX = 25;
					  body.translate(speedX, 0); 
				      }
					 
					if( GameState.previousState == 4 && !recovering){
						speedX = -25;
					}
				}
				
				ski.animate();
				rocket.update();
				trail.update();
				// Read after trail.update, so it reflects this frame's trail state.
				onGround = trail.isActive();
				// Recovery runs last, after all state motion for the frame.
				if( recovering ){
		        	tickRecovery();
		        }

			}

		});
	}

	private boolean onGround = false;

	/**
	 * The third parameter hides the angle field: the shadow receives the parameter, while
	 * this.angle accumulates moveX.
	 */
	private void move(float moveX, float moveY, float angle) {
		body.rotate(moveX, moveY, angle);
		prow.rotate(moveX);
		wings.rotate(moveX);
		tail.rotate(moveX);
		rocket.rotate(moveX);
		chassis.rotate(moveX);
		ski.rotate(moveX);
		bodyNode.rotate(moveX);
		this.angle += moveX;
		shadow.rotate(moveX, moveY, angle);
		pilot.rotate(moveX);
	}

	/**
	 * Unlike move, this turns the parts about the centre of the body sprite and leaves the body
	 * and shadow nodes unrotated, so the parts keep their layout.
	 */
	public void advance(float moveX) {
		bodyNode.rotate(moveX);
		pilot.rotateAround(moveX, bodyNode.getCenterX(), bodyNode.getCenterY());
		prow.rotateAround(moveX, bodyNode.getCenterX(), bodyNode.getCenterY());
		wings.rotateAround(moveX, bodyNode.getCenterX(), bodyNode.getCenterY());
		tail.rotateAround(moveX, bodyNode.getCenterX(), bodyNode.getCenterY());
		rocket.rotateAround(moveX, bodyNode.getCenterX(), bodyNode.getCenterY());
		chassis.rotateAround(moveX, bodyNode.getCenterX(), bodyNode.getCenterY());
		ski.rotateAround(moveX, bodyNode.getCenterX(), bodyNode.getCenterY());
		angle += moveX;
	}

	public PilotPart getPilot() {
		return pilot;
	}

	public ProwPart getProw() {
		return prow;
	}

	public WingsPart getWings() {
		return wings;
	}

	public TailPart getTail() {
		return tail;
	}

	public ChassisPart getChassis() {
		return chassis;
	}

	public SkiCraft getSki() {
		return ski;
	}

	/**
	 * Both nodes are pinned to x = 80, matching the body's starting x.
	 */
	public void setHeight(float height) {
		body.setPosition(80, height);
		shadow.setPosition(80, height);
	}

	public void setPosition(float x, float y) {
		body.translate(x, y);
		shadow.translate(x, y);
	}

	public float getBodyX() {
		return bodyNode.getCenterX();
	}

	public float getBodyY() {
		return bodyNode.getCenterY();
	}

	public float getLeft() {
		return tail.getLeft();
	}

	public float getRight() {
		return prow.getRight();
	}

	public float getTop() {
		return pilot.getTop();
	}

	public float getBottom() {
		return chassis.getBottom();
	}

	public void setSpeedY(float speedY) {
		this.speedY = speedY;
	}

	public float getSpeedX() {
		return speedX;
	}

	public float getSpeedY() {
		return speedY;
	}

	public float getAngle() {
		return angle;
	}

	public void clearLanded() {
		landed = false;
	}

	public float getProwX() {
		return prow.getX();
	}

	public float getProwY() {
		return prow.getY();
	}

	public float getPilotY() {
		return pilot.getY();
	}

	public float getPilotX() {
		return pilot.getX();
	}

	public float getPilotHeight() {
		return pilot.getBottom();
	}

	public float getPilotRotation() {
		return pilot.getAngle();
	}

	public float getChassisY() {
		return chassis.getX();
	}

	/**
	 * The pilot's sink below the water line, set by PilotPart when it reaches the water in state 4
	 * or 5 and cleared by reset(). Only the vertical part is kept.
	 */
	public float getOffsetY() {
		return offsetY;
	}

	public void setOffset(float x, float y) {
		offsetY = y;
	}

	public void setRemainingMove(float remainingMove) {
		this.remainingMove = remainingMove;
	}

	public void startDash() {
		dashing = true;
	}

	public boolean isDashing() {
		return dashing;
	}

	public Node getShadow() {
		return shadow;
	}

	public RocketCraft getRocket() {
		return rocket;
	}

	public void setControlled(boolean b) {
		controlled = b;
	}

	public boolean isControlled() {
		return controlled;
	}

	/**
	 * The pilot is dimmed or restored only in state 2; the body sprite turns black or back to
	 * white.
	 */
	public void setDimmed(boolean dimmed) {
		if (dimmed) {
			prow.setDimmed(true);
			wings.setDimmed(true);
			tail.setDimmed(true);
			chassis.setDimmed(true);
			bodyNode.setColor(0, 0, 0, 1);
			ski.setDimmed(true);
			rocket.setDimmed(true);
			if (GameState.getState() == 2) {
				pilot.setDimmed(true);
			}
		}
		else {
			prow.setDimmed(false);
			wings.setDimmed(false);
			tail.setDimmed(false);
			chassis.setDimmed(false);
			bodyNode.setColor(1, 1, 1, 1);
			ski.setDimmed(false);
			rocket.setDimmed(false);
			if (GameState.getState() == 2) {
				pilot.setDimmed(false);
			}
		}
	}
	
	private int recoverFrames = 0;
	
	/**
	 * Each of 40 frames turns the tail, prow and wings and lowers the body by 2; the 41st call
	 * ends recovery. recoverFrames is cleared only by reset, so a later startRecovery without a
	 * reset ends on its first tick.
	 */
	public void tickRecovery() {
		recoverFrames++;
		if (recoverFrames > 40) {
			recovering = false;
		}
		else {
			tail.rotate(10);
			prow.rotate(-12);
			wings.rotate(4);
			body.translate(0, -2);
		}
	}
	
	public void reset() {
		// Must run before angle is zeroed, since it uses the angle to turn the parts back to
		// level.
		advance(-this.angle);
		speedX = 0;
		speedY = 0;
		angle = 0;
		braking = false;
		flying = false;
		landed = false;
		controlled = false;
		dashing = false;
		currentSpeed = 0.0f;
		remainingMove = 0.0f;
		pilot.reset();
		trail.reset();
		wings.reset();
		tail.reset();
		rocket.reset();
		chassis.reset();
		ski.reset();
		prow.reset();
		pilot.setPosition(body.getLeft() + 79, body.getBottom() + 107 - 10);
		trail.setCenter(pilot.getX(), pilot.getY());
		wings.setPosition(body.getLeft() + 77, body.getBottom() + 107 - 73);
		// Tail and prow offsets here differ from the constructor, so parts sit slightly
		// differently after the first reset.
		tail.setPosition(body.getLeft() - 8, body.getBottom() + 107 - 45);
		rocket.setCenter(tail.getX() - 10, tail.getY() + 3);
		bodyNode.setCenter(body.getLeft() + 70, body.getBottom() + 107 - 55);
		chassis.setPosition(body.getLeft() + 132, body.getBottom() + 107 - 86);
		ski.setPosition(body.getLeft() + 126, body.getBottom() + 107 - 76);
		prow.setPosition(body.getLeft() + 126, body.getBottom() + 107 - 36);
		setDimmed(false);
		recoverFrames = 0;
		recovering = false;
		offsetY = 0.0f;
		baseSpeed = -0.15f;
		// Computed after the parts are reset, so it uses their indices as they stand after that
		// reset.
		baseSpeed += 0.004f * (pilot.getIndex() + prow.getIndex() + wings.getIndex() + chassis.getIndex() + tail.getIndex());
	}
	private boolean recovering = false;
	
	public void startRecovery() {
		recovering = true;
	}
	
	public boolean isRecovering() {
		return recovering;
	}
	
	public GodLauncher getTrail() {
		return trail;
	}
	
	public boolean isOnGround() {
		return onGround;
	}

	/**
	 * Raises only the five parts that feed baseSpeed, leaving ski and rocket untouched; the speed
	 * changes at the next reset.
	 */
	public void setMinimumLevel(int i) {
		if (pilot.getIndex() < i) {
			pilot.setIndex(i);
		}
		if (tail.getIndex() < i) {
			tail.setIndex(i);
		}
		if (wings.getIndex() < i) {
			wings.setIndex(i);
		}
		if (chassis.getIndex() < i) {
			chassis.setIndex(i);
		}
		if (prow.getIndex() < i) {
			prow.setIndex(i);
		}
	}

}
