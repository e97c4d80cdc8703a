/*
 * Moves one sprite by its speeds on every update and wraps it back to x 854 once it has fully left
 * on the left, keeping whatever height it had reached.
 */
package com.solbelor.FlyMan.plane;

import com.solbelor.FlyMan.parts.RotatingPart;
import com.solbelor.glengine3d.resource.texture.TextureRegion;
import com.solbelor.glengine3d.scene.event.UpdateListener;
import com.solbelor.glengine3d.scene.graph.node.Node;
import com.solbelor.glengine3d.scene.graph.node.sprite.Sprite;

/**
 * A background sprite that scrolls horizontally.
 */
public final class ScrollSprite extends RotatingPart {
    public float startY = 0f;

    public ScrollSprite(Node scene, TextureRegion texture, float speed, float x, float y) {
        this.sprite = new Sprite(texture);
        scene.addChild(this.sprite);
        // The constructor speed is stored both as wobble and as the horizontal speed.
        this.wobble = speed;
        this.startY = y;
        this.offsetY = y;
        this.speedX = speed;
        this.sprite.setLeftBottom(x, y);
        this.sprite.addUpdateListener(new UpdateListener() {
            @Override
            public void onUpdate() {
                ScrollSprite.this.move(ScrollSprite.this.speedX, ScrollSprite.this.speedY);
                if (ScrollSprite.this.sprite.getRight() < 0f) {
                    ScrollSprite.this.reset();
                }
            }
        });
    }

    @Override
    public final void reset() {
        // The current bottom is read first, so any vertical drift carries over past the wrap.
        this.offsetY = this.sprite.getBottom();
        this.sprite.setLeftBottom(854f, this.offsetY);
    }
}
