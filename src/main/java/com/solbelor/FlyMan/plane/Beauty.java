/*
 * Moves a character sprite up and back down once per hop. startHop sets the rising flag, and the
 * update listener climbs until the top reaches 300, holds there for 25 updates, then descends to
 * its resting top of -10 and marks the hop done. reset puts it back at rest and clears every flag,
 * hopDone included.
 */
package com.solbelor.FlyMan.plane;

import com.solbelor.FlyMan.hud.GameScene;
import com.solbelor.FlyMan.common.TextureLoader;
import com.solbelor.glengine3d.scene.event.UpdateListener;
import com.solbelor.glengine3d.scene.graph.node.Node;
import com.solbelor.glengine3d.scene.graph.node.sprite.Sprite;

/**
 * Animated beauty character that rises and falls on a timer.
 */
public final class Beauty {
    private Node layer;
    private Sprite sprite;
    private boolean falling = false;
    private boolean rising = false;
    private int frameCount = 0;
    private GameScene owner;
    private boolean hopDone = false;

    public Beauty(GameScene game) {
        this.owner = game;
        this.layer = this.owner.getScene().createChild();
        // The working layer is a child of a new child of the scene, so the size, scale and moves
        // below apply to this inner node.
        this.layer = this.layer.createChild();
        this.layer.setSize(325f, 870f);
        this.sprite = new Sprite(TextureLoader.spritesByName.get("beauty"));
        this.layer.addChild(this.sprite);
        this.sprite.setCenter(this.layer.getCenterX(), this.layer.getCenterY());
        this.layer.setScale(0.5f);
        this.layer.setLeftTop(0f, -10f);
        this.layer.addUpdateListener(new UpdateListener() {
            @Override
            public void onUpdate() {
                if (rising) {
                    // From the resting top of -10, twenty steps of 16 reach 310, after which
                    // updates are counted instead of moving.
                    if (getY() < 300f) {
                        moveBy(10f, 16f);
                    } else {
                        frameCount++;
                    }
                }

                // frameCount grows only while rising at the top, so 25 means the character has
                // held there for 25 updates.
                if (frameCount == 25) {
                    rising = false;
                    falling = true;
                    hopDone = true;
                    frameCount = 0;
                }

                if (falling) {
                    // Twenty steps of -16 bring the top from 310 back to exactly -10, which ends
                    // the fall; the x steps of 10 cancel out the same way.
                    if (getY() > -10f) {
                        moveBy(-10f, -16f);
                    } else {
                        falling = false;
                    }
                }
            }
        });
    }

    public final void moveBy(float dx, float dy) {
        this.layer.translate(dx, dy);
    }

    public final float getY() {
        return this.layer.getTop();
    }

    public final void startHop() {
        this.rising = true;
    }

    public final boolean isRising() {
        return this.rising;
    }

    public final boolean isHopDone() {
        return this.hopDone;
    }

    public final void reset() {
        this.layer.setLeftTop(0f, -10f);
        this.rising = false;
        this.hopDone = false;
        this.falling = false;
        this.frameCount = 0;
    }
}
