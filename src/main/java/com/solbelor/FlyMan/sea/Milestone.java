/*
 * Animates a floating distance marker that bobs in a small vertical band, follows the gauge scroll
 * each update and wraps back to the right after leaving the screen. A looping four-frame wave sits
 * at its lower left, and a label on the sign shows a distance in hundreds. Callers run update
 * every frame and call reset and then respawn on a restart.
 */
package com.solbelor.FlyMan.sea;

import com.solbelor.FlyMan.hud.GameState;
import com.solbelor.FlyMan.hud.GaugeLayer;
import com.solbelor.FlyMan.common.TextLabel;
import com.solbelor.FlyMan.common.TextureLoader;
import com.solbelor.glengine3d.resource.texture.TextureRegion;
import com.solbelor.glengine3d.scene.graph.node.Node;
import com.solbelor.glengine3d.scene.graph.node.sprite.AnimatedSprite;
import com.solbelor.glengine3d.scene.graph.node.sprite.Sprite;
import com.solbelor.glengine3d.scene.graph.node.sprite.anim.AnimationClip;
import com.solbelor.glengine3d.scene.graph.node.sprite.anim.FrameTiming;

public final class Milestone {
    private Node root;

    private Sprite milestoneSprite;
    private AnimatedSprite waveSprite;
    private TextureRegion[] waveFrames = new TextureRegion[4];
    private final FrameTiming waveAnim = new FrameTiming(
            1, 1);

    private GaugeLayer player;
    private TextLabel label;

    private float velocityX = 0;
    private float velocityY = 0;

    public Milestone(final Node scene, GaugeLayer layer) {
        velocityX = 0;
        velocityY = 0.15f;
        player = layer;

        root = scene.createChild();
        root.setSize(69, 34);
        root.setPosition(1350, 200);

        milestoneSprite = new Sprite(
                TextureLoader.spritesByName.get("milestone"));
        milestoneSprite.setScale(0.7f);
        root.addChild(milestoneSprite);

        for (int i = 0; i < 4; i++) {
            waveFrames[i] = TextureLoader.spritesByName.get("milewave" + i);
        }

        waveSprite = root
                .addAnimatedSprite(new AnimationClip[]{new AnimationClip(waveFrames, waveAnim)});

        waveSprite.setScale(0.7f);
        waveSprite.setCenter(root.getLeft() - 2.0f, root.getBottom() - 10.0f);

        waveSprite.setTiming(waveAnim);
        waveSprite.setFrameDelay(6);

        label = new TextLabel(root, "100");
        label.setAlignment(2);
        label.setPosition(milestoneSprite.getLeft() + 15, milestoneSprite.getTop() + 15);
        label.setScale(0.6f);
    }

    /**
     * velocityY flips sign when center y goes above 202 while increasing or below 199 while
     * decreasing, so with a step of 0.15 the marker swings in roughly that band on top of the
     * scroll.
     */
    public void update() {
        // Bob up and down between the two heights
        if (root.getCenterY() > 202 && velocityY > 0 || root.getCenterY() < 199 && velocityY < 0) {
            velocityY = -velocityY;
        }

        // The gauge scroll is added to the marker's own velocity so it keeps pace with the scene.
        // velocityX stays 0, so horizontal motion comes from the scroll alone.
        float nextX = player.getGauge().getScrollX() + velocityX;
        float nextY = player.getGauge().getScrollY() + velocityY;
        root.moveBy(nextX, nextY);

        if (root.getRight() < 0) {
            // The label is the timer in hundreds plus one, rounded down: a timer of 350 gives 4.5,
            // which is cast to 4 and shown as 400.
            label.setText((int) (GameState.timer / 100.0f + 1) + "00");
            respawn();
        }
    }

    public void respawn() {
        // A marker left of x 1200 moves to 1000 past its right edge and 200 above the current sea
        // height; otherwise only the label goes back to 100.
        if (root.getLeft() < 1200) {
            root.placeAt(1000 + root.getRight(), 200 + player.getGauge().getSeaHeight());
        } else {
            label.setText("100");
        }
    }

    public void reset() {
        root.placeAt(1350, 200);
    }
}
