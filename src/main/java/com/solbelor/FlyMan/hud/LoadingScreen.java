/*
 * Shows a loading layer made of a background sprite, a four-frame animated sprite and three
 * progress sprites, kept as one lazily created instance. The bar is progress2Sprite, whose X scale
 * is progressDone divided by progressTotal; advanceProgress steps it. dispose removes the layer
 * and drops the instance, so the next getInstance or ensureInstance builds a fresh one.
 */
package com.solbelor.FlyMan.hud;

import com.solbelor.FlyMan.FlyManActivity;
import com.solbelor.FlyMan.common.TextureLoader;
import com.solbelor.glengine3d.scene.graph.node.Node;
import com.solbelor.glengine3d.scene.graph.node.sprite.AnimatedSprite;
import com.solbelor.glengine3d.scene.graph.node.sprite.Sprite;
import com.solbelor.glengine3d.scene.graph.node.sprite.anim.AnimationClip;
import com.solbelor.glengine3d.scene.graph.node.sprite.anim.FrameTiming;
import com.solbelor.glengine3d.resource.texture.TextureRegion;

public final class LoadingScreen extends SceneRefs {
    /**
     * Static and replaced by each new instance, so dispose removes the layer of the latest one.
     */
    public static Node scene;

    private static LoadingScreen instance;

    private AnimatedSprite loadingAnimation;
    private TextureRegion[] frames = new TextureRegion[4];
    private final FrameTiming frameTimer = new FrameTiming(1,
            1);

    public Sprite loadingSprite;
    public Sprite progress3Sprite;
    public Sprite progress1Sprite;
    public Sprite progress2Sprite;

    public int progressTotal;
    public int progressDone;

    public LoadingScreen() {
        scene = FlyManActivity.gLView.createLayer();
        loadingSprite = new Sprite(TextureLoader.loadingSprites.get("loading"));
        scene.addSprite(loadingSprite);
        loadingSprite.setPosition(0, 0);

        // Loads frames loading0 to loading3; the count must match the array length of 4.
        for (int i = 0; i < 4; i++) {
            frames[i] = TextureLoader.loadingSprites.get("loading" + i);
        }

        AnimationClip animation = new AnimationClip(frames, frameTimer);
        loadingAnimation = scene.addAnimatedSprite(new AnimationClip[]{animation});
        loadingAnimation.setFrameInterval(5);
        loadingAnimation.setTimer(frameTimer);
        loadingAnimation.setCenter(427, 250);
        loadingAnimation.setScale(0.7f);

        progress3Sprite = new Sprite(TextureLoader.loadingSprites.get("progress3"));
        scene.addSprite(progress3Sprite);
        progress3Sprite.setCenter(427, 199);

        progress2Sprite = new Sprite(TextureLoader.loadingSprites.get("progress2"));
        scene.addSprite(progress2Sprite);
        progress2Sprite.setCenter(427, 200);

        progress1Sprite = new Sprite(TextureLoader.loadingSprites.get("progress1"));
        scene.addSprite(progress1Sprite);
        progress1Sprite.setCenter(430, 194.5f);

        // With total 1, the bar starts at scale 0 and a single advanceProgress brings it to 1.0.
        // With total set to 4, three calls would give 0.75.
        progressTotal = 1;
        progressDone = 0;
        progress2Sprite.setScaleX(progressDone * 1.0F / progressTotal);
    }

    public final void advanceProgress() {
        progress2Sprite.setScaleX(++progressDone * 1.0F / progressTotal);
    }

    /**
     * Needs scene to be set, which happens only once an instance has been created.
     */
    public static void dispose() {
        scene.remove();
        instance = null;
    }

    public static LoadingScreen getInstance() {
        if (instance == null) {
            instance = new LoadingScreen();
        }

        return instance;
    }

    public static void ensureInstance() {
        if (instance == null) {
            instance = new LoadingScreen();
        }
    }
}
