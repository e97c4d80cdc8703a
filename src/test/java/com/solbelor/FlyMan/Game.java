/*
 * Every test uses this harness to run FlyManActivity under Robolectric. host creates local servers
 * once and points the SDKs' server settings at them, and start waits for the last test's
 * background saves, builds the activity and runs a frame. Time moves only when frames idles the
 * main looper, 16 ms a frame. tap turns design coordinates into a down-up touch on the engine view
 * followed by a frame. await, awaitAd and saved poll with real sleeps for work that other threads
 * do, and the remaining getters reach game objects, some by reflection.
 */
package com.solbelor.FlyMan;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.jallatix.android.JallaTixAdWebView;
import com.jallatix.android.JallaTixAppInfo;
import com.jallatix.server.JallaTixServer;
import com.jallatix.server.KaixinServer;
import com.jallatix.sns.kaixin.MSKaixinMessage;
import com.solbelor.FlyMan.board.PlayerPlane;
import com.solbelor.FlyMan.common.MusicPlayer;
import com.solbelor.FlyMan.common.SettingsSaver;
import com.solbelor.FlyMan.hud.GameState;
import com.solbelor.glengine3d.engine.view.GameView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Drives FlyManActivity as the launcher does: starts it, runs frames, taps the engine view at design coordinates. */
final class Game {
    /**
     * Kept in statics, so every test after the first reuses the same servers.
     */
    static JallaTixServer sdkServer;
    static KaixinServer kaixinServer;

    /** The host's part: the stand-in servers on this machine, the settings pointed at them, media that plays. */
    static void host() throws IOException {
        if (sdkServer == null) {
            sdkServer = new JallaTixServer(0);
            kaixinServer = new KaixinServer(0, FlyManActivity.KAIXIN_APP_KEY, FlyManActivity.KAIXIN_APP_SECRET, "Li Lei");
        }
        // All four SDK server settings share the one server's URL, and they are assigned again on
        // every call.
        JallaTixAppInfo.adServer = JallaTixAppInfo.configServer = JallaTixAppInfo.trackServer
                = JallaTixAppInfo.baiduServer = sdkServer.url();
        MSKaixinMessage.apiServer = kaixinServer.url();
        // Every media source reports a length of one hour (3,600,000 ms) and no preparation delay,
        // so the music can prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
    }

    static ActivityController<FlyManActivity> start() {
        try {
            saved(); // else a save that the last test began can write its values into this one's store
            host();
        } catch (IOException | InterruptedException e) {
            throw new AssertionError(e);
        }
        // setup runs create, start, postCreate, resume and visible; the frame after it lets the
        // engine run once.
        ActivityController<FlyManActivity> controller = Robolectric.buildActivity(FlyManActivity.class).setup();
        frames(1);
        return controller;
    }

    static void frames(int count) {
        // idleFor moves the paused main looper's clock on by 16 ms a frame and runs whatever falls
        // due, so frames(125) is two seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16L * count));
    }

    /** A tap at (x, y) in the 854x480 design space, y up, then one frame. */
    static void tap(float x, float y) {
        GameView view = FlyManActivity.gLView;
        // Scales to the view's pixels and flips y, because the design space has y up and Android
        // has y down. y 30 lands 15/16 of the height from the top.
        float px = x * view.getWidth() / 854f;
        float py = view.getHeight() - y * view.getHeight() / 480f;
        long now = SystemClock.uptimeMillis();
        // A down and an up with the same time and point make a tap, and the frame after lets the
        // engine handle it.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, px, py, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, px, py, 0));
        frames(1);
    }

    /**
     * Waits for the ad that entering a flight asked for to show, with its switch animation (which
     * Robolectric plays out at once, moving the clock a second on), and returns it.
     */
    static JallaTixAdWebView awaitAd() {
        ViewGroup content = (ViewGroup) FlyManActivity.gLView.getParent();
        // The ad is added as the content's second child, after the engine view.
        await(() -> content.getChildCount() > 1);
        return (JallaTixAdWebView) content.getChildAt(1);
    }

    /** Waits, for up to ten seconds, until another thread's work posted to the main looper makes done hold. */
    static void await(BooleanSupplier done) {
        // At most 100 polls of 100 ms. When time runs out it simply returns, and the caller's next
        // assertion decides.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // idle runs what the other thread posted, which is what can make done hold.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits for the saving threads to end. */
    static void saved() throws InterruptedException {
        // Polls every 10 ms, up to 300 times (3 s), while any live thread's class name begins with
        // SettingsSaver's, which also matches its nested classes.
        for (int i = 0; i < 300 && Thread.getAllStackTraces().keySet().stream()
                .anyMatch(t -> t.getClass().getName().startsWith(SettingsSaver.class.getName())); i++) {
            Thread.sleep(10);
        }
    }

    /** The app's preferences, where the game saves. */
    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** The music's player. */
    static MediaPlayer music() throws Exception {
        // A static field, so it is read with a null instance.
        Field player = MusicPlayer.class.getDeclaredField("player");
        player.setAccessible(true);
        return (MediaPlayer) player.get(null);
    }

    /** The plane of the flight scene. */
    static PlayerPlane plane() {
        return GameState.gameController.getBirdLayer().getBird();
    }

    /** The texts of the labels that show. */
    static List<String> texts() {
        return FlyManActivity.gLView.getWorld().getRootLayer().getShownTexts();
    }
}
