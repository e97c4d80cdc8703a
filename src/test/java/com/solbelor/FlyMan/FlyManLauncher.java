/*
 * Runs the activity through its lifecycle step by step, with Game.host's servers and media in
 * place first, lets 125 frames pass and prints the loading bar's progress, the state, which of the
 * hangar and flight scenes show, and the shown labels. It asserts nothing; its output is for
 * reading.
 */
package com.solbelor.FlyMan;

import com.solbelor.FlyMan.hud.GameState;
import com.solbelor.FlyMan.hud.LoadingScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start (README): does the host's part, starting FlyManActivity in Robolectric and letting the
 * engine run its frames, then prints what the player sees.
 */
@RunWith(RobolectricTestRunner.class)
public class FlyManLauncher {
    @Test
    public void start() throws Exception {
        // host comes first, so the activity is created with the SDK settings already pointed at
        // the local servers.
        Game.host();
        ActivityController<FlyManActivity> controller = Robolectric.buildActivity(FlyManActivity.class).create();
        LoadingScreen loading = LoadingScreen.getInstance();
        controller.start().postCreate(null).resume().visible();
        Game.frames(125); // two seconds

        System.out.println("loading bar: " + loading.progressDone + " of " + loading.progressTotal);
        System.out.println("state " + GameState.getState() + "; hangar "
                + (GameState.uiScene.isVisible() ? "shown" : "hidden") + ", game layer "
                + (GameState.gameScene.isVisible() ? "shown" : "hidden"));
        System.out.println("labels: " + Game.texts());
    }
}
