/*
 * Start-up runs in two phases. onCreate sets the shared context, starts settings, sound, music and
 * the ad SDK, and loads only the loading-screen textures. It then posts the rest to the GameView's
 * queue, so that work runs after the view is attached. onResume posts music playback to the same
 * queue, so on a first start playback waits behind the loading. Ads go out through the ad module
 * with a size code, 0 for the top banner and 1 for the centred box. The adWanted flag, raised on
 * request and cleared by hideAd, decides whether a late answer is still shown.
 */
package com.solbelor.FlyMan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.jallatix.android.IJallaTixActionCallback;
import com.jallatix.android.IJallaTixMessageCallback;
import com.jallatix.android.JallaTixAction;
import com.jallatix.android.JallaTixAdModule;
import com.jallatix.android.JallaTixAdWebView;
import com.jallatix.android.JallaTixAppInfo;
import com.jallatix.android.JallaTixMessage;
import com.jallatix.android.JallaTixSwitchAnimeFactory;
import com.jallatix.sns.kaixin.MSKaixinLogin;
import com.solbelor.FlyMan.banner.HomeBanner;
import com.solbelor.FlyMan.common.MusicPlayer;
import com.solbelor.FlyMan.common.SettingsSaver;
import com.solbelor.FlyMan.common.SoundManager;
import com.solbelor.FlyMan.common.TextureLoader;
import com.solbelor.FlyMan.hud.GameState;
import com.solbelor.FlyMan.hud.LoadingScreen;
import com.solbelor.gamebox.GameBoxHost;
import com.solbelor.glengine3d.engine.view.GameView;

/**
 * The game's activity: it shows the engine view, and once the view is up loads the textures behind
 * the loading screen, builds the game and starts the music.
 */
public class FlyManActivity extends Activity implements GameBoxHost {
    /**
     * Static, and each onCreate replaces it, so it refers to the view of the most recently created
     * activity.
     */
    public static GameView gLView;
    /**
     * Sent as the publisher ID to the SDK's init, in every ad request's params and to every ad
     * view.
     */
    static final String JALLATIX_PUBLISHER_ID = "JALLATIX_PUBLISHER_ID";
    static final String KAIXIN_APP_KEY = "KAIXIN_APP_KEY";
    static final String KAIXIN_APP_SECRET = "KAIXIN_APP_SECRET";
    /**
     * The ad now added over the game, or null; showAd removes the old one first, so there is never
     * more than one.
     */
    private JallaTixAdWebView adView;
    /** An ad asked for and not hidden since: one that comes back later shows no more. */
    private boolean adWanted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppContextHolder.context = this;
        gLView = new GameView(this);
        setContentView(gLView);

        // Called on the UI thread before the post below, so all of these have already run when the
        // posted loading starts.
        SettingsSaver.setContext(this);
        GameState.setActivity(this);
        SoundManager.init(this);
        MusicPlayer.init(this);
        JallaTixAppInfo.init(this, JALLATIX_PUBLISHER_ID, "");

        // Only the loading screen's textures are loaded now, so it can show while the heavier
        // loading waits for the post.
        TextureLoader.loadLoadingScreen(this, null);
        LoadingScreen.getInstance();
        // The rest loads once the view is attached, the loading screen showing.
        gLView.post(new Runnable() {
            @Override
            public void run() {
                // Textures load before GameState.init builds the game from them.
                TextureLoader.loadTextures(FlyManActivity.this);
                GameState.init(gLView, FlyManActivity.this);
                // The saved stage's unlocks, as every way back into the hangar applies them.
                GameState.effectManager.getPanelManager().updatePanels();
                HomeBanner.init(gLView, FlyManActivity.this);
                // Disposed last, so the loading screen stays up while every step above runs.
                LoadingScreen.dispose();
            }
        });
    }

    /** After the loading posted before it, which reads the saved music choice. */
    @Override
    protected void onResume() {
        super.onResume();
        gLView.post(new Runnable() {
            @Override
            public void run() {
                MusicPlayer.play();
            }
        });
    }

    @Override
    protected void onPause() {
        // Both flags are raised on every pause, not only after a change, and then the save runs
        // asynchronously while the activity goes on pausing.
        MusicPlayer.pause();
        SettingsSaver.saveProgress = true;
        SettingsSaver.savePlanes = true;
        SettingsSaver.saveAsync();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // As the SDK tests show, an Out event is tracked with the seconds elapsed since the
        // session began.
        JallaTixAppInfo.pushSystemEvent("Out");
        super.onDestroy();
    }

    /** A 320x50 ad over the top of the game, in the home banner's stead. */
    public void requestAd() {
        // The home banner is hidden before the request, so it and the top ad never show together.
        HomeBanner.hideBanner();
        requestAd(0);
    }

    /** A 300x250 ad in the middle of the screen; the rest still takes taps. */
    public void showInterstitialAd() {
        requestAd(1);
    }

    private void requestAd(final int size) {
        // Raised before the request goes out, so a hideAd call while the answer is pending clears
        // it and that answer is dropped.
        adWanted = true;
        JallaTixAction action = new JallaTixAction();
        action.params.putInt("AdSize", size);
        // The tests' own requestAd pushes these same four params with the same action code.
        action.params.putInt("NetworkState", 1);
        action.params.putString("PublisherID", JALLATIX_PUBLISHER_ID);
        action.params.putString("Keyword", "");
        action.callback = new IJallaTixActionCallback() {
            @Override
            public void onJallaTixActionFinish(final JallaTixAction ad) {
                // The ad is added and animated on the UI thread, and adWanted is read there too,
                // after any hideAd that ran before it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adWanted) {
                            showAd(ad.result.getString("BannerHTML"), size);
                        }
                    }
                });
            }

            @Override
            public void onJallaTixActionError(JallaTixAction ad) {
            }
        };
        // 1005 is the code the SDK tests also push for an ad request.
        JallaTixAdModule.getInstance().pushJallaTixAction(1005, action);
    }

    private void showAd(String html, int size) {
        // A second answer replaces the first ad rather than stacking on it.
        removeAd();
        adView = new JallaTixAdWebView(this, null);
        adView.setPublisherID(JALLATIX_PUBLISHER_ID);
        adView.loadDataWithBaseURL("file://" + getCacheDir() + "/", html, "text/html", "UTF-8", null);
        // Size 0 sits at the top centre and any other size in the middle; WRAP_CONTENT lets the ad
        // keep its own dimensions.
        addContentView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, size == 0 ? Gravity.TOP | Gravity.CENTER_HORIZONTAL : Gravity.CENTER));
        // The entry animation type is chosen at random, and its in-animation is picked for this
        // size.
        adView.startAnimation(JallaTixSwitchAnimeFactory.getSwitchAnimation(
                JallaTixSwitchAnimeFactory.randomAnimeType()).getSwichInAnime(size));
    }

    /** Back in the hangar, the home banner comes again. */
    public void hideAd() {
        adWanted = false;
        removeAd();
        // While the game scene is visible, the home banner stays hidden.
        if (!GameState.gameScene.isVisible()) {
            HomeBanner.showBanner();
        }
    }

    private void removeAd() {
        if (adView != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
            adView = null;
        }
    }

    public void showOfferWall() {
        com.solbelor.offerwall.gl3d.OfferWall.show(this, "OFFERWALL_APP_ID");
    }

    /** The rewards are the offer wall's. */
    public void showRewards() {
        showOfferWall();
    }

    /** Asks once for a rating; OK opens the store page, as the hangar's rate button does, and keeps the answer, so the stage-5 prompt stops. */
    public void requestRateDialog() {
        new AlertDialog.Builder(this)
                .setMessage("Rate FlyMan?")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        com.solbelor.bannerad.StorePage.open(FlyManActivity.this, getPackageName());
                        // The cancel button has no listener, so cancelling leaves isRated as it
                        // was.
                        GameState.isRated = true;
                        SettingsSaver.saveRated();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Offers sign-in to the social network: its authorize page in a dialog, closed once the token came back. */
    public void requestSignupDialog() {
        // login loads the authorize page into this WebView, which is the dialog's content.
        WebView page = new WebView(this);
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(page);
        new MSKaixinLogin(KAIXIN_APP_KEY, KAIXIN_APP_SECRET, new IJallaTixMessageCallback() {
            @Override
            public void onJallaTixMessageFinish(JallaTixMessage msg) {
                // Dismissed whenever the message finishes, even on a refused code, which the
                // social tests show ends with status 400.
                dialog.dismiss();
            }
        }).login(page);
        dialog.show();
    }
}
