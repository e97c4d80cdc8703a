package com.solbelor.FlyMan;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solbelor.FlyMan.hud.GameState;
import com.solbelor.FlyMan.hud.LoadingScreen;

import java.time.Duration;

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
        Game.host();
        ActivityController<FlyManActivity> controller = Robolectric.buildActivity(FlyManActivity.class).create();
        LoadingScreen loading = LoadingScreen.getInstance();
        controller.start().postCreate(null).resume().visible();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        System.out.println("loading bar: " + loading.progressDone + " of " + loading.progressTotal);
        System.out.println("state " + GameState.getState() + "; hangar "
                + (GameState.uiScene.isVisible() ? "shown" : "hidden") + ", game layer "
                + (GameState.gameScene.isVisible() ? "shown" : "hidden"));
        System.out.println("labels: " + FlyManActivity.gLView.getWorld().getRootLayer().getShownTexts());
    }
}
