/*
 * Robolectric tests that point the SDK's ad, config and track servers at a local JallaTixServer
 * and drive the ad path as a host would. Each test begins with a fresh server, an SDK started as
 * pub20, and an ad view carrying publisher pub20 and token t20. The server's config for pub20
 * names the server itself as the search host. Script calls reach the view's registered bridge by
 * reflection. Results are read from the server's track queue, the shadow application's started
 * intents, notifications and cached files. The helpers track, ends and waitFor come from
 * JallaTixAppInfoTest.
 */
package com.jallatix.android;

import static com.jallatix.android.JallaTixAppInfoTest.ends;
import static com.jallatix.android.JallaTixAppInfoTest.track;
import static com.jallatix.android.JallaTixAppInfoTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.jallatix.server.JallaTixServer;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.util.EncodingUtils;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The ad path as a host drives it: request, show, impression, clicks, APK, landing and search pages. */
@RunWith(RobolectricTestRunner.class)
public class JallaTixAdModuleTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private JallaTixServer server;
	private JallaTixAdWebView adView;
	/**
	 * Counts ad-view listener calls; the click test expects one for each clickAd call.
	 */
	private int clicks;

	@Before
	public void start() throws Exception {
		// Port 0 lets the server take any free port; its url() then serves as the base for all
		// three SDK servers.
		server = new JallaTixServer(0);
		JallaTixAppInfo.adServer = server.url();
		JallaTixAppInfo.configServer = server.url();
		JallaTixAppInfo.trackServer = server.url();
		server.configs.put("pub20", new JSONObject().put("baidu", new JSONObject().put("url", server.url().substring(7)).put("baiduid", "pub20")));
		// Init comes after the servers and config are set, so its config fetch and start tracks
		// reach this server.
		JallaTixAppInfo.init(app, "pub20", "");
		adView = new JallaTixAdWebView(Robolectric.buildActivity(Activity.class).setup().get(),
				new IJallaTixAdViewListener() {
					public void onJallaTixAdViewClick(Object source) {
						clicks++;
					}
				});
		adView.setPublisherID("pub20");
		// The token is echoed in the impression track, as theAdsScriptReportsItsImpression checks.
		adView.setToken("t20");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void anAdOfTheAskedSizeAndKeywordIsShownFromItsCachedResources() throws Exception {
		StringBuilder image = new StringBuilder(), temp = new StringBuilder();
		// Asks the helper for the cache paths of this resource URL; only temp, the file for a
		// partial download, is used below.
		JallaTixAdModuleHelper.generateCacheURLFormSourceURL(null, server.url() + "/res/300x250.svg", image, temp);
		java.nio.file.Files.write(new File(temp.toString()).toPath(), "<svg".getBytes()); // resumed, answered whole
		JallaTixAction ad = new JallaTixAction();
		// Size 1 is the 300x250 ad; finish means the request and every resource download
		// succeeded.
		assertEquals("finish", requestAd(ad, 1, "kites"));
		String html = ad.result.getString("BannerHTML");
		// The cached SVG must hold the whole file, with height 250, not just the four bytes
		// written above.
		assertTrue(html.contains("_300x250.svg") && html.contains(">kites<"));
		// No image source or landing link may still point at the server's /res/ folder; all must
		// have been rewritten to cached files.
		assertFalse(html.contains("\"" + server.url() + "/res/") || html.contains("lpg=" + server.url() + "/res/"));
		Matcher cached = Pattern.compile("file://([^\"]+\\.svg)").matcher(html);
		assertTrue(cached.find());
		assertTrue(EncodingUtils.getString(read(cached.group(1)), "UTF-8").contains("height=\"250\""));
		String lpg = ad.result.getStringArrayList("LpgCache").get(0);
		assertTrue(EncodingUtils.getString(read(lpg.substring(7)), "UTF-8").contains("<h1>pub20</h1>"));
	}

	@Test
	public void aFailedAdRequestOrResourceFailsTheAd() throws Exception {
		// Three failures in turn, each ending in error: missing resources, then a chunked answer,
		// then no server at all.
		server.resourcesMissing = true;
		assertEquals("error", requestAd(new JallaTixAction(), 0, ""));
		server.resourcesMissing = false;
		server.chunked = true;
		assertEquals("error", requestAd(new JallaTixAction(), 0, ""));
		// The failed chunked download must leave no partial file in the Temp folder.
		waitFor(() -> new File(JallaTixAppInfo.packageCacheDir, "Temp").list().length == 0);
		server.stop();
		assertEquals("error", requestAd(new JallaTixAction(), 0, ""));
	}

	@Test
	public void theAdsScriptReportsItsImpression() throws Exception {
		// The page passes a URL-encoded JSON array of ad ids, and the M1_03 track reports them
		// along with the view's token and publisher.
		script("impressiontrack", URLEncoder.encode("[{\"adgroupid\":\"g1\",\"adid\":\"a1\"}]"));
		HashMap<String, String> impression = track(server, "M1_03");
		assertEquals("a1", impression.get("adid"));
		assertEquals("g1", impression.get("adgroupid"));
		assertEquals("t20", impression.get("token"));
		assertEquals("pub20", impression.get("pid"));
	}

	@Test
	public void eachClickActionIsTrackedAndDone() throws Exception {
		// action=1 opens the landing page in JallaTixActivity and is tracked as event 2.
		script("clickAd", "action=1&adid=a1&lpg=" + server.url() + "/res/pub20.html");
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals("a1", clickTrack("2").get("adid"));
		// The recorded intent is replayed into a real activity to see which URL it loads.
		JallaTixActivity landing = Robolectric.buildActivity(JallaTixActivity.class, page).setup().get();
		assertEquals(server.url() + "/res/pub20.html", shadowOf(pageOf(landing)).getLastLoadedUrl());

		// action=3 places a call: event 2 is tracked at the click and the tip dialog shows, and
		// only after OK is event 5 tracked and ACTION_CALL started.
		script("clickAd", "action=3&lpg=tel://10086&tip=Call%3F");
		clickTrack("2");
		AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Call?", shadowOf(tip).getMessage());
		tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work the OK click queued on the main looper before the tracks are read.
		shadowOf(Looper.getMainLooper()).idle();
		clickTrack("5");
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals("tel:10086", call.getDataString());
		assertEquals(Intent.ACTION_CALL, call.getAction());

		// action=4 opens the URL in the browser with ACTION_VIEW.
		script("clickAd", "action=4&lpg=" + server.url() + "/s?word=kites");
		clickTrack("2");
		Intent browser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(server.url() + "/s?word=kites", browser.getDataString());
		// Three clickAd calls, three listener calls.
		assertEquals(3, clicks);

		// onWebClickAd with action 3 starts ACTION_DIAL at once, with no confirming step.
		script("onWebClickAd", "action=3&lpg=tel://10086");
		assertEquals(Intent.ACTION_DIAL, shadowOf(app).getNextStartedActivity().getAction());
		// This click must also send two M2_03 tracks; track fails if either is missing.
		track(server, "M2_03");
		track(server, "M2_03");
	}

	@Test
	public void anApkAdDownloadsWithProgressCanBeCancelledAndIsOfferedForInstall() throws Exception {
		// action=2 with a name downloads the APK through JallaTixApkService, which is created here
		// and fed the intents the app starts, with rising start ids.
		script("clickAd", "action=2&name=kite.apk&lpg=" + server.url() + "/apk/kite.apk");
		clickTrack("2");
		JallaTixApkService service = Robolectric.setupService(JallaTixApkService.class);
		Intent download = shadowOf(app).getNextStartedService();
		service.onStartCommand(download, 0, 1);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Waits for a single notification whose progress text has moved past its first value.
		waitFor(() -> shadowOf(notifications).size() == 1 && !text(notifications).startsWith("下载中0%"));
		Notification progress = shadowOf(notifications).getAllNotifications().get(0);
		// Sending the progress notification's content intent back to the service cancels the
		// download. The follow-up intent the service starts is delivered too, after which no
		// install is offered and the notification is gone.
		service.onStartCommand(shadowOf(progress.contentIntent).getSavedIntent(), 0, 2);
		service.onStartCommand(nextStartedService(), 0, 3);
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(0, shadowOf(notifications).size());

		// Restarting the same download runs to the end, and its follow-up intent leads to an
		// install intent for the 40960-byte file.
		service.onStartCommand(download, 0, 4);
		service.onStartCommand(nextStartedService(), 0, 5);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(40960, new File(install.getData().getPath()).length());

		// With chunked answers, the second APK download must end without offering an install.
		server.chunked = true;
		script("clickAd", "action=2&name=kite2.apk&lpg=" + server.url() + "/apk/kite2.apk");
		clickTrack("2");
		service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 6);
		service.onStartCommand(nextStartedService(), 0, 7);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void theSearchPageShowsTheKeywordFromTheConfiguredServerAndIsTracked() throws Exception {
		waitFor(() -> JallaTixConfigureModule.getInstance().getConfigureData("baidu") != null && server.url()
				.equals("http://" + ((JSONObject) JallaTixConfigureModule.getInstance().getConfigureData("baidu")).get("url")));
		// A keyword extra makes the activity a search page whose query has from set to the
		// publisher and word set to the keyword.
		Intent search = new Intent(app, JallaTixActivity.class).putExtra("keyword", "kites");
		WebView page = pageOf(Robolectric.buildActivity(JallaTixActivity.class, search).setup().get());
		assertEquals(server.url() + "/s?from=pub20&word=kites", shadowOf(page).getLastLoadedUrl());
		// Finishing the page load sends the bd_01 track with the keyword and the publisher.
		shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
		HashMap<String, String> track = track(server, "bd_01");
		assertEquals("kites", track.get("kw"));
		assertEquals("pub20", track.get("pid"));
	}

	@Test
	public void aLandingPagesVideoPlaysFullScreenUntilBack() {
		Intent intent = new Intent(app, JallaTixActivity.class).putExtra("type", "ad").putExtra("lpg", server.url());
		JallaTixActivity landing = Robolectric.buildActivity(JallaTixActivity.class, intent).setup().get();
		final boolean[] hidden = { false };
		View video = new View(landing);
		// A playing video hands its view to the chrome client, which attaches it and sets the
		// window to full screen.
		shadowOf(pageOf(landing)).getWebChromeClient().onShowCustomView(video, new WebChromeClient.CustomViewCallback() {
			public void onCustomViewHidden() {
				hidden[0] = true;
			}
		});
		assertTrue(video.isAttachedToWindow());
		assertTrue((landing.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// The first back press only leaves the video: it calls the callback and detaches the view.
		// The second press finishes the activity.
		landing.onBackPressed();
		assertTrue(hidden[0] && !video.isAttachedToWindow() && !landing.isFinishing());
		landing.onBackPressed();
		assertTrue(landing.isFinishing());
	}

	@Test
	public void aLandingPageTakesTheLocationOnlyWhenTheUserAllows() {
		Intent intent = new Intent(app, JallaTixActivity.class).putExtra("type", "ad").putExtra("lpg", server.url());
		WebChromeClient chrome = shadowOf(pageOf(Robolectric.buildActivity(JallaTixActivity.class, intent).setup().get())).getWebChromeClient();
		final Boolean[] allowed = { null };
		// The callback records allow, which stays null until the user answers the dialog.
		chrome.onGeolocationPermissionsShowPrompt(server.url(), (origin, allow, retain) -> allowed[0] = allow);
		assertNull(allowed[0]);
		// Pressing OK and then idling the looper grants the location.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(true, allowed[0]);
	}

	/** Pushes an ad request as a host does; gives "finish" or "error". */
	private static String requestAd(JallaTixAction action, int size, String keyword) throws InterruptedException {
		action.params.putInt("AdSize", size);
		action.params.putInt("NetworkState", 1);
		action.params.putString("PublisherID", "pub20");
		action.params.putString("Keyword", keyword);
		LinkedBlockingQueue<String> ends = ends(action);
		JallaTixAdModule.getInstance().pushJallaTixAction(1005, action);
		// poll gives null after ten seconds if neither callback came.
		return ends.poll(10, TimeUnit.SECONDS);
	}

	/** Calls the ad page's script bridge as the page would: only its @JavascriptInterface methods. */
	private void script(String name, String argument) throws Exception {
		// The page's bridge object is the one registered under the name ad.
		Object agent = shadowOf(adView).getJavascriptInterface("ad");
		Method method = agent.getClass().getMethod(name, String.class);
		assertNotNull(name + " is hidden from the page", method.getAnnotation(JavascriptInterface.class));
		method.invoke(agent, argument);
	}

	private HashMap<String, String> clickTrack(String event) throws InterruptedException {
		// Reads tracks up to the next M2_03 and checks its event code: 2 for a click and 5 for a
		// confirmed call in these tests.
		HashMap<String, String> click = track(server, "M2_03");
		assertEquals(event, click.get("event"));
		return click;
	}

	private Intent nextStartedService() throws Exception {
		final Intent[] next = { null };
		// The array lets the lambda hand back the intent it polled; waitFor gives up after about
		// ten seconds.
		waitFor(() -> (next[0] = shadowOf(app).getNextStartedService()) != null);
		return next[0];
	}

	private static String text(NotificationManager notifications) {
		// Content text of the first notification; String.valueOf turns a null into the text
		// "null".
		return String.valueOf(shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText());
	}

	private static WebView pageOf(Activity activity) {
		// The landing page's WebView is the first child of the content frame.
		return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static byte[] read(String path) throws Exception {
		return java.nio.file.Files.readAllBytes(new File(path).toPath());
	}
}
