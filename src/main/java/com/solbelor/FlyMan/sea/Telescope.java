/*
 * Controls a telescope prop that appears only from stage 10. It scrolls with the gauge, sits on
 * the sea cover height while idle and flashes a lens overlay at regular intervals. activate sets
 * ready, after which it moves at a fixed extra speed until it is 500 past the left edge, then
 * resets to x 3400.
 */
package com.solbelor.FlyMan.sea;

import com.solbelor.FlyMan.parts.RotatingPart;
import com.solbelor.FlyMan.hud.GameState;
import com.solbelor.FlyMan.hud.GaugeLayer;
import com.solbelor.FlyMan.common.TextureLoader;
import com.solbelor.glengine3d.scene.graph.node.Node;
import com.solbelor.glengine3d.scene.graph.node.sprite.Sprite;

public final class Telescope extends RotatingPart {
    private Node node;
    private GaugeLayer player;
    private Sprite lens;
    private boolean ready = false;
    private int frame = 0;

    public Telescope(final Node scene, GaugeLayer layer) {
        node = scene.createChild();
        player = layer;

        sprite = new Sprite(
                TextureLoader.spritesByName.get("telescope"));
        node.addChild(sprite);

        lens = new Sprite(
                TextureLoader.spritesByName.get("telescope1"));
        node.addChild(lens);

        lens.setVisible(false);

        speedY = 0.0f;
    }

    public void update() {
        if (!node.isVisible()) {
            return;
        }

        if (ready) {
            // These speeds are set on every update while ready, and reset sets both back to zero.
            speedY = -1;
            speedX = 1.5f;
        }

        move(player.getGauge().getScrollX() + speedX, player.getGauge().getScrollY() + speedY);

        if (player.getHook() != null && !ready) {
            // Only while idle, the bottom is pinned 45 above the hook's cover height, keeping the
            // current left edge.
            setLeftBottom(getLeft(), player.getHook().getCoverHeight() + 45);
        }

        lens.setCenter(getX(), getY());

        // Flash the lens briefly every 30 frames
        frame++;
        // The lens shows when the counter reaches 30 and hides when it reaches 4, so it is visible
        // for four updates out of every thirty.
        if (frame >= 30) {
            frame = 0;
            lens.setVisible(true);
        }
        if (frame == 4) {
            lens.setVisible(false);
        }

        // A right edge below -500 means the telescope has gone well past the left edge before it
        // resets.
        if (getRight() < -500) {
            reset();
        }
    }

    @Override
    public void reset() {
        setCenter(3400, getY());
        ready = false;
        speedY = 0;
        speedX = 0;
        lens.setVisible(false);

        if (GameState.stage < 10) {
            node.setVisible(false);
            sprite.setVisible(false);
            lens.setVisible(false);
        } else {
            node.setVisible(true);
            sprite.setVisible(true);
            lens.setVisible(true);
        }
    }

    public boolean getReady() {
        return ready;
    }

    public void activate() {
        ready = true;
    }
}
