/*
 * Drives a sea mine that is shown only from stage 7 on. While unarmed it bobs in a band, each
 * frame it scrolls with the gauge, and it sticks to the sea cover height whenever a hook exists.
 * It wraps to the right once it falls behind a threshold that depends on the stage. Callers read
 * and set armed and destroyed, and reset clears both.
 */
package com.solbelor.FlyMan.sea;

import com.solbelor.FlyMan.parts.RotatingPart;
import com.solbelor.FlyMan.hud.GameState;
import com.solbelor.FlyMan.hud.GaugeLayer;
import com.solbelor.FlyMan.common.TextureLoader;
import com.solbelor.glengine3d.scene.graph.node.Node;
import com.solbelor.glengine3d.scene.graph.node.sprite.Sprite;

public final class Mine extends RotatingPart {
    private Node node;
    private GaugeLayer player;
    private boolean armed = false;
    private boolean destroyed = false;

    public Mine(final Node scene, GaugeLayer layer) {
        speedY = 0.2f;
        player = layer;
        node = scene.createChild();
        node.setSize(122.0f, 113.0f);

        sprite = new Sprite(
                TextureLoader.spritesByName.get("mine"));
        node.addChild(sprite);
        sprite.setScale(0.7f);
        sprite.centerOrigin();
    }

    @Override
    public void setCenter(float cx, float cy) {
        node.setCenter(cx, cy);
    }

    public void update() {
        if (!node.isVisible()) {
            return;
        }

        // The mine bobs only while unarmed: speedY flips when center y passes 133 while increasing
        // or 126 while decreasing.
        if (!armed && (node.getCenterY() > 133 && speedY > 0 || node.getCenterY() < 126 && speedY < 0)) {
            speedY = -speedY;
        }

        node.moveBy(player.getGauge().getScrollX() + speedX, player.getGauge().getScrollY()
                + speedY);

        if (player.getHook() != null) {
            // This overrides the vertical bob, so the center stays 70 above the hook's cover
            // height.
            setCenter(getX(), player.getHook().getCoverHeight() + 70);
        }

        // The threshold moves right as the stage rises: stage 7 gives -3200, and stage 10 gives 3
        // * 200 - 3200 = -2600.
        if (node.getRight() < (GameState.stage - 7) * 200 - 3200) {
            node.setCenter(1600, player.getGauge().getSeaHeight() + 70);
        }

    }

    @Override
    public void reset() {
        node.setCenter(1500, player.getGauge().getSeaHeight() + 70);
        sprite.setVisible(true);
        armed = false;
        destroyed = false;

        if (GameState.stage < 7) {
            node.setVisible(false);
            sprite.setVisible(false);
        } else {
            node.setVisible(true);
            sprite.setVisible(true);
        }
    }

    public boolean getArmed() {
        return armed;
    }

    public void setArmed(boolean a) {
        this.armed = a;
    }

    public Sprite getSprite() {
        return sprite;
    }

    public void setDestroyed(boolean d) {
        this.destroyed = d;
    }

    public boolean getDestroyed() {
        return destroyed;
    }
}
