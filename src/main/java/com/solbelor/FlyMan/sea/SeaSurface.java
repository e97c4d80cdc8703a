/*
 * Builds the sea cover strip and the effect sprites that sit on it: bubbles, shadows, seven wave
 * animations sharing one clip, and a red flash animation. Each frame the two cover tiles scroll by
 * the platform layer's gauge scroll and leapfrog each other to form an endless strip. A pending
 * vertical offset can first snap the covers back to height 0. Other code reads the cover height
 * and switches effects on and off through the getters. refreshVisibility restores the tiles and
 * the stage-dependent defaults on a restart.
 */
package com.solbelor.FlyMan.sea;

import com.solbelor.FlyMan.hud.GameState;
import com.solbelor.FlyMan.common.TextureLoader;
import com.solbelor.glengine3d.resource.texture.TextureRegion;
import com.solbelor.glengine3d.scene.event.UpdateListener;
import com.solbelor.glengine3d.scene.graph.node.Node;
import com.solbelor.glengine3d.scene.graph.node.sprite.AnimatedSprite;
import com.solbelor.glengine3d.scene.graph.node.sprite.Sprite;
import com.solbelor.glengine3d.scene.graph.node.sprite.anim.AnimationClip;
import com.solbelor.glengine3d.scene.graph.node.sprite.anim.FrameTiming;

public final class SeaSurface {
    private Node root;

    private Sprite seaCoverA;
    private Sprite seaCoverB;
    private AnimatedSprite bubbles;
    private Sprite shadowBottom;
    private Sprite shadowSideA;
    private Sprite shadowSideB;
    private AnimatedSprite waveHigh;
    private AnimatedSprite waveLow;
    private AnimatedSprite waveFront;
    private AnimatedSprite waveMid;
    private AnimatedSprite waveBack;
    private AnimatedSprite waveSide;
    private AnimatedSprite waveTail;
    private AnimatedSprite redSprite;
    /**
     * Holds fifteen bubble frames, which initBubbles loads using two-digit names.
     */
    private TextureRegion[] bubbleFrames = new TextureRegion[15];
    /**
     * This one timing object is shared by the bubbles and by every wave sprite built in initWaves.
     */
    private final FrameTiming bubbleAnim = new FrameTiming(1, 1);
    private TextureRegion[] waveFrames = new TextureRegion[5];
    private TextureRegion[] redFrames = new TextureRegion[9];
    /**
     * This red flash timing is used only by redSprite.
     */
    private final FrameTiming redAnim = new FrameTiming(1, 3);
    private final int layerIndex = 6;

    /**
     * baseX is only stored by setOffset and read back by getOffsetX; scrollOffset is consumed by
     * the update listener.
     */
    protected float baseX = 0;
    protected float scrollOffset = 0;

    public SeaSurface(final Node scene) {
        root = scene.createChild();
        root.setSize(1708, 54);
        root.setPosition(854, 0);
        seaCoverA = new Sprite(
                TextureLoader.spritesByName.get("seacover"));
        root.addChild(seaCoverA);
        seaCoverB = new Sprite(
                TextureLoader.spritesByName.get("seacover"));
        root.addChild(seaCoverB);
        seaCoverA.setPosition(854, 0);
        // Tile B starts flush against tile A's right edge at the same bottom, so the two form one
        // continuous strip.
        seaCoverB.setPosition(seaCoverA.getRight(), seaCoverA.getBottom());
        shadowBottom = new Sprite(
                TextureLoader.spritesByName.get("shadowb"));
        root.addChild(shadowBottom);
        // The bottom shadow is squashed to 40% of its height and the side shadows to 55%, with
        // widths unchanged.
        shadowBottom.setScaleXY(1, 0.4f);
        shadowBottom.setVisible(false);
        shadowSideA = new Sprite(
                TextureLoader.spritesByName.get("shadows"));
        root.addChild(shadowSideA);
        shadowSideA.setScaleXY(1, 0.55f);
        shadowSideA.setVisible(false);
        shadowSideB = new Sprite(
                TextureLoader.spritesByName.get("shadows"));
        root.addChild(shadowSideB);
        shadowSideB.setScaleXY(1, 0.55f);
        // Only this side shadow gets an alpha of 0.7.
        shadowSideB.setColor(1f, 1f, 1f, 0.7f);
        shadowSideB.setVisible(false);
        // The effect sprites are created after the covers and shadows, so they come later among
        // root's children.
        initBubbles();
        initWaves();
        for (int i = 0; i <= 8; i++) {
            redFrames[i] = TextureLoader.spritesByName.get("hong" + i);
        }
        redSprite = root
                .addAnimatedSprite(new AnimationClip[]{new AnimationClip(redFrames,
                        redAnim)});
        redSprite.setTiming(redAnim);
        redSprite.setFrameDelay(2);
        redSprite.setVisible(false);
        redSprite.setScale(0.5f);

        root.addUpdateListener(new UpdateListener() {
            @Override
            public void onUpdate() {
                // scrollOffset is the gauge's vertical step, which HudScene sets every frame. A
                // cover bottom above minus that step is moved back to 0; for example, a bottom of
                // 12 is moved by -12.
                if (getCoverHeight() > -scrollOffset) {
                    moveCovers(0, -getCoverHeight());
                    // Clearing the offset means each value set through setOffset triggers the snap
                    // at most once.
                    scrollOffset = 0;
                }

                // After any snap above, the covers follow the platform layer's gauge scroll.
                moveCovers(GameState.gameController.getPlatformLayer().getGauge().getScrollX(), GameState.gameController.getPlatformLayer()
                        .getGauge().getScrollY());

                // Leapfrog the two cover tiles once one has scrolled off the left edge
                if (seaCoverA.getRight() < 0) {
                    // A tile whose right edge has passed x 0 moves to the other tile's right edge
                    // at the same bottom, so the pair repeats endlessly.
                    seaCoverA.setPosition(seaCoverB.getRight(), seaCoverB.getBottom());
                }
                if (seaCoverB.getRight() < 0) {
                    seaCoverB.setPosition(seaCoverA.getRight(), seaCoverA.getBottom());
                }
            }
        });
    }

    private void initBubbles() {
        for (int i = 0; i < 15; i++) {
            // Indices below 10 get a leading zero: i = 3 loads bubble03 and i = 12 loads bubble12.
            bubbleFrames[i] = TextureLoader.spritesByName.get("bubble"
                    + (i < 10 ? "0" : "") + i);
        }
        AnimationClip wave = new AnimationClip(
                bubbleFrames, bubbleAnim);
        // The bubbles start hidden at (200, 100); callers show them through getBubbles.
        bubbles = root.addAnimatedSprite(new AnimationClip[]{wave});
        bubbles.setPosition(200, 100);
        bubbles.setTiming(bubbleAnim);
        bubbles.setFrameDelay(3);
        bubbles.setVisible(false);
    }

    private void initWaves() {
        for (int i = 0; i <= 4; i++) {
            waveFrames[i] = TextureLoader.spritesByName
                    .get("wave" + (i));
        }
        // This single clip, built on bubbleAnim, is reused by all seven wave sprites below, which
        // differ only in scale and starting visibility.
        AnimationClip wave = new AnimationClip(
                waveFrames, bubbleAnim);
        waveFront = root.addAnimatedSprite(new AnimationClip[]{wave});
        waveFront.setTiming(bubbleAnim);
        waveFront.setFrameDelay(6);
        waveFront.setScaleXY(3, 1.8f);
        waveFront.setVisible(false);

        waveMid = root.addAnimatedSprite(new AnimationClip[]{wave});
        waveMid.setTiming(bubbleAnim);
        waveMid.setFrameDelay(6);
        waveMid.setVisible(false);

        waveBack = root.addAnimatedSprite(new AnimationClip[]{wave});
        waveBack.setTiming(bubbleAnim);
        waveBack.setFrameDelay(6);
        waveBack.setVisible(false);

        // waveLow and waveHigh are not hidden here, so they stay shown until refreshVisibility
        // applies the stage rules.
        waveLow = root.addAnimatedSprite(new AnimationClip[]{wave});
        waveLow.setTiming(bubbleAnim);
        waveLow.setFrameDelay(6);
        waveLow.setScaleXY(0.8f, 0.6f);

        waveHigh = root.addAnimatedSprite(new AnimationClip[]{wave});
        waveHigh.setTiming(bubbleAnim);
        waveHigh.setFrameDelay(6);
        waveHigh.setScaleXY(1.4f, 1f);

        waveSide = root.addAnimatedSprite(new AnimationClip[]{wave});
        waveSide.setTiming(bubbleAnim);
        waveSide.setFrameDelay(6);
        waveSide.setVisible(false);

        waveTail = root.addAnimatedSprite(new AnimationClip[]{wave});
        waveTail.setTiming(bubbleAnim);
        waveTail.setFrameDelay(6);
        waveTail.setVisible(false);
    }

    /**
     * Only the two cover tiles move; shadows, waves and bubbles keep their positions under root.
     */
    public void moveCovers(float bx, float bs) {
        seaCoverA.moveBy(bx, bs);
        seaCoverB.moveBy(bx, bs);
    }

    /**
     * Restart helper: puts the cover tiles back at 854 and hides the effects. The exceptions are
     * waveHigh, shown from stage 7, waveSide from stage 8 and waveLow from stage 10.
     */
    public void refreshVisibility() {
        seaCoverA.setPosition(854, 0);
        seaCoverB.setPosition(seaCoverA.getRight(), seaCoverA.getBottom());

        // Default visibilities
        bubbles.setVisible(false);
        shadowSideA.setVisible(false);
        shadowBottom.setVisible(false);
        shadowSideB.setVisible(false);
        waveFront.setVisible(false);
        waveMid.setVisible(false);
        waveBack.setVisible(false);
        if (GameState.stage < 8) {
            waveSide.setVisible(false);
        } else {
            waveSide.setVisible(true);
        }
        if (GameState.stage < 7) {
            waveHigh.setVisible(false);
        } else {
            waveHigh.setVisible(true);
        }
        if (GameState.stage < 10) {
            waveLow.setVisible(false);
        } else {
            waveLow.setVisible(true);
        }
        redSprite.setVisible(false);
        waveTail.setVisible(false);
    }

    public float getCoverHeight() {
        // The cover height is tile A's bottom; both tiles always get the same vertical moves, so A
        // stands for the pair.
        return seaCoverA.getBottom();
    }

    public float getHeight() {
        return root.getHeight();
    }

    public void setPosition(float x, float y) {
        root.setPosition(x, y);
    }

    public float getOffsetX() {
        return baseX;
    }

    /**
     * y becomes the pending vertical step checked by the update listener; x is only stored.
     */
    public void setOffset(float x, float y) {
        baseX = x;
        scrollOffset = y;
    }

    public AnimatedSprite getBubbles() {
        return bubbles;
    }

    public Sprite getShadowBottom() {
        return shadowBottom;
    }

    public Sprite getShadowSideA() {
        return shadowSideA;
    }

    public Sprite getShadowSideB() {
        return shadowSideB;
    }

    public AnimatedSprite getWaveFront() {
        return waveFront;
    }

    public AnimatedSprite getWaveMid() {
        return waveMid;
    }

    public AnimatedSprite getWaveBack() {
        return waveBack;
    }

    public AnimatedSprite getWaveLow() {
        return waveLow;
    }

    public AnimatedSprite getWaveHigh() {
        return waveHigh;
    }

    public AnimatedSprite getWaveSide() {
        return waveSide;
    }

    public AnimatedSprite getRedSprite() {
        return redSprite;
    }

    /**
     * Returns the array field itself.
     */
    public TextureRegion[] getRedFrames() {
        return redFrames;
    }

    public AnimatedSprite getWaveTail() {
        return waveTail;
    }
}
