/*
 * Keeps one balloon drifting across the scene. Each update the listener moves its layer by a fixed
 * offset, rocks the static sprite back and forth, and sends the balloon back to a random spot past
 * the right edge once it leaves on the left. Calling activate swaps the static sprite for the
 * popping animation of the current type, and the balloon respawns when that animation ends.
 * Respawn picks the type from GameState.stage and hides the whole balloon on stage 1.
 */
package com.solbelor.FlyMan.plane;

import com.solbelor.FlyMan.hud.GameState;
import com.solbelor.FlyMan.common.TextureLoader;
import com.solbelor.glengine3d.resource.texture.TextureRegion;
import com.solbelor.glengine3d.scene.event.UpdateListener;
import com.solbelor.glengine3d.scene.graph.node.Node;
import com.solbelor.glengine3d.scene.graph.node.sprite.AnimatedSprite;
import com.solbelor.glengine3d.scene.graph.node.sprite.Sprite;
import com.solbelor.glengine3d.scene.graph.node.sprite.anim.AnimationClip;
import com.solbelor.glengine3d.scene.graph.node.sprite.anim.FrameTiming;

/**
 * A drifting balloon with several types.
 */
public final class Balloon {
    public static final float[] SPEEDS = new float[]{1.5f, 3f, 5f, 7f};
    private Node layer;
    private Sprite balloon;
    /**
     * Five animation frames per balloon type, indexed [type][frame]; the static texture of a type
     * is the separate name with frame number 0.
     */
    private TextureRegion[][] frames = new TextureRegion[4][5];
    private final FrameTiming[] frameSets = new FrameTiming[4];
    private AnimationClip[] animations = new AnimationClip[4];
    private AnimatedSprite balloonAnim;
    private float bobOffset;
    private final float bobRate = 0.3f;
    private float bobVelocity = 0f;
    private float direction;
    private boolean active = false;
    private float initialX;
    private float offsetX;
    private float offsetY;
    /**
     * Type 0 to 3; it selects both the static texture "balloon<type>0" and the frame set played
     * when the balloon is popped.
     */
    private int balloonType = 2;

    public Balloon(Node scene) {
        this.layer = scene.createChild();
        this.layer.setSize(119f, 137f);
        // Default drift per update is -3 on x and +2 on y, until setOffsetX or setOffsetY change
        // it.
        this.offsetX = -3f;
        this.offsetY = 2f;
        this.initialX = this.offsetX;
        this.direction = this.offsetY;
        this.balloon = new Sprite(TextureLoader.spritesByName.get("balloon" + this.balloonType + "0"));
        this.layer.addChild(this.balloon);
        this.balloon.setCenter(this.layer.getCenterX(), this.layer.getCenterY());
        this.balloon.setLeftTop(854f, 200f);
        this.bobVelocity = 0.3f;

        int t;
        for (t = 0; t < 4; ++t) {
            // Frame names run from 1 to 5 and are stored at index i - 1, so name number 0 stays
            // reserved for the static texture.
            for (int i = 1; i < 6; ++i) {
                this.frames[t][i - 1] = TextureLoader.spritesByName.get("balloon" + t + i);
            }
        }

        for (t = 0; t < 4; ++t) {
            this.frameSets[t] = new FrameTiming(t, 3);
            this.animations[t] = new AnimationClip(this.frames[t], this.frameSets[t]);
        }

        // One animated sprite holds all four clips, and startAnimation chooses which type plays
        // through setFrameSequence.
        this.balloonAnim = this.layer.addAnimatedSprite(this.animations);
        this.balloonAnim.setCenter(this.layer.getCenterX(), this.layer.getCenterY());
        // Hidden until activated, so only the static sprite shows while drifting.
        this.balloonAnim.setVisible(false);

        this.layer.addUpdateListener(new UpdateListener() {
            @Override
            public void onUpdate() {
                Balloon.this.moveBy(Balloon.this.offsetX, Balloon.this.offsetY);
                if (Balloon.this.balloon.getRight() < 0f) {
                    Balloon.this.respawn();
                }

                // The rocking swings between -5 and +5: starting from 0 at +0.3 per update it
                // reaches 5 after about 17 updates, then reverses. The bounds are checked before
                // bob is applied, so the offset can pass a bound by one step.
                if (Balloon.this.bobOffset <= -5f) {
                    Balloon.this.bobVelocity = 0.3f;
                }

                if (Balloon.this.bobOffset >= 5f) {
                    Balloon.this.bobVelocity = -0.3f;
                }

                if (Balloon.this.active) {
                    // The visibility check makes the swap happen only on the first update after
                    // activation.
                    if (Balloon.this.balloon.isVisible()) {
                        Balloon.this.balloon.setVisible(false);
                        Balloon.this.startAnimation();
                    }

                    // When the pop finishes the balloon respawns, which also clears active.
                    if (Balloon.this.balloonAnim.isFinished()) {
                        Balloon.this.balloonAnim.setVisible(false);
                        Balloon.this.respawn();
                    }
                }

                Balloon.this.bob(Balloon.this.bobVelocity);
            }
        });
    }

    /**
     * Rotates the static sprite by dy and keeps the running total in bobOffset, which the update
     * listener uses to reverse direction.
     */
    protected final void bob(float dy) {
        this.balloon.rotate(dy);
        this.bobOffset += dy;
    }

    public final void moveBy(float dx, float dy) {
        this.layer.translate(dx, dy);
    }

    public final void respawn() {
        this.active = false;
        this.balloonAnim.setVisible(false);
        this.balloon.setVisible(true);
        float x = 1500f;
        // x is 1500 plus 0, 80, 160 or 240, so the balloon reappears off screen in one of four
        // columns.
        x += (float) ((int) (Math.random() * 4.0)) * 80;
        // y is the cloud top from the bird layer's ground plus a whole number from 200 to 439.
        float y = GameState.gameController.getBirdLayer().getGround().getCloudTop() + (int) (Math.random() * 3.0 * 80.0 + 200.0);
        this.layer.setCenter(x, y);
        this.balloon.setCenter(this.layer.getCenterX(), this.layer.getCenterY());
        this.direction = -this.direction;
        if (GameState.stage == 1) {
            this.layer.setVisible(false);
        } else {
            this.layer.setVisible(true);
            // For stages 2 to 5 the type is drawn from 0 to stage - 2, so stage 2 always gives
            // type 0 and stage 5 any of 0 to 3; later stages draw 1 to 3.
            if (GameState.stage <= 5) {
                this.setType((int) (Math.random() * (GameState.stage - 1)));
            } else {
                this.setType((int) (Math.random() * 3.0 + 1.0));
            }
        }
    }

    private void setType(int type) {
        this.balloonType = type;
        this.balloon.setTexture(TextureLoader.spritesByName.get("balloon" + this.balloonType + "0"));
    }

    public final void activate() {
        this.active = true;
    }

    public final boolean isActive() {
        return this.active;
    }

    public final float getInitialX() {
        return this.initialX;
    }

    public final void setDirection(float x) {
        this.direction = x;
    }

    public final float getDirection() {
        return this.direction;
    }

    public final void setOffsetX(float x) {
        this.offsetX = x;
    }

    public final void setOffsetY(float y) {
        this.offsetY = y;
    }

    public final float getLeft() {
        return this.layer.getLeft();
    }

    public final float getRight() {
        return this.layer.getRight();
    }

    public final float getTop() {
        return this.layer.getTop();
    }

    public final float getBottom() {
        return this.layer.getBottom();
    }

    public final int getType() {
        return this.balloonType;
    }

    public final void startAnimation() {
        this.balloonAnim.setVisible(true);
        // Selects the frame set of the current type and recenters the animation on the layer, so
        // the type must be set before this runs.
        this.balloonAnim.setFrameSequence(this.frameSets[this.balloonType]);
        this.balloonAnim.setCenter(this.layer.getCenterX(), this.layer.getCenterY());
    }
}
