/*
 * Sets progress fields on GameState directly, then buys and picks parts by tapping the hangar at
 * fixed screen points. It then rebuilds the activity through restart and checks each value again.
 * After the rebuild it reads GameState's static fields, the flight plane from Game.plane() and the
 * hangar preview from the effect manager, so a saved part must reach both the flight and the
 * hangar. The second test checks that a pause alone writes the prefs and stops the music, and that
 * a resume plays the music again.
 */
package com.solbelor.FlyMan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solbelor.FlyMan.board.PlayerPlane;
import com.solbelor.FlyMan.hud.GameState;
import com.solbelor.FlyMan.shop.PlaneView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** What a player did comes back when the activity is built anew in the same process, from the saved prefs. */
@RunWith(RobolectricTestRunner.class)
public class PersistenceTest {
    @Test
    public void progressPartsAddOnsUnlocksAndMusicSurviveRestarts() throws Exception {
        // The controller is reassigned by each restart, because the old one is destroyed there and
        // only the new one can be paused later.
        ActivityController<FlyManActivity> game = Game.start();
        // Stage 3 is set first because the ski's first level is offered from stage 3, as the hint
        // checked in ResultTest shows.
        GameState.stage = 3; // flown so far
        GameState.money = 2100;
        GameState.highScore = 777;
        GameState.totalBirds = 12;
        Game.frames(10);
        Game.tap(214, 70); // pilot model 1 is locked
        Game.tap(274, 153); // unlock it: 1000
        Game.tap(214, 70); // and take it
        upgradeTheSki(); // 100
        Game.tap(786, 210); // the gear
        Game.frames(10);
        Game.tap(810, 327); // music off

        game = restart(game);
        // Money works out as 2100 − 1000 for the unlock − 100 for the ski = 1000. It is cast
        // because money is not an int, as the delta compare further down shows.
        assertEquals("[3, 1000, 777, 12]", Arrays.toString(new int[] {GameState.stage, (int) GameState.money,
                GameState.highScore, GameState.totalBirds}));
        assertFalse(GameState.musicOn);
        // The saved musicOn flag must also keep the new activity's player silent, not just the
        // flag itself.
        assertFalse(Game.music().isPlaying());
        assertEquals("[1, 1, 0, 0, 0, 0]", Arrays.toString(GameState.soundManager.planeLevels));
        // Pilot 1 and ski level 1 on both the flight plane and the preview: [pilot, preview pilot,
        // ski, preview ski].
        assertEquals("[1, 1, 1, 1]", Arrays.toString(partsAndSki()));

        GameState.stage = 6;
        Game.frames(10);
        Game.tap(72, 70); // pilot model 0 again
        upgradeTheSki(); // 1000, to level 2

        // The returned controller is not kept because no step follows this last restart.
        restart(game);
        assertEquals("[0, 0, 2, 2]", Arrays.toString(partsAndSki()));
        assertEquals(6, GameState.stage);
        // 1000 − 1000 for the second ski level leaves 0. Money is compared with a zero delta
        // because it is a floating value.
        assertEquals(0, GameState.money, 0);
    }

    @Test
    public void pauseStopsTheMusicAndSavesResumePlaysIt() throws Exception {
        ActivityController<FlyManActivity> game = Game.start();
        assertTrue(Game.music().isPlaying());
        Game.tap(675, 424); // into a flight
        GameState.money = 42; // earned on it
        // Only pause is called here, without stop or destroy, so the save checked below must come
        // from the pause alone.
        game.pause();
        Game.saved();
        assertFalse(Game.music().isPlaying());
        assertEquals(42, Game.prefs().getInt("money", 0));
        game.resume();
        // One frame runs after the resume before the music is checked again.
        Game.frames(1);
        assertTrue(Game.music().isPlaying());
    }

    /**
     * Opens the add-ons tab, picks the first slot (the ski), buys its next level, then cancels the
     * dialog that is left. Each call raises the ski one level at the price the test notes beside
     * it.
     */
    private static void upgradeTheSki() {
        Game.tap(783, 170); // the add-ons tab
        Game.frames(20);
        Game.tap(70, 70);
        Game.tap(274, 112);
        Game.tap(580, 112); // cancel
    }

    /** The pilot on the game plane and the preview, then the ski on both. */
    private static int[] partsAndSki() {
        // Both the flight plane and the hangar preview are read, so a part restored on only one of
        // them fails the check.
        PlayerPlane plane = Game.plane();
        PlaneView preview = GameState.effectManager.getPlaneView();
        return new int[] {plane.getPilot().getIndex(), preview.getPilot().getIndex(), plane.getSki().getIndex(),
                preview.getSki().getIndex()};
    }

    /**
     * Runs the full Android teardown order before Game.saved() and a fresh start, so the values
     * must come back from prefs written during teardown.
     */
    private static ActivityController<FlyManActivity> restart(ActivityController<FlyManActivity> game)
            throws InterruptedException {
        game.pause().stop().destroy();
        Game.saved();
        return Game.start();
    }
}
