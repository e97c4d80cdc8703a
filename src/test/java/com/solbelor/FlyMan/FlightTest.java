/*
 * Drives whole flights through the real activity under Robolectric and checks the game's rules by
 * frames and taps. hangarStart writes saved progress into the preferences, starts the activity,
 * taps the hangar's Start and waits for the flight's ad. fly then adds the in-game Start and runs
 * frames until the state is 2 with 1 requested, the glide. Tests reach into
 * GameState.gameController for the plane, sea, UFO and gulls, and place them by hand with park and
 * meet before the frame that should show an effect. until counts the frames to an outcome and
 * fails the test when the outcome does not come.
 */
package com.solbelor.FlyMan;

import static com.solbelor.FlyMan.Game.plane;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.solbelor.FlyMan.board.PlayerPlane;
import com.solbelor.FlyMan.hud.GameState;
import com.solbelor.FlyMan.hud.FlyerScene;
import com.solbelor.FlyMan.hud.TargetLayer;
import com.solbelor.FlyMan.plane.Balloon;
import com.solbelor.FlyMan.plane.PlaneController;
import com.solbelor.FlyMan.plane.Seagull;
import com.solbelor.FlyMan.sea.Mine;
import com.solbelor.FlyMan.sea.Telescope;
import com.solbelor.FlyMan.sea.WaterLayer;
import com.solbelor.FlyMan.vehicle.GodLauncher;
import com.solbelor.FlyMan.vehicle.LaserTower;
import com.solbelor.FlyMan.vehicle.RocketCraft;
import com.solbelor.FlyMan.vehicle.SkiCraft;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The flight (J03-J12): launched from the hangar with the in-game Start, flown by frames and taps. */
@RunWith(RobolectricTestRunner.class)
public class FlightTest {
    /** Saved progress (stage, add-on and part levels, money), then the hangar's Start. */
    private static void hangarStart(int stage, Object... keysAndLevels) {
        // Keys and levels come in pairs, e.g. ("pusher", 3, "pilot", 5) writes pusher=3 and
        // pilot=5. An odd count throws on the missing level, and a key that is not a String or a
        // level that is not an Integer throws ClassCastException.
        SharedPreferences.Editor saved = Game.prefs().edit();
        saved.putInt("stage", stage);
        for (int i = 0; i < keysAndLevels.length; i += 2) {
            saved.putInt((String) keysAndLevels[i], (Integer) keysAndLevels[i + 1]);
        }
        // commit writes synchronously, so the values are in place before Game.start builds the
        // activity.
        saved.commit();
        Game.start();
        Game.tap(675, 424);
        Game.awaitAd();
    }

    /** The hangar's Start and the in-game Start, up to the glide. */
    private static void fly(int stage, Object... keysAndLevels) {
        hangarStart(stage, keysAndLevels);
        // The in-game Start, then up to 30 frames for the glide (state 2, 1 requested), or the
        // test fails.
        Game.tap(770, 30);
        until(() -> GameState.getState() == 2 && GameState.getRequestedState() == 1, 30);
    }

    /** Runs frames until the condition holds; fails after max frames. */
    private static int until(BooleanSupplier condition, int max) {
        // The condition is checked before each frame, so the result is 0 if it already holds and
        // otherwise the number of frames run before it held, from 0 to max. On failure max+1
        // frames have run.
        for (int frame = 0; frame <= max; frame++) {
            if (condition.getAsBoolean()) {
                return frame;
            }
            Game.frames(1);
        }
        throw new AssertionError("not reached in " + max + " frames");
    }

    /**
     * The WaterLayer whose scrollX the tests compare with the plane's horizontal speed; during the
     * glide it equals -velocityX.
     */
    private static WaterLayer sea() {
        return GameState.gameController.getBirdLayer().getGauge();
    }

    private static PlaneController ufo() {
        return GameState.gameController.getBirdLayer().getGround().getPlayer();
    }

    private static Seagull gullA() {
        return GameState.gameController.getBirdLayer().getTargetA();
    }

    /** A part of the game scene that it keeps no getter for (the balloon's layer, the gulls' layer). */
    @SuppressWarnings("unchecked")
    private static <T> T layer(String name) throws Exception {
        // Reads a private field of the game controller by name. A wrong name throws
        // NoSuchFieldException, and because the cast is unchecked a wrong type shows up as
        // ClassCastException where the caller assigns the result.
        Field field = GameState.gameController.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(GameState.gameController);
    }

    /** Sends the gulls and the balloon far up and right, out of the plane's way, for a test about something else. */
    private static void park() throws Exception {
        TargetLayer gulls = layer("targetLayer");
        // All four gulls go to one far point, while the balloon is moved by an offset, so it ends
        // 5000 right of and 3000 above wherever it was.
        for (Seagull gull : new Seagull[] {gulls.getTargetA(), gulls.getTargetB(), gulls.getTargetC(), gulls.getTargetD()}) {
            gull.setPosition(5000, 3000);
        }
        ((FlyerScene) layer("windLayer")).getWall().moveBy(5000, 3000);
    }

    /** Puts a gull where its next frame's move brings its left edge dx right of x, its centre at y. */
    private static void meet(Seagull gull, float x, float dx, float y) {
        // scrollX is negative while flying (it equals -velocityX), so subtracting it starts the
        // gull further right by the distance its next frame carries it back.
        gull.setPosition(x + dx + 49 + 4.2f - sea().getScrollX(), y);
    }

    @Test
    public void startLaunchesThePlaneOffTheBoardAtThePushersSpeed() {
        // Pusher 3 and all five parts at index 5, so the part indices sum to 25 and baseSpeed is
        // -0.15 + 0.1 = -0.05.
        hangarStart(1, "pusher", 3, "pilot", 5, "prow", 5, "wings", 5, "tail", 5, "chasis", 5);
        // Each part index slows the nose's drop by 0.004.
        assertEquals(-0.15f + 0.004f * 25, PlayerPlane.baseSpeed, 1e-6f);
        // The in-game Start launches at once: state 1 within this tap's frame.
        Game.tap(770, 30);
        assertEquals(1, GameState.getState());
        PlayerPlane plane = plane();
        // With pusher 3 the launch speed is 20 * 1.331 = 26.62, measured as the length of the
        // velocity vector.
        assertEquals(20 * 1.331f, (float) Math.hypot(plane.velocityX, plane.velocityY), 1e-3f);
        float x = plane.getBodyX();
        // The plane crosses x 350 during the launch; then state 2 follows, with previous state 1
        // and the glide (1) requested.
        until(() -> GameState.getState() == 2, 30);
        assertTrue(x < 350 && plane.getBodyX() > 350);
        assertEquals(1, GameState.previousState);
        assertEquals(1, GameState.getRequestedState());
        // From the glide on, the sea scrolls left each frame by the plane's horizontal speed.
        assertEquals(-plane.velocityX, sea().getScrollX(), 1e-3f);
    }

    @Test
    public void theGlideCountsDistanceAndMoneyUntilTheWater() {
        fly(1);
        assertTrue(Game.texts().contains(" of 250"));
        assertFalse(GameState.bonusShown);
        // Runs until the water ends the glide (state 3); one more frame lets the requested state
        // settle to 3.
        until(() -> GameState.getState() == 3, 300);
        Game.frames(1);
        assertEquals(3, GameState.getRequestedState());
        assertTrue(GameState.timer > 200);
        // The bonus shows only for a distance of 250 or more.
        assertEquals(GameState.timer >= 250, GameState.bonusShown);
        assertTrue(Game.texts().contains("Distance " + (int) GameState.timer));
        // Money is distance over 40: a glide of 240 pays 6.
        assertEquals(GameState.timer / 40, GameState.money, 0.1f);
    }

    @Test
    public void aTappedGullPaysTwoAndCountsABird() {
        fly(5);
        Seagull gull = gullA();
        // The gull goes to a fixed spot in view. A tap 71 right of its layer x misses and one 69
        // right hits, so its hit area ends between the two.
        gull.setPosition(600, 300);
        float money = GameState.money;
        float timer = GameState.timer;
        Game.tap(gull.getLayerX() + 71, gull.getLayerY());
        assertFalse(gull.isDying());
        Game.tap(gull.getLayerX() + 69, gull.getLayerY());
        assertTrue(gull.isDying());
        // A third tap, on the dying gull, adds nothing: the bird total stays 1.
        Game.tap(gull.getLayerX(), gull.getLayerY());
        assertEquals(1, GameState.totalBirds);
        // birdsThisLevel grows by the pay, 2 here, just as it grows by 5 for the UFO.
        assertEquals(2, GameState.birdsThisLevel);
        // Money also grows by the glide's distance over 40 while the taps run, so that share is
        // added to the expected sum.
        assertEquals(money + 2 + (GameState.timer - timer) / 40, GameState.money, 0.01f);
    }

    @Test
    public void theUfoPaysFiveOnceWhenTapped() {
        fly(1);
        // The UFO drifts into view only over a high climb; here it is put there.
        PlaneController ufo = ufo();
        ufo.setLeftBottom(600, 350);
        float money = GameState.money;
        float timer = GameState.timer;
        // The first tap pays and shows the bonus sprite. The second, on a UFO that is already
        // tapped, pays nothing, so the totals hold one payment of 5.
        Game.tap(ufo.getX(), ufo.getY());
        assertTrue(ufo.isTapped());
        assertTrue(ufo.getBonusSprite().isVisible());
        Game.tap(ufo.getX(), ufo.getY());
        assertEquals(5, GameState.birdsThisLevel);
        assertEquals(money + 5 + (GameState.timer - timer) / 40, GameState.money, 0.01f);
    }

    @Test
    public void aUfoInThePlanesWayFreezesAndCanNoLongerBeTapped() {
        fly(1);
        PlaneController ufo = ufo();
        // Puts the UFO just ahead of the prow, in the plane's path for the next frame.
        ufo.setLeftBottom(plane().getProwX() + 10 - 55, plane().getProwY() - 28);
        Game.frames(1);
        assertTrue(ufo.isFrozen());
        // A frozen UFO ignores the tap, so nothing is tapped and nothing is counted.
        Game.tap(ufo.getX(), ufo.getY());
        assertFalse(ufo.isTapped());
        assertEquals(0, GameState.birdsThisLevel);
    }

    @Test
    public void aBalloonPushesTheNoseUp() throws Exception {
        fly(2);
        Balloon balloon = ((FlyerScene) layer("windLayer")).getWall();
        PlayerPlane plane = plane();
        // At stage 2 the balloon is of type 0, so SPEEDS[0] is the push that applies.
        assertEquals(0, balloon.getType());
        // Waits for the nose to drop below level before the push.
        until(() -> plane.getAngle() < 0, 40);
        // moveBy takes offsets, so this puts the balloon's left edge 60 left of the plane's right
        // and its bottom 60 below the plane's top.
        balloon.moveBy(plane.getRight() - 60 - balloon.getLeft(), plane.getTop() - 60 - balloon.getBottom());
        Game.frames(1);
        assertTrue(balloon.isActive());
        // The push lifts a dropping nose to level first: SPEEDS[type] + max(0, -angle).
        Game.frames(8);
        assertEquals(Balloon.SPEEDS[0] + 8 * PlayerPlane.baseSpeed, plane.getAngle(), 1e-3f);
    }

    @Test
    public void aGullCountsFromDistance50AndTheProwExplodesIt() {
        fly(5);
        Seagull gull = gullA();
        PlayerPlane plane = plane();
        // Until the distance reaches 50 the gull ignores the prow: placed there, it leaves the
        // glide (2) running through three frames.
        assertTrue(GameState.timer < 50);
        meet(gull, plane.getProwX(), 10, plane.getProwY());
        Game.frames(3);
        assertEquals(2, GameState.getState());
        until(() -> GameState.timer >= 50, 40);
        // After distance 50 the same placement blows up the prow: state 4, the gull dying, then
        // the water (3).
        meet(gull, plane.getProwX(), 10, plane.getProwY());
        Game.frames(1);
        assertEquals(4, GameState.getState());
        assertTrue(gull.isDying());
        until(() -> GameState.getState() == 3, 100);
    }

    @Test
    public void aGullHittingThePilotKnocksHimOff() {
        fly(5);
        until(() -> GameState.timer >= 50, 40);
        Seagull gull = gullA();
        // A gull 20 above the pilot's point knocks him off: state 5, with the gull following.
        meet(gull, plane().getPilotX(), 10, plane().getPilotY() + 20);
        Game.frames(1);
        assertEquals(5, GameState.getState());
        assertTrue(gull.isFollowing());
        until(() -> GameState.getState() == 3, 100);
    }

    @Test
    public void aMineSinksTheLowPlane() throws Exception {
        fly(7);
        // park keeps the gulls and the balloon from ending the flight before the mine does.
        park();
        Mine mine = sea().getMine();
        // The mine scrolls with the sea: one frame moves its left edge by scrollX.
        float x = mine.getLeft();
        Game.frames(1);
        assertEquals(x + sea().getScrollX(), mine.getLeft(), 1e-3f);
        // Waits for the plane to fly low (bottom under 90), then puts the mine 100 ahead of it at
        // y 0.
        until(() -> plane().getBottom() < 90, 300);
        mine.setCenter(plane().getRight() + 100, 0);
        // Within 10 frames the flight asks for its end (3), the mine is destroyed and the plane is
        // recovering.
        until(() -> GameState.getRequestedState() == 3, 10);
        assertTrue(mine.getDestroyed());
        assertTrue(plane().isRecovering());
    }

    @Test
    public void aPeriscopePassesUnderTheRisingPlaneAndSinksTheLowOne() throws Exception {
        fly(10);
        park();
        Telescope periscope = sea().getTelescope();
        // The level's first periscope, at x 900, goes by under the plane just off the board.
        until(() -> periscope.getRight() < plane().getLeft(), 60);
        // Having passed under the high plane, the periscope is not ready.
        assertFalse(periscope.getReady());
        until(() -> plane().getBottom() < 100, 300);
        // With the plane low, a periscope 10 ahead at y 0 becomes ready, and the flight asks for
        // state 3.
        periscope.setLeftBottom(plane().getRight() + 10, 0);
        until(() -> GameState.getRequestedState() == 3, 10);
        assertTrue(periscope.getReady());
        assertTrue(plane().isRecovering());
    }

    @Test
    public void skiChargesBounceThePlaneOffTheWater() {
        // Ski level 2 gives a meter of 3 and a "Ski:" row in the HUD.
        fly(3, "ski", 2);
        assertTrue(Game.texts().contains("Ski:"));
        SkiCraft ski = plane().getSki();
        assertEquals(3, ski.getMeterLevel());
        // Each step the meter drops, from 2 down to 0, leaves the glide (1) requested: a bounce,
        // not an end.
        for (int charges = 2; charges >= 0; charges--) {
            final int left = charges;
            until(() -> ski.getMeterLevel() == left, 300);
            assertEquals(1, GameState.getRequestedState());
        }
        // With the meter empty the ski hides, and the next touch of the water ends the flight.
        assertFalse(ski.isVisible());
        until(() -> GameState.getState() == 3, 300);
    }

    @Test
    public void theJetCarriesThePlaneFor125FramesOncePerFlight() throws Exception {
        // Catapult level 1 at stage 7; park keeps collisions out of the frames that are counted.
        fly(7, "catapult", 1);
        park();
        float timer = GameState.timer;
        // tap(825, 60) starts the jet: state 6, entered from the glide (2), with the plane under
        // control.
        Game.tap(825, 60);
        assertEquals(6, GameState.getState());
        assertEquals(2, GameState.previousState);
        assertTrue(plane().isControlled());
        // A second tap while the jet flies is ignored, and until then counts 125 frames to the
        // jet's end.
        Game.tap(825, 60);
        int frames = until(() -> GameState.getState() != 6, 200);
        assertEquals(125, frames);
        // The jet ends in state 4 and adds more than 0.3 distance a frame, so more than 37.5 in
        // all.
        assertEquals(4, GameState.getState());
        assertTrue(GameState.timer > timer + 125 * 0.3f);
        until(() -> GameState.getState() == 3, 200);
    }

    @Test
    public void theLaserShootsAGullAheadThenRecharges() throws Exception {
        fly(8, "laser", 1);
        park();
        // Stage 8, laser level 1; the laser hangs off the pilot.
        LaserTower laser = plane().getPilot().getLaser();
        Seagull gull = gullA();
        // 150 right of and 80 below the laser, the gull is hit in one frame, which spends the
        // laser's only charge.
        gull.setPosition(laser.getX() + 150, laser.getY() - 80);
        Game.frames(1);
        assertTrue(gull.isDying());
        assertEquals(0, laser.getCharges());
        // Firing lasts (int)(speedTable[1] * 24) + 2 frames, as counted by until; a table value of
        // 2.5, for instance, would give 62.
        assertEquals((int) (LaserTower.speedTable[1] * 24) + 2, until(() -> !laser.isFiring(), 100));
        // Placed at the same spot once the firing ends, the gull survives the frame.
        gull.setPosition(laser.getX() + 150, laser.getY() - 80);
        Game.frames(1);
        assertFalse(gull.isDying());
    }

    @Test
    public void eachRocketDoublesTheScrollFor50Frames() throws Exception {
        // Rocket level 2: two shots.
        fly(9, "rocket", 2);
        park();
        RocketCraft rocket = plane().getRocket();
        float scroll = sea().getScrollX();
        for (int shot = 0; shot < 2; shot++) {
            // tap(740, 60) fires. The scroll doubles at once and returns to its old value after
            // exactly 50 frames.
            Game.tap(740, 60);
            assertTrue(rocket.isLaunched());
            assertEquals(2 * scroll, sea().getScrollX(), 1e-4f);
            assertEquals(50, until(() -> !rocket.isLaunched(), 60));
            assertEquals(scroll, sea().getScrollX(), 1e-4f);
        }
        // A third tap, with both rockets spent, launches nothing.
        Game.tap(740, 60);
        assertFalse(rocket.isLaunched());
    }

    @Test
    public void godModeTakesFiftyAndShieldsThePlane() {
        // Money 49 is saved: one short of the 50 the shield costs.
        fly(1, "money", 49);
        GodLauncher god = plane().getTrail();
        // tap(175, 60) with less than 50 does nothing.
        Game.tap(175, 60);
        assertFalse(god.isActive());
        // The glide's pay (distance over 40) brings money up to 50.
        until(() -> GameState.money >= 50, 40);
        float money = GameState.money;
        Game.tap(175, 60);
        assertTrue(god.isActive());
        assertEquals(money - 50, GameState.money, 0.1f);
        // A tap while the shield is active takes no second 50; the wider tolerance covers the
        // glide's pay in between.
        Game.tap(175, 60);
        assertEquals(money - 50, GameState.money, 0.2f);
        PlaneController ufo = ufo();
        // The UFO in the path, which freezes in the test without a shield, stays unfrozen here.
        ufo.setLeftBottom(plane().getProwX() + 10 - 55, plane().getProwY() - 28);
        Game.frames(1);
        assertFalse(ufo.isFrozen());
        // The shield ends within 125 frames.
        until(() -> !god.isActive(), 125);
    }

    @Test
    public void eachStageBringsItsBalloonGullsMineAndPeriscope() throws Exception {
        // One activity for all fourteen stages. Each round sets the stage directly, enters the
        // flight, runs one frame and goes back to the hangar.
        Game.start();
        for (int stage = 1; stage <= 14; stage++) {
            GameState.stage = stage;
            Game.tap(675, 424);
            Balloon balloon = ((FlyerScene) layer("windLayer")).getWall();
            TargetLayer gulls = layer("targetLayer");
            Seagull[] abcd = {gulls.getTargetA(), gulls.getTargetB(), gulls.getTargetC(), gulls.getTargetD()};
            // Start positions, so that one frame shows which things drift.
            float balloonX = balloon.getLeft();
            float[] gullX = new float[4];
            for (int i = 0; i < 4; i++) {
                gullX[i] = abcd[i].getLayerX();
            }
            // On the board only what the stage shows drifts: a hidden node gets no frames.
            Game.frames(1);
            // A thing drifts only from its stage on: the balloon from 2, gull i from 5 + 3i (5, 8,
            // 11, 14).
            assertEquals("balloon at " + stage, stage >= 2, balloon.getLeft() != balloonX);
            for (int i = 0; i < 4; i++) {
                assertEquals("gull " + i + " at " + stage, stage >= 5 + 3 * i, abcd[i].getLayerX() != gullX[i]);
            }
            // The mine shows from stage 7 and the periscope from stage 10.
            assertEquals(stage >= 7, sea().getMine().getSprite().isVisible());
            assertEquals(stage >= 10, sea().getTelescope().isVisible());
            // The in-game Menu, back to the hangar for the next round's Start.
            Game.tap(80, 30);
        }
    }
}
