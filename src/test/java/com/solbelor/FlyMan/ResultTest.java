/*
 * Drives flights to their end with the frame loop in toResult, which forces the landing distance
 * by overwriting GameState.timer once the pilot reaches state 3, then reads the result texts and
 * the stage. A few screen points recur throughout the class. (675,424) starts a flight and
 * (577,120) replays after a miss or continues after a clear. (277,120) goes to the hangar
 * (Upgrade) and (40,20) is the in-game Menu. Stage targets are checked exactly at their edges, and
 * the rating prompt and a crash landing are covered as well.
 */
package com.solbelor.FlyMan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.solbelor.FlyMan.board.PlayerPlane;
import com.solbelor.FlyMan.hud.GameState;
import com.solbelor.FlyMan.plane.Seagull;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The end of a flight: the result screen, the stage clear, Replay/Continue, Upgrade and the in-game Menu. */
@RunWith(RobolectricTestRunner.class)
public class ResultTest {
    /**
     * Launches the plane (in-game Start) and runs frames until the result screen shows. A landing
     * above 0 is the distance at which the pilot touches the water (state 3); the milestone label
     * reads the next hundred whenever it changes (R31).
     */
    private static void flyToResult(float landing) {
        // Use toResult instead when the plane is already launched, as the crash test does.
        Game.tap(800, 20);
        toResult(landing);
    }

    /**
     * Runs at most 3000 frames until state 9 (the result), then runs one more frame before callers
     * read the texts.
     */
    private static void toResult(float landing) {
        String milestone = "100";
        for (int i = 0; i < 3000 && GameState.getState() != 9; i++) {
            Game.frames(1);
            // The first text is taken as the distance or milestone label. Only a changed value of
            // the form N00 is checked, so the starting "100" and plain numbers are skipped.
            String shown = Game.texts().get(0);
            if (!shown.equals(milestone) && shown.matches("\\d+00")) {
                milestone = shown;
                // Example: a timer of 250 gives 250/100 + 1 = 3.5, which is cut to 3, so the label
                // must read "300".
                assertEquals((int) (GameState.timer / 100 + 1) + "00", milestone);
            }
            if (landing > 0 && GameState.getState() == 3) {
                // The landing is zeroed after use so the timer is forced only once, at the first
                // frame in state 3.
                GameState.timer = landing;
                landing = 0;
            }
        }
        Game.frames(1);
    }

    @Test
    public void clearedFlightShowsTheResultRaisesTheStageOnceAndUpgradeLeadsToTheAddons() throws Exception {
        Game.start();
        Game.tap(675, 424);
        // A landing of 260 at stage 1 clears the stage and sets a best of 260; the flight earns 6.
        flyToResult(260);

        assertTrue(Game.texts().containsAll(Arrays.asList("Your distance is 260", "Best is 260",
                "Total trapped birds: 0", "Money earned on this flight: 6",
                "You passed stage 1 and open:", "Balloons, push your plane up")));
        assertEquals(2, GameState.stage);
        Game.saved();
        SharedPreferences prefs = Game.prefs();
        assertEquals(2, prefs.getInt("stage", 0));
        assertEquals(260, prefs.getInt("highScore", 0));
        // The default is −1, so a money key that was never written fails this check even when the
        // in-game money is 0.
        assertEquals((int) GameState.money, prefs.getInt("money", -1));

        Game.frames(60);
        // Upgrade from the result screen: the hangar scene shows and the flight scene hides.
        Game.tap(277, 120);
        assertTrue(GameState.uiScene.isVisible());
        assertFalse(GameState.gameScene.isVisible());
        Game.frames(60);
        assertEquals(2, GameState.stage);
        // The add-on row is the one shown: its first slot is the ski.
        Game.tap(70, 70);
        // The stage-3 hint still shows, so the trip through the hangar did not raise the stage a
        // second time.
        assertTrue(Game.texts().contains("Cost:100,Available from stage 3."));

        Game.tap(675, 424);
        assertEquals(0, GameState.getState());
        assertEquals(2, GameState.stage);
        // Stage 2's target is 350, and a new flight starts at distance 0 in state 0.
        assertTrue(Game.texts().containsAll(Arrays.asList("Stage 2", " of 350", "Distance 0")));
    }

    @Test
    public void replayRestartsTheStageAndContinueTheNext() {
        Game.start();
        GameState.stage = 4;
        GameState.highScore = 2000;
        Game.tap(675, 424);
        // The UFO tapped on this flight (+5), two gulls on earlier ones.
        GameState.birdsThisLevel = 5;
        GameState.totalBirds = 2;
        // At stage 4 the target is 1200, so a 1000 landing misses. The best stays 2000 because
        // 1000 is lower.
        flyToResult(1000);

        List<String> texts = Game.texts();
        assertTrue(texts.containsAll(Arrays.asList("Your distance is 1000", "Best is 2000", "Total trapped birds: 2",
                "Money earned on this flight: 30")));
        assertFalse(texts.toString().contains("You passed"));
        assertEquals(2000, GameState.highScore);
        assertEquals(4, GameState.stage);

        // After a miss this button is Replay: it keeps stage 4 and zeroes birdsThisLevel.
        Game.tap(577, 120);
        assertEquals(0, GameState.getState());
        assertEquals(0, GameState.birdsThisLevel);
        texts = Game.texts();
        assertFalse(texts.contains("Your distance is 1000"));
        assertTrue(texts.containsAll(Arrays.asList("Stage 4", " of 1200", "Distance 0")));

        // A landing exactly equal to the 1200 target clears the stage.
        flyToResult(1200);
        assertTrue(Game.texts().containsAll(Arrays.asList("You passed stage 4 and open:", "Upgrade Pusher")));
        // After a clear the same point acts as Continue, which moves to stage 5 (target 1500) with
        // no pending requested state and no bonus left showing.
        Game.tap(577, 120);
        assertEquals(0, GameState.getState());
        assertEquals(-1, GameState.getRequestedState());
        assertFalse(GameState.bonusShown);
        assertEquals(5, GameState.stage);
        assertTrue(Game.texts().containsAll(Arrays.asList("Stage 5", " of 1500", "Distance 0")));
    }

    /** From the result screen back to the hangar (Upgrade), then a flight at the given stage. */
    private static void startAt(int stage) {
        Game.tap(277, 120);
        // The stage is set while in the hangar, before the next flight starts, so that flight uses
        // it.
        GameState.stage = stage;
        Game.tap(675, 424);
    }

    @Test
    public void stageTargetsHintsAndFreeFly() {
        Game.start();
        GameState.stage = 3;
        Game.tap(675, 424);
        flyToResult(800);
        assertTrue(Game.texts().containsAll(Arrays.asList("You passed stage 3 and open:", "New Plane", "Advanced")));
        assertEquals(4, GameState.stage);
        // The new plane is fitted to the flight and to the hangar's preview.
        assertEquals(1, Game.plane().getWings().getIndex());
        assertEquals(1, GameState.effectManager.getPlaneView().getWings().getIndex());

        startAt(10);
        // Stage 10's target is 8000, so 7999 misses by one and 8000 on the replay clears it.
        flyToResult(7999);
        assertFalse(Game.texts().toString().contains("You passed"));
        assertEquals(10, GameState.stage);

        Game.tap(577, 120);
        flyToResult(8000);
        assertTrue(Game.texts().contains("You passed stage 10"));
        assertEquals(11, GameState.stage);

        startAt(16);
        // Clearing stage 16 opens FreeFly and moves to stage 17.
        flyToResult(120000);
        assertTrue(Game.texts().containsAll(Arrays.asList("You passed stage 16 and open:", "FreeFly Mode!")));
        assertEquals(17, GameState.stage);

        Game.tap(577, 120);
        assertTrue(Game.texts().containsAll(Arrays.asList("Free Fly", "Distance 0")));
        // In Free Fly even 200000 clears nothing, and the stage stays at 17.
        flyToResult(200000);
        assertFalse(Game.texts().toString().contains("You passed"));
        assertEquals(17, GameState.stage);
    }

    @Test
    public void menuLeavesTheFlightForTheHangar() {
        Game.start();
        Game.tap(675, 424);
        Game.tap(40, 20);
        assertTrue(GameState.uiScene.isVisible());
        assertFalse(GameState.gameScene.isVisible());
        // The hangar shows only the stage and the money after Menu.
        assertEquals("[Stage 1, Money 0]", Game.texts().toString());

        Game.tap(675, 424);
        assertEquals(0, GameState.getState());
        assertTrue(Game.texts().contains("Distance 0"));
    }

    @Test
    public void stageFiveAsksForARatingUntilRated() {
        FlyManActivity activity = Game.start().get();
        GameState.stage = 5;
        Game.tap(675, 424);
        // Starting a stage-5 flight shows a rating dialog. Answering no leaves isRated false, so
        // the next start shows a new dialog.
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(first.isShowing());
        first.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Game.frames(1);
        assertFalse(GameState.isRated);

        Game.tap(40, 20);
        Game.tap(675, 424);
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(first, second);
        // Yes sets isRated, stores it in prefs and opens the store page for this package.
        second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Game.frames(1);
        assertTrue(GameState.isRated);
        assertTrue(Game.prefs().getBoolean("isRated", false));
        assertEquals("market://details?id=com.solbelor.FlyMan", shadowOf(activity).getNextStartedActivity().getDataString());

        Game.tap(40, 20);
        Game.tap(675, 424);
        // Once rated, no new dialog is built: the latest one is still the second.
        assertSame(second, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aCrashLandingAtTheTargetClearsTheStage() {
        Game.start();
        GameState.stage = 6;
        Game.tap(675, 424);
        Game.tap(800, 20);
        // Tapping (800,20) launches the plane, and 60 frames later it is in flight, so toResult is
        // used below instead of flyToResult.
        Game.frames(60);
        // A gull meets the prow (state 4); the pilot comes down at the target.
        PlayerPlane plane = Game.plane();
        Seagull gull = GameState.gameController.getBirdLayer().getTargetA();
        // Moves the gull by the gap between its own getLayerAngle/getLayerY values and a point 5
        // past the prow's x on the prow's y, so that the two meet.
        gull.moveBy(plane.getProwX() + 5 - gull.getLayerAngle(), plane.getProwY() - gull.getLayerY());
        // The forced landing of 2000 meets stage 6's target even though the flight ended in a
        // crash.
        toResult(2000);
        assertTrue(Game.texts().contains("You passed stage 6 and open:"));
        assertEquals(7, GameState.stage);
    }
}
