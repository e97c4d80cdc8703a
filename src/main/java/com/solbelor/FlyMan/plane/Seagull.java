/*
 * Runs one seagull through a small state machine driven by its update listener: it flies with the
 * world scroll while idle, can be set dying, following the bird or returning, and switches into a
 * spin when GameState reports state 3. Each update first checks for respawn, then handles the
 * dying animation, then updateMotion sets the velocity for the active flag, and finally the layer
 * moves by that velocity unless it is following, where it is pinned to the bird's body instead.
 * respawn clears the motion flags, zeroes the angle and places the gull off screen to the right at
 * a random height above the cloud top.
 */
package com.solbelor.FlyMan.plane;

import com.solbelor.FlyMan.hud.GameState;
import com.solbelor.FlyMan.hud.TargetLayer;
import com.solbelor.FlyMan.common.TextureLoader;
import com.solbelor.glengine3d.resource.texture.TextureRegion;
import com.solbelor.glengine3d.scene.event.UpdateListener;
import com.solbelor.glengine3d.scene.graph.node.Node;
import com.solbelor.glengine3d.scene.graph.node.sprite.AnimatedSprite;
import com.solbelor.glengine3d.scene.graph.node.sprite.Sprite;
import com.solbelor.glengine3d.scene.graph.node.sprite.anim.AnimationClip;
import com.solbelor.glengine3d.scene.graph.node.sprite.anim.FrameTiming;

/**
 * A seagull that can die, follow the player, return or spin.
 */
public final class Seagull {
    private Sprite body;
    private Node layer;
    private TextureRegion[] dieFrames = new TextureRegion[5];
    private AnimatedSprite dieAnim;
    private AnimatedSprite flyAnim;
    private TextureRegion[] flyFrames = new TextureRegion[6];
    private final FrameTiming flyFrameSet = new FrameTiming(1, 1);
    private final FrameTiming dieFrameSet = new FrameTiming(1, 3);
    private Sprite scoreLabel;
    /**
     * Update countdown for the "+1" label; showLabel sets it to 10 and the label hides once it
     * drops below 0, after 11 updates.
     */
    private int labelTimer;
    private TargetLayer game;
    private float velX = 0f;
    private float velY = 0f;
    /**
     * Idle velocity before the gauge scroll is added; baseX is the constructor speed and baseY is
     * 0.
     */
    private float baseX = 0f;
    private float baseY = 0f;
    private float baseHeight = 0f;
    /**
     * Total rotation applied to the body through rotate and the spin, kept within -360 to 360 so
     * that rotate(-angle) can undo it.
     */
    private float angle = 0f;
    private float accelX = 0f;
    private boolean dying = false;
    private boolean following = false;
    private boolean returning = false;
    private boolean spinning = false;
    /**
     * Blocks the returning branch of updateMotion while true; respawn clears it.
     */
    private boolean stopped;
    /**
     * Second argument handed to rotateAround while spinning; it is set from the bird's body x plus
     * 50 when a spin starts.
     */
    private float spinTargetY = 0f;
    /**
     * Counts spin updates; once it passes 36 the next update respawns the gull.
     */
    private int spinTicks;

    public Seagull(Node scene, float baseHeight, float baseSpeed, TargetLayer game) {
        this.game = game;
        this.labelTimer = 10;
        this.spinTicks = 0;
        this.layer = scene.createChild();
        this.layer.setSize(98f, 85f);
        this.layer.setLeftBottom(854f, 100f);
        this.body = new Sprite(TextureLoader.spritesByName.get("seagullhit"));
        this.body.setScale(0.8f);
        this.layer.addChild(this.body);
        this.body.setVisible(false);
        this.body.setCenter(this.layer.getCenterX(), this.layer.getCenterY());
        // The chained assignment gives the base and current velocity the same start values.
        this.baseX = this.velX = baseSpeed;
        this.baseY = this.velY = 0f;
        // This height is replaced by a random one on every respawn.
        this.baseHeight = baseHeight;
        this.scoreLabel = new Sprite(TextureLoader.spritesByName.get("+1"));
        this.layer.addChild(this.scoreLabel);
        this.scoreLabel.setVisible(false);

        int i;
        for (i = 0; i < 5; ++i) {
            this.dieFrames[i] = TextureLoader.spritesByName.get("seagulldie" + i);
        }

        this.dieAnim = this.layer.addAnimatedSprite(new AnimationClip[]{
                new AnimationClip(this.dieFrames, this.dieFrameSet)});
        this.dieAnim.setVisible(false);
        this.dieAnim.setFrameInterval(3);
        this.dieAnim.setFrameSequence(this.dieFrameSet);

        for (i = 0; i < 6; ++i) {
            this.flyFrames[i] = TextureLoader.spritesByName.get("seagull" + i);
        }

        this.flyAnim = this.layer.addAnimatedSprite(new AnimationClip[]{
                new AnimationClip(this.flyFrames, this.flyFrameSet)});
        this.flyAnim.setFrameSequence(this.flyFrameSet);
        this.flyAnim.setFrameInterval(3);

        this.layer.addUpdateListener(new UpdateListener() {
            @Override
            public void onUpdate() {
                // Respawn once the layer is more than 100 past the left edge, or after 37 spin
                // updates; at 15 degrees per spin update that is 555 degrees of turn.
                if (Seagull.this.layer.getRight() < -100f || Seagull.this.spinTicks > 36) {
                    Seagull.this.respawn();
                }

                if (Seagull.this.dying) {
                    // On the first dying update the flying animation is hidden and a new die clip
                    // is handed to dieAnim with its interval and frame set.
                    if (Seagull.this.flyAnim.isVisible()) {
                        Seagull.this.flyAnim.setVisible(false);
                        AnimationClip dieClip = new AnimationClip(
                                Seagull.this.dieFrames, Seagull.this.dieFrameSet);
                        Seagull.this.dieAnim.setClip(dieClip);
                        Seagull.this.dieAnim.setFrameInterval(3);
                        Seagull.this.dieAnim.setFrameSequence(Seagull.this.dieFrameSet);
                    }

                    if (!Seagull.this.dieAnim.isVisible()) {
                        Seagull.this.dieAnim.setVisible(true);
                    }

                    // dying is cleared before respawn because respawn leaves that flag alone.
                    if (Seagull.this.dieAnim.isFinished()) {
                        Seagull.this.dieAnim.setVisible(false);
                        Seagull.this.dying = false;
                        Seagull.this.respawn();
                    }
                }

                Seagull.this.updateMotion();

                // A following gull is placed by setPosition in updateMotion, so adding its
                // velocity here as well would move it twice.
                if (!Seagull.this.following) {
                    Seagull.this.moveBy(Seagull.this.velX, Seagull.this.velY);
                }

            }
        });
    }

    private void updateMotion() {
        if (this.following) {
            // Pins the layer center to the bird body on every update while following.
            this.setPosition(this.game.getBird().getBodyX(),
                    this.game.getBird().getBodyY());
            // When the bird loses control the gull stays with it. Outside state 3 it copies only
            // the bird's vertical speed, shows the static body and turns it 20 degrees per update.
            // In state 3 it drops following and starts spinning from zero angle.
            if (!this.game.getBird().isControlled()) {
                if (GameState.getState() != 3) {
                    this.velX = 0f;
                    this.velY = this.game.getBird().getSpeedY();
                    this.flyAnim.setVisible(false);
                    this.body.setVisible(true);
                    this.rotate(20f);
                } else {
                    this.spinning = true;
                    this.following = false;
                    this.velX = 0f;
                    this.velY = 0f;
                    this.spinTargetY = this.game.getBird().getBodyX() + 50f;
                    this.rotate(-this.angle);
                }
            } else {
                // While the bird is controlled, any tilt left from a loss of control is undone and
                // the gull takes on the bird's velocity, which also sets how the score label is
                // shifted.
                if (this.angle != 0f) {
                    this.rotate(-this.angle);
                }

                this.velX = this.game.getBird().getSpeedX();
                this.velY = this.game.getBird().getSpeedY();
            }
        }

        if (this.returning && !this.stopped) {
            // Once the bird is more than 50 past the left edge the gull respawns, and the rest of
            // updateMotion, the label countdown included, is skipped for this update.
            if (this.game.getBird().getRight() < -50f) {
                this.returning = false;
                this.body.setVisible(false);
                this.respawn();
                return;
            }
            if (GameState.getState() != 3) {
                this.velX = this.game.getBird().getSpeedX();
                this.velY = this.game.getBird().getSpeedY();
                this.flyAnim.setVisible(false);
                this.body.setVisible(true);
            } else {
                this.spinning = true;
                this.returning = false;
                this.velX = 0f;
                this.velY = 0f;
                this.spinTargetY = this.game.getBird().getBodyX() + 50f;
                this.rotate(-this.angle);
            }
        }

        if (this.spinning) {
            // Each spin update turns the angle by 15 degrees in total: -5 recorded alongside
            // rotateAround and -10 through rotate.
            this.body.rotateAround(-5f, this.spinTargetY, 40f);
            this.angle += -5f;
            this.rotate(-10f);
            this.spinTicks++;
        }

        // Idle gulls move at their base speed plus the gauge's scroll; for example, a base of -4
        // with a scroll of -2 gives -6 per update.
        if (!this.returning && !this.following && !this.spinning) {
            this.velX = this.baseX + this.game.getGauge().getScrollX();
            this.velY = this.baseY + this.game.getGauge().getScrollY();
        }

        if (this.scoreLabel.isVisible()) {
            this.scoreLabel.translate(-this.velX - 2f, 2f);
            this.labelTimer--;
            if (this.labelTimer < 0) {
                this.scoreLabel.setVisible(false);
            }
        }
    }

    public final void setVisible(boolean visible) {
        this.layer.setVisible(visible);
    }

    public final void showLabel(float x, float y) {
        this.scoreLabel.setCenter(x, y);
        this.scoreLabel.setVisible(true);
        this.labelTimer = 10;
    }

    public final void setPosition(float x, float y) {
        this.layer.setCenter(x, y);
    }

    public final void moveBy(float dx, float dy) {
        this.layer.translate(dx, dy);
    }

    public final void respawn() {
        this.spinTicks = 0;
        this.flyAnim.setVisible(true);
        this.dieAnim.setVisible(false);
        this.body.setCenter(this.flyAnim.getCenterX(), this.flyAnim.getCenterY());
        this.body.setVisible(false);
        this.spinning = false;
        this.following = false;
        this.returning = false;
        this.stopped = false;
        // Undoing the stored angle leaves the body unrotated and angle at 0.
        this.rotate(-this.angle);
        // The new height is 200 to 600 above the cloud top: 4 to 12, unrounded, times 50.
        this.baseHeight = (float) (Math.random() * 8.0 + 4.0) * 50f + this.game.getGround().getCloudTop();
        // x lands between 1400 and 2200, off screen to the right.
        float x = (float) (1400.0 + Math.random() * 200.0 * 4.0);
        this.layer.setLeftTop(x, this.baseHeight);
    }

    public final void rotate(float degrees) {
        this.body.rotate(degrees);
        this.angle += degrees;
        // Wrapping keeps angle within -360 to 360, as long as no single call turns more than 360
        // degrees.
        if (this.angle >= 360f) {
            this.angle -= 360f;
        }

        if (this.angle <= -360f) {
            this.angle += 360f;
        }

    }

    public final float getX() {
        return this.body.getCenterX();
    }

    public final float getY() {
        return this.body.getCenterY();
    }

    public final void moveToStart() {
        this.layer.setLeftTop(854f, 200f);
    }

    public final float getLayerX() {
        return this.layer.getCenterX();
    }

    public final float getLayerY() {
        return this.layer.getCenterY();
    }

    public final float getLayerAngle() {
        return this.layer.getLeft();
    }

    public final float getBottom() {
        return this.layer.getBottom();
    }

    public final void stopHorizontal() {
        this.velX = 0f;
    }

    public final float getAngle() {
        return this.angle;
    }

    public final void startDying() {
        this.dying = true;
    }

    public final boolean isDying() {
        return this.dying;
    }

    public final void startFollowing() {
        this.following = true;
    }

    public final boolean isFollowing() {
        return this.following;
    }

    public final void startReturning() {
        this.returning = true;
    }

    public final boolean isReturning() {
        return this.returning;
    }

    public final boolean isSpinning() {
        return this.spinning;
    }

    /**
     * True only when none of the four motion flags is set; stopped is not considered.
     */
    public final boolean isIdle() {
        return !this.dying && !this.following && !this.returning && !this.spinning;
    }
}
