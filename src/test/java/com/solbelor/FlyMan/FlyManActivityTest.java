/*
 * Checks the activity's screens and its network-backed parts through Game's helpers: the hangar on
 * start, the flight scene after the hangar's Start, the interstitial and banner ads, and the
 * sign-in dialog. Each test starts a fresh activity with Game.start, which points the SDKs at
 * local servers first. The UI is read through GameState's static scenes and the engine's shown
 * labels.
 */
package com.solbelor.FlyMan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.jallatix.sns.kaixin.MSKaixinLogin;
import com.solbelor.FlyMan.hud.GameState;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FlyManActivityTest {
    @Test
    public void startShowsTheHangar() throws Exception {
        // A fresh start gives state 0 with the hangar shown and the flight hidden; the only labels
        // are stage and money.
        Game.start();
        assertEquals(0, GameState.getState());
        assertTrue(GameState.uiScene.isVisible());
        assertFalse(GameState.gameScene.isVisible());
        assertEquals("[Stage 1, Money 0]", Game.texts().toString());
    }

    @Test
    public void hangarStartEntersAFlight() throws Exception {
        Game.start();
        // Entering the flight shows its scene but requests nothing yet (-1); the launch waits for
        // the in-game Start.
        Game.tap(675, 424);
        assertTrue(GameState.gameScene.isVisible());
        assertFalse(GameState.uiScene.isVisible());
        assertEquals(0, GameState.getState());
        assertEquals(-1, GameState.getRequestedState());
        // The HUD: milestone, distance, the stage's target, stage, money; no add-on rows at level 0.
        assertEquals("[100, Distance 0,  of 250, Stage 1, Money 0]", Game.texts().toString());
    }

    @Test
    public void aStrayTapInTheHangarShowsTheInterstitialInTheMiddleAtItsSize() throws Exception {
        Game.start();
        // (427, 300) hits no hangar button, and the stray tap asks for the interstitial, which is
        // centred and only as wide as its content.
        Game.tap(427, 300);
        FrameLayout.LayoutParams ad = (FrameLayout.LayoutParams) Game.awaitAd().getLayoutParams();
        assertEquals(Gravity.CENTER, ad.gravity);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, ad.width);
    }

    @Test
    public void aStageSixFlightOffersSignIn() throws Exception {
        Game.start();
        // With the stage set to 6, entering the flight opens the sign-in dialog, whose first
        // content child is the WebView.
        GameState.stage = 6;
        Game.tap(675, 424);
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView page = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // The browser's part: the authorize page redirects with a code.
        HttpURLConnection authorize = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
        // With redirects off, the Location header (the redirect carrying the code) can be read and
        // handed to the page's client, as the browser would hand it.
        authorize.setInstanceFollowRedirects(false);
        // true means the client handles the redirect itself. Its work finishes on another thread,
        // so await polls until the dialog closes.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, authorize.getHeaderField("Location")));
        Game.await(() -> !dialog.isShowing());
        assertFalse(dialog.isShowing());
        assertNotNull(MSKaixinLogin.accessToken);
    }

    @Test
    public void anAdShowsOverAFlightInTheHomeBannersStead() throws Exception {
        FlyManActivity activity = Game.start().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        Game.tap(675, 424);
        // The ad that entering the flight asks for is loaded as data containing "320".
        assertTrue(shadowOf(Game.awaitAd()).getLastLoadDataWithBaseURL().data.contains("320"));
        // Over a flight the corner tap opens nothing, because no banner is there.
        Game.tap(800, 460);
        assertNull(shadowOf(activity).getNextStartedActivity());
        Game.tap(84, 30); // the in-game Menu
        // The Menu back to the hangar removes the ad, leaving only the engine view in the content.
        assertEquals(1, content.getChildCount());
        // After 40 frames the banner is in, and the same tap opens a VIEW intent.
        Game.frames(40);
        Game.tap(800, 460);
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
