/*
 * Holds the game's shared state in static fields: saved progress, the two screen layers, the
 * controller objects, and a state code with a separate requested sub-state. init has to run first.
 * It loads progress from preferences, creates a UI layer and a game layer of 854 by 480, builds
 * GameScene on the game layer and GameContext on the UI layer, and leaves the game layer hidden.
 * The activity wrappers forward only once setActivity has stored an activity.
 */
package com.solbelor.FlyMan.hud;

import android.content.Context;

import com.solbelor.FlyMan.FlyManActivity;
import com.solbelor.FlyMan.common.PlaneData;
import com.solbelor.FlyMan.common.SettingsSaver;
import com.solbelor.FlyMan.shop.GameContext;
import com.solbelor.glengine3d.scene.graph.node.Node;
import com.solbelor.glengine3d.engine.view.GameView;
import com.solbelor.util.prefs.PrefsHelper;

/**
 * Global game state and top-level references.
 * Uses static fields since this is a single-instance game controller.
 */
public final class GameState {
    // 前向声明的静态引用，供游戏各子系统访问
    public static Node uiScene;
    public static Node gameScene;
    public static PlaneData soundManager;
    public static GameScene gameController;
    public static GameContext effectManager;
    public static Context context;
    public static FlyManActivity activity;

    /**
     * Main state code read by the layers' update listeners; change it through setState so
     * previousState stays in step.
     */
    private static int stateCode = 0;
    public static int previousState = 0;
    /**
     * Sub-state used while the state is 2; -1 matches none of BirdLayer's cases.
     */
    private static int requestedState = -1;

    /** Per-stage thresholds that {@link #timer} is compared against. */
    public static final int[] levelThresholds = {
            0, 250, 350, 800, 1200,
            1500, 2000, 2500, 3000, 5000,
            8000, 12000, 15000, 30000, 50000,
            80000, 120000
    };

    public static float timer = 0;

    public static boolean isChinese = false;

    public static int totalBirds = 0;
    /**
     * Stays -1 until init loads the saved amount, which is read as an int and widened to float.
     */
    public static float money = -1;
    public static int stage = 1; // 当前关卡
    public static boolean musicOn = true;

    public static float stageStartScore = 0;
    public static boolean bonusShown = false;
    public static int highScore = 0;
    public static boolean isRated = false;
    public static int birdsThisLevel = 0;

    public static void init(GameView gameEngine, Context context) {
        GameState.context = context;
        // True only when the locale's country code is exactly CN.
        isChinese = context.getResources().getConfiguration().locale.getCountry().equals("CN");
        soundManager = new PlaneData(GameState.context);
        totalBirds = PrefsHelper.getInt(context, "totalBirds", 0);
        money = PrefsHelper.getInt(context, "money", 0);
        stage = PrefsHelper.getInt(context, "stage", 1);
        musicOn = PrefsHelper.getBoolean(context, "isMusicOn", true);
        isRated = PrefsHelper.getBoolean(context, "isRated", false);
        highScore = PrefsHelper.getInt(context, "highScore", 0);

        stateCode = 0;

        // UI 层
        uiScene = gameEngine.createLayer();
        // 游戏层
        gameScene = gameEngine.createLayer();

        uiScene.setSize(854, 480);
        gameScene.setPosition(0, 0);
        gameScene.setSize(854, 480);
        gameScene.setPosition(0, 0);

        gameScene.enableTouch();
        // GameScene is built after the game layer exists because its layers are created as
        // children of that node.
        gameController = new GameScene(gameScene);
        effectManager = new GameContext(uiScene);

        SettingsSaver.saveRequested = true;

        gameScene.setVisible(false);
    }

    /**
     * Builds the controller on demand when init has not set it yet.
     */
    public static GameScene getGameController() {
        if (gameController == null) {
            gameController = new GameScene(gameScene);
        }
        return gameController;
    }


    public static int getState() {
        return stateCode;
    }


    /**
     * The old code is kept in previousState before being overwritten, so setting the same state
     * twice leaves previousState equal to the current one.
     */
    public static void setState(int newState) {
        previousState = stateCode;
        stateCode = newState;
    }


    public static void setRequestedState(int state) {
        GameState.requestedState = state;
    }

    public static int getRequestedState() {
        return requestedState;
    }

    /**
     * Each wrapper below does nothing while no activity has been set.
     */
    public static void pauseActivity() {
        if (activity != null) {
            activity.requestAd();
        }
    }

    public static void resumeActivity() {
        if (activity != null) {
            activity.showOfferWall();
        }
    }

    public static void stopActivity() {
        if (activity != null) {
            activity.showRewards();
        }
    }

    public static void startActivity() {
        if (activity != null) {
            activity.hideAd();
        }
    }

    public static void showActivity() {
        if (activity != null) {
            activity.showInterstitialAd();
        }
    }

    public static void setActivity(FlyManActivity flyManActivity) {
        GameState.activity = flyManActivity;
    }

    /**
     * Returns the activity stored by setActivity, not the context saved by init, so it is null
     * until setActivity runs.
     */
    public static Context getContext() {
        return activity;
    }
}
