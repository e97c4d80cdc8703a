/*
 * Builds every game layer on the given scene node, then cross-wires the entities each one owns
 * into the others through the SceneRefs setters, so bird, gauge, ground and gull objects are
 * shared instances. A per-frame listener starts the bonus hop once the stage's time threshold is
 * passed, and opens the result screen in state 9. startLevel is the per-level reset: it refreshes
 * each layer in a set order and clears the per-level fields of GameState.
 */
package com.solbelor.FlyMan.hud;

import com.solbelor.FlyMan.common.SoundManager;
import com.solbelor.FlyMan.plane.Beauty;
import com.solbelor.FlyMan.result.ResultScreen;
import com.solbelor.glengine3d.scene.event.UpdateListener;
import com.solbelor.glengine3d.scene.event.touch.TouchInterceptor;
import com.solbelor.glengine3d.scene.graph.node.Node;

/**
 * Main game scene controller that manages all game layers and entity references.
 */
public final class GameScene {

    // Core scene and layer references
    private Node scene;

    // Entity layer references
    private BackgroundScene introLayer;
    private GaugeLayer platformLayer;
    private CloudScene pathLayer;
    private OverlayScene enemyLayer;
    private BirdLayer birdLayer;
    private HookLayer hookLayer;
    private FlyerScene windLayer;
    private TargetLayer targetLayer;
    private SingleCloudScene cloudLayer;
    private HudScene ropeLayer;
    private MenuLayer menuLayer;
    private CollisionScene gaugeLayer;
    private Hud scoreLayer;
    private Beauty pauseControl;


    private ResultScreen readyState;

    public GameScene(Node scene) {

        this.scene = scene;

        introLayer = new BackgroundScene(this);
        platformLayer = new GaugeLayer(scene);
        pathLayer = new CloudScene(this);
        // The enemy layer is built before the hook layer because HookLayer's constructor reads its
        // effect through getEnemyLayer(). With the order swapped, that getter would build its own
        // instance, which this assignment would then replace.
        enemyLayer = new OverlayScene(this);
        birdLayer = new BirdLayer(this);
        hookLayer = new HookLayer(this);
        windLayer = new FlyerScene(this);
        targetLayer = new TargetLayer(this);
        cloudLayer = new SingleCloudScene(scene);
        ropeLayer = new HudScene(this);
        menuLayer = new MenuLayer(this);
        gaugeLayer = new CollisionScene(this);
        scoreLayer = new Hud(this);
        pauseControl = new Beauty(this);

        scene.setTouchInterceptor(new TouchInterceptor() {

            @Override
            public boolean intercept() {
                return true;
            }

        });

        // Wire up entity references between subsystems
        introLayer.setGauge(platformLayer.getGauge());
        introLayer.setBird(birdLayer.getBird());

        platformLayer.setGround(introLayer.getGround());
        platformLayer.setBird(birdLayer.getBird());

        pathLayer.setCloud(cloudLayer.getCloud());
        pathLayer.setGauge(platformLayer.getGauge());

        enemyLayer.setWind(hookLayer.getWind());
        enemyLayer.setBird(birdLayer.getBird());
        enemyLayer.setGauge(platformLayer.getGauge());

        birdLayer.setGauge(platformLayer.getGauge());
        birdLayer.setGround(introLayer.getGround());
        birdLayer.setEffect(enemyLayer.getEffect());
        birdLayer.setTargetA(targetLayer.getTargetA());
        birdLayer.setWind(hookLayer.getWind());

        hookLayer.setEffect(enemyLayer.getEffect());
        hookLayer.setBird(birdLayer.getBird());

        windLayer.setGauge(platformLayer.getGauge());
        windLayer.setGround(introLayer.getGround());

        targetLayer.setGauge(platformLayer.getGauge());
        targetLayer.setBird(birdLayer.getBird());
        targetLayer.setGround(introLayer.getGround());

        ropeLayer.setGauge(platformLayer.getGauge());

        gaugeLayer.setBird(birdLayer.getBird());
        gaugeLayer.setTargetA(targetLayer.getTargetA());
        gaugeLayer.setTargetB(targetLayer.getTargetB());
        gaugeLayer.setTargetC(targetLayer.getTargetC());
        gaugeLayer.setTargetD(targetLayer.getTargetD());
        gaugeLayer.setWall(windLayer.getWall());
        gaugeLayer.setGround(introLayer.getGround());
        // introLayer's gauge was set at the start of the wiring to platformLayer's gauge, so this
        // passes the same WaterLayer and depends on that earlier call having run.
        gaugeLayer.setGauge(introLayer.getGauge());

        ropeLayer.setTargetA(targetLayer.getTargetA());
        ropeLayer.setTargetB(targetLayer.getTargetB());
        ropeLayer.setTargetC(targetLayer.getTargetC());
        ropeLayer.setTargetD(targetLayer.getTargetD());
        platformLayer.setHook(ropeLayer.getHook());
        scoreLayer.setGauge(platformLayer.getGauge());


        scene.addUpdateListener(new UpdateListener() {
            @Override
            public void onUpdate() {
                // The stage < 17 test keeps the index inside the 17-entry threshold table. At
                // stage 3 the threshold is 800, so once timer reaches 800 the sound plays and the
                // hop starts. The isHopDone and isRising checks keep it from restarting on later
                // frames.
                if (GameState.stage < 17 && GameState.timer >= GameState.levelThresholds[GameState.stage]
                        && !GameScene.this.getPauseControl().isHopDone() && !GameScene.this.pauseControl.isRising()) {

                    SoundManager.playSound(SoundManager.soundEffect12);
                    GameScene.this.pauseControl.startHop();
                    GameState.bonusShown = true;
                }

                switch (GameState.getState()) {
                    case 0:
                        GameState.timer = 0f;
                        break;
                    case 2:
                        GameState.getRequestedState();
                        break;
                    // The result screen is created on the first frame in state 9 and reused
                    // afterwards. showResults is called again only when its panel is not visible,
                    // so it is not repeated every frame while shown.
                    case 9:
                        if (readyState == null) {
                            createReadyState();
                            readyState.showResults();
                        } else if (!readyState.isPanelVisible()) {
                            readyState.showResults();
                        }
                        break;
                }

            }
        });


    }


    protected final void createReadyState() {
        readyState = new ResultScreen(this);
    }


    public final Node getScene() {
        return scene;
    }

    /**
     * The lazy branches in these getters matter only while the constructor is still running, since
     * it assigns every layer field; afterwards they return the existing layer.
     */
    public final BirdLayer getBirdLayer() {
        if (birdLayer == null) {
            birdLayer = new BirdLayer(this);
        }
        return birdLayer;
    }

    public final HookLayer getHookLayer() {
        if (hookLayer == null) {
            hookLayer = new HookLayer(this);
        }
        return hookLayer;
    }

    public final GaugeLayer getPlatformLayer() {
        if (platformLayer == null) {
            platformLayer = new GaugeLayer(scene);
        }
        return platformLayer;
    }

    public final OverlayScene getEnemyLayer() {
        if (enemyLayer == null) {
            enemyLayer = new OverlayScene(this);
        }
        return enemyLayer;
    }

    /**
     * Stage 5 asks for the rating dialog unless already rated, and stage 6 asks for the signup
     * dialog. The start is then logged to Flurry with the stage number.
     */
    public final void startLevel() {
        if (GameState.stage == 5 && !GameState.isRated) {
            GameState.activity.requestRateDialog();
        }
        if (GameState.stage == 6) {
            GameState.activity.requestSignupDialog();
        }
        com.flurry.android.FlurryAgent.logEvent("Birdman_start_level_" + GameState.stage);

        // enemyLayer.update must run before updateBird and updateHook, because both read the top
        // of the enemy layer's effect.
        introLayer.update();
        platformLayer.updateGauge();
        pathLayer.update();
        enemyLayer.update();
        birdLayer.updateBird();
        hookLayer.updateHook();
        windLayer.update();
        targetLayer.updateTargets();
        cloudLayer.update();
        ropeLayer.update();
        scoreLayer.reset();
        pauseControl.reset();
        GameState.timer = 0;
        GameState.stageStartScore = GameState.money;
        // Requested state -1 matches no case in BirdLayer's sub-state switch, so that logic stays
        // idle until sub-state 0 is requested.
        GameState.setRequestedState(-1);

        SoundManager.playSound(SoundManager.soundEffect16);
        // Cleared so the flag set by the hop listener reflects this level only.
        GameState.bonusShown = false;
        GameState.birdsThisLevel = 0;
    }

    public final Beauty getPauseControl() {
        return pauseControl;
    }

}
