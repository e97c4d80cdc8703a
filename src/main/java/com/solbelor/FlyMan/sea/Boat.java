/*
 * Shows a boat picture on the sea. Each frame it drifts by its offset, and once it is far enough
 * past the left edge it jumps back to the right and switches to its other picture. Both sprites
 * hang under one child node, so moving that node moves whichever picture is showing.
 */
package com.solbelor.FlyMan.sea;

import com.solbelor.FlyMan.common.TextureLoader;
import com.solbelor.glengine3d.scene.event.UpdateListener;
import com.solbelor.glengine3d.scene.graph.node.Node;
import com.solbelor.glengine3d.scene.graph.node.sprite.Sprite;

public final class Boat {
    protected float offsetX = 0.0f;
    protected float offsetY = 0.0f;

    private Node root;
    private Sprite boatA;
    private Sprite boatB;

    public Boat(final Node scene) {
        root = scene.createChild();

        boatA = new Sprite(
                TextureLoader.spritesByName.get("boat0"));
        boatA.setScale(0.5f);
        root.addChild(boatA);

        boatB = new Sprite(
                TextureLoader.spritesByName.get("boat1"));
        boatB.setScale(0.5f);
        root.addChild(boatB);
        // Starts hidden, so the paired toggles in respawn keep one picture showing at a time and
        // alternate between them.
        boatB.setVisible(false);

        root.addUpdateListener(new UpdateListener() {
            @Override
            public void onUpdate() {
                translate(offsetX, offsetY);
                // Waits until the right edge is 200 left of x = 0 before respawn moves the boat to
                // x 1100, keeping its bottom.
                if (root.getRight() < -200) {
                    respawn();
                }
            }
        });
    }

    public void translate(float bx, float bs) {
        root.moveBy(bx, bs);
    }

    public void respawn() {
        // Swap to the other boat picture each time it comes back in
        boatA.setVisible(!boatA.isVisible());
        boatB.setVisible(!boatB.isVisible());
        root.setPosition(1100, root.getBottom());
    }

    public float getWidth() {
        // Returns boatA's left edge; WaterLayer passes this value back into setPosition as a
        // center x.
        return boatA.getLeft();
    }

    public void setPosition(float x, float y) {
        root.setCenter(x, y);
    }
}
