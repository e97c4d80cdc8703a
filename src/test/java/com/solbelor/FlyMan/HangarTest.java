/*
 * Checks the hangar's buttons by tapping the real activity: part tabs and slots, model unlocks,
 * add-on upgrades, the gear's music and reset buttons, help pages, the coin shop, free coins, the
 * leaderboard, and the more-games corner and banner. Tests seed saved progress in the preferences
 * before Game.start, tap at design coordinates and call saved so that background saves finish
 * before the preferences are read. Static state such as WeaponPanel.weaponLevels is set directly
 * where a test needs a known start. The payment and offer-wall calls are checked through logged
 * messages and recorded analytics events.
 */
package com.solbelor.FlyMan;

import static com.solbelor.FlyMan.Game.music;
import static com.solbelor.FlyMan.Game.plane;
import static com.solbelor.FlyMan.Game.prefs;
import static com.solbelor.FlyMan.Game.saved;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.solbelor.FlyMan.board.PlayerPlane;
import com.solbelor.FlyMan.hangar.WeaponPanel;
import com.solbelor.FlyMan.hud.GameState;
import com.solbelor.FlyMan.shop.PlaneView;
import com.solbelor.gamebox.HighScore;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** The hangar's jobs, driven by taps: part tabs, unlocks, add-on upgrades, music, reset, help, shops, leaderboard, more games. */
@RunWith(RobolectricTestRunner.class)
public class HangarTest {
    /** The tabs' centres, pilot to chassis, then add-ons. */
    private static final float[] TABS = {72, 214, 356, 498, 641, 783};

    @Test
    public void partTabsEquipUnlockedPartsAndOfferLockedOnes() throws Exception {
        // plane_2 saved as 1 unlocks the model in slot 1 on every part tab.
        prefs().edit().putInt("plane_2", 1).commit();
        Game.start();
        tab(1); // ignored: the pilot row is still scrolling in
        Game.frames(20);
        Game.tap(214, 70); // the pilot row's slot 1
        assertEquals(1, plane().getPilot().getIndex());
        // Each tab in turn, pilot to chassis: wait for its row to scroll in, then equip slot 1.
        for (int i = 0; i < 5; i++) {
            tab(i);
            Game.frames(20);
            Game.tap(214, 70);
        }
        saved();
        PlayerPlane plane = plane();
        PlaneView preview = GameState.effectManager.getPlaneView();
        // Slot 1 must show on the plane, on the shop preview and in the saves for every part.
        int[] parts = {plane.getPilot().getIndex(), plane.getProw().getIndex(), plane.getWings().getIndex(),
                plane.getTail().getIndex(), plane.getChassis().getIndex(), preview.getPilot().getIndex(),
                preview.getChassis().getIndex(), prefs().getInt("pilot", 0), prefs().getInt("prow", 0),
                prefs().getInt("wings", 0), prefs().getInt("tail", 0), prefs().getInt("chasis", 0)};
        assertEquals("[1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1]", Arrays.toString(parts));

        // 9 is a value no tap here writes, so if it survives, nothing was saved.
        prefs().edit().putInt("chasis", 9).commit();
        Game.tap(356, 70); // chassis slot 2 is locked: the unlock window offers it, nothing is saved
        saved();
        assertTrue(Game.texts().containsAll(Arrays.asList("1500", "6")));
        assertEquals(1, plane.getChassis().getIndex());
        assertEquals(9, prefs().getInt("chasis", 0));
    }

    @Test
    public void unlockingAModelTakesMoneyAbovePriceElseOpensTheShop() throws Exception {
        // Money 1501 is one above the price of 1500.
        prefs().edit().putInt("stage", 4).putInt("money", 1501).commit();
        Game.start();
        Game.frames(10);
        assertEquals("[1, 1, 0, 0, 0, 0]", Arrays.toString(GameState.soundManager.planeLevels)); // model 1 by stage 4, from the start
        Game.tap(356, 70); // pilot model 2: 1500
        Game.tap(274, 153); // Unlock
        saved();
        // 1501 - 1500 leaves 1. planeLevels[2] becomes 1 and is saved as plane_3 (the key number
        // is the index + 1), and plane_2 is kept.
        assertEquals(1, GameState.money, 0);
        assertEquals("[1, 1, 1, 0, 0, 0]", Arrays.toString(GameState.soundManager.planeLevels));
        assertEquals(1, prefs().getInt("money", 0));
        assertEquals(1, prefs().getInt("plane_3", 0));
        assertEquals(1, prefs().getInt("plane_2", 0));

        // Money equal to the price of 2000 is not enough, because unlocking needs more than the
        // price. The level stays 0 and the coin shop opens instead.
        GameState.money = 2000;
        Game.tap(498, 70); // model 3: 2000, not above the price
        Game.tap(274, 153);
        assertEquals(2000, GameState.money, 0);
        assertEquals(0, GameState.soundManager.planeLevels[3]);
        // Clears the log so that only this purchase's lines are searched.
        ShadowLog.clear();
        Game.tap(670, 401); // the coin shop opened instead
        assertTrue(log().contains("pay ft_birdman_rally_1 (1000 for 1.0): unpaid"));
    }

    @Test
    public void upgradingAnAddOnTakesItsCostFromTheStageItNeeds() throws Exception {
        // Starts the ski from level 0, whatever the static array holds.
        WeaponPanel.weaponLevels[0] = 0;
        prefs().edit().putInt("money", 100).commit();
        Game.start();
        Game.frames(10);
        tab(5);
        Game.frames(20);
        Game.tap(70, 70); // the ski
        assertTrue(Game.texts().containsAll(Arrays.asList("Ski", "Not Available!", "Next Upgrade",
                "Count Ski's up to 1.", "Cost:100,Available from stage 3.", "Stage not Available!")));
        Game.tap(274, 112); // Upgrade: refused at stage 1
        assertEquals(100, GameState.money, 0);

        // At stage 3, money of 100 equal to the cost of 100 is enough, leaving 0; unlocking a
        // model, by contrast, needs more than its price.
        GameState.stage = 3;
        Game.tap(70, 70);
        Game.tap(274, 112); // money equal to the cost is enough
        saved();
        assertEquals(0, GameState.money, 0);
        assertEquals(1, WeaponPanel.weaponLevels[0]);
        assertEquals(1, plane().getSki().getIndex());
        assertEquals(1, prefs().getInt("ski", 0));
        assertTrue(Game.texts().containsAll(Arrays.asList("Ski Level 1", "Count Ski's up to 2.",
                "Cost:1000,Available from stage 6.", "Stage not Available!"))); // the stage's message wins
    }

    @Test
    public void anAddOnWantsMoneyAndStopsAtFullLevel() throws Exception {
        WeaponPanel.weaponLevels[2] = 0;
        // 999 is one short of the jet's cost of 1000.
        prefs().edit().putInt("stage", 7).putInt("money", 999).commit();
        Game.start();
        Game.frames(10);
        tab(5);
        Game.frames(20);
        Game.tap(300, 70); // the jet ("catapult"): 1000 at stage 7
        assertTrue(Game.texts().contains("Lack of Money!"));
        Game.tap(274, 112);
        assertEquals(999, GameState.money, 0);

        // 1500 - 1000 leaves 500. Level 1 is the jet's last, so a further Upgrade tap charges
        // nothing.
        GameState.money = 1500;
        Game.tap(300, 70);
        Game.tap(274, 112);
        assertEquals(500, GameState.money, 0);
        assertEquals(1, plane().getPilot().getCatapult().getIndex());
        assertTrue(Game.texts().containsAll(Arrays.asList("Catapult Level 1", "Full Level!")));
        Game.tap(274, 112);
        assertEquals(500, GameState.money, 0);
        assertEquals(1, WeaponPanel.weaponLevels[2]);
    }

    @Test
    public void theMusicToggleSwitchesMusicAndSoundAndKeepsTheChoice() throws Exception {
        Game.start();
        assertTrue(music().isPlaying());
        Game.tap(810, 234); // the gear's middle: the music and reset buttons slide out
        Game.frames(3);
        Game.tap(810, 315); // the music button on its way out: not yet
        assertTrue(GameState.musicOn);
        // After ten more frames the button has arrived, and at 327 it switches music and sound off
        // and saves the choice.
        Game.frames(10);
        Game.tap(810, 327);
        saved();
        assertFalse(GameState.musicOn);
        assertFalse(music().isPlaying());
        // The default is true, so false proves the off state was written; the later read uses
        // false as its default for the same reason.
        assertFalse(prefs().getBoolean("isMusicOn", true));
        Game.tap(810, 327);
        saved();
        assertTrue(music().isPlaying());
        assertTrue(prefs().getBoolean("isMusicOn", false));
    }

    @Test
    public void resetRestartsTheProgressButKeepsTheMoney() throws Exception {
        // Progress and add-on levels are seeded both in the saves and in the static weaponLevels.
        prefs().edit().putInt("stage", 9).putInt("money", 5000).putInt("totalBirds", 20).putInt("ski", 2)
                .putInt("pusher", 3).putInt("rocket", 1).putInt("pilot", 4).putInt("plane_5", 1).commit();
        WeaponPanel.weaponLevels = new int[] {2, 3, 0, 0, 1, 1};
        Game.start();
        Game.tap(810, 234);
        Game.frames(10);
        Game.tap(810, 285); // reset
        Game.tap(274, 153); // RESET
        saved();
        assertEquals(1, GameState.stage);
        assertEquals(0, GameState.totalBirds);
        assertEquals(5000, GameState.money, 0);
        // Reset sets the add-on levels to [0, 1, 0, 0, 0, 1] rather than all zeros, keeps only
        // model 0 in planeLevels and brings the wind count back to 1.
        assertEquals("[0, 1, 0, 0, 0, 1]", Arrays.toString(WeaponPanel.weaponLevels));
        assertEquals("[1, 0, 0, 0, 0, 0]", Arrays.toString(GameState.soundManager.planeLevels));
        assertEquals(0, plane().getPilot().getIndex());
        assertEquals(1, GameState.gameController.getHookLayer().getWind().getCount());
        // Each default differs from the expected value where it can (-1 for totalBirds, ski,
        // rocket, pilot and plane_5; 0 for stage and pusher), so a match shows the key was
        // written.
        int[] saved = {prefs().getInt("stage", 0), prefs().getInt("totalBirds", -1), prefs().getInt("money", 0),
                prefs().getInt("ski", -1), prefs().getInt("pusher", 0), prefs().getInt("rocket", -1),
                prefs().getInt("pilot", -1), prefs().getInt("plane_5", -1)};
        assertEquals("[1, 0, 5000, 0, 1, 0, 0, 0]", Arrays.toString(saved));
    }

    @Test
    public void helpPagesTurnWithinTheirThreePages() throws Exception {
        Game.start();
        Game.tap(42, 354); // help
        Game.tap(590, 105); // prev on page 0: nothing
        assertEquals(0, helpPage());
        // Three nexts from page 0 stop at the last page, 2.
        for (int i = 0; i < 3; i++) {
            Game.tap(670, 105); // next
        }
        assertEquals(2, helpPage());
        // Back to page 1, then cancel and reopen: the window keeps page 1.
        Game.tap(590, 105);
        Game.tap(230, 108); // cancel
        Game.tap(42, 354);
        assertEquals(1, helpPage());
    }

    @Test
    @Config(shadows = ShadowFlurryAgent.class, instrumentedPackages = "com.flurry.android")
    public void theCoinShopAsksForPaymentAndAnUnpaidAnswerChangesNothing() {
        prefs().edit().putInt("money", 7).commit();
        Game.start();
        // (42, 234) opens the coin shop. The log and the recorded events are cleared after that
        // tap, so only the row's tap is searched.
        Game.tap(42, 234); // buy
        ShadowLog.clear();
        ShadowFlurryAgent.events.clear();
        Game.tap(670, 126); // the last row
        // The last row records one event and asks for payment; the answer is unpaid, so money
        // stays at 7.
        assertEquals(Arrays.asList("click_buy_6"), ShadowFlurryAgent.events);
        assertTrue(log().contains("pay ft_birdman_rally_6 (30000 for 20.0): unpaid"));
        assertEquals(7, GameState.money, 0);
    }

    @Test
    @Config(shadows = ShadowFlurryAgent.class, instrumentedPackages = "com.flurry.android")
    public void freeCoinsOpensTheOfferWall() {
        Game.start();
        ShadowLog.clear();
        ShadowFlurryAgent.events.clear();
        // Free coins finds no offer wall here, so it only logs and records its event.
        Game.tap(140, 234);
        assertTrue(log().contains("no offer wall here for OFFERWALL_APP_ID: nothing opened"));
        assertEquals(Arrays.asList("click_tapjoy_offerwall"), ShadowFlurryAgent.events);
    }

    @Test
    public void theLeaderboardShowsAndSubmitSendsTheBestScore() {
        Game.start();
        // (42, 294) opens the leaderboard activity and passes the app's package name.
        Game.tap(42, 294);
        Intent intent = shadowOf(GameState.activity).getNextStartedActivity();
        assertEquals(HighScore.class.getName(), intent.getComponent().getClassName());
        assertEquals(GameState.activity.getPackageName(), intent.getStringExtra("package_name"));

        // A high score of 500 beats the 300 flight, so Submit stores 500: the best score, not the
        // last one.
        GameState.highScore = 500;
        Game.tap(675, 424); // Start
        GameState.timer = 300; // a flight of 300 that ended
        // State 9 with the timer at 300 is a finished flight; one frame lets the change take
        // effect before the tap.
        GameState.setState(9);
        Game.frames(1);
        Game.tap(427, 120); // Submit
        assertEquals(500, GameState.activity.getSharedPreferences("gamebox_scores", 0)
                .getInt(GameState.activity.getPackageName(), 0));
    }

    @Test
    public void moreGamesAndTheBannerOpenTheirPages() {
        Game.start();
        Game.tap(20, 450); // the "more" corner
        assertEquals("market://details?id=" + GameState.activity.getPackageName(),
                shadowOf(GameState.activity).getNextStartedActivity().getDataString());
        Game.frames(40); // the banner slides in
        Game.tap(800, 460); // the banner, in at the top right
        assertEquals("market://search?q=games", shadowOf(GameState.activity).getNextStartedActivity().getDataString());
        Game.tap(800, 460); // gone for good once clicked
        assertNull(shadowOf(GameState.activity).getNextStartedActivity());
    }

    private static int helpPage() throws Exception {
        // Reads HelpWindow.currentPage from the helpWindow field that GameContext declares, on
        // GameState.effectManager.
        Field page = com.solbelor.FlyMan.result.HelpWindow.class.getDeclaredField("currentPage");
        page.setAccessible(true);
        Field window = com.solbelor.FlyMan.shop.GameContext.class.getDeclaredField("helpWindow");
        window.setAccessible(true);
        return page.getInt(window.get(GameState.effectManager));
    }

    private static String log() {
        // One message per line, so contains can match any single logged message.
        StringBuilder all = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            all.append(item.msg).append('\n');
        }
        return all.toString();
    }

    private static void tab(int i) {
        Game.tap(TABS[i], 170);
    }
}
