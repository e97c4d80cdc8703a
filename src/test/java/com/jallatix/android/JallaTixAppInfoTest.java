/*
 * Robolectric tests of what the SDK does from init: device and session tracks, raw tracks, failed
 * tracks that are kept and resent, location by configuration, and cache cleanup. Each test points
 * config and track servers at a new local JallaTixServer and inits with its own publisher id. The
 * static helpers are shared with the ad tests. track drains the server's queue until a given ver
 * arrives. ends turns an action's callbacks into a queue, and waitFor polls a condition.
 */
package com.jallatix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.jallatix.server.JallaTixServer;

import java.io.File;
import java.net.URI;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SDK's jobs from its start, against the stand-in configuration and tracking server. */
@RunWith(RobolectricTestRunner.class)
public class JallaTixAppInfoTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private JallaTixServer server;

	@Before
	public void startServer() throws Exception {
		server = new JallaTixServer(0);
		JallaTixAppInfo.configServer = server.url();
		JallaTixAppInfo.trackServer = server.url();
	}

	@After
	public void stopServer() throws Exception {
		// This test's tracks are written before the next test points the SDK at its own folder and server.
		LinkedBlockingQueue<String> idle = new LinkedBlockingQueue<String>();
		// A Handler runs its posts in order, so once this one has run, every job queued before it
		// has finished; poll gives up after ten seconds.
		JallaTixTrackModule.getInstance().handler.post(() -> idle.add("idle"));
		idle.poll(10, TimeUnit.SECONDS);
		server.stop();
	}

	@Test
	public void theStartReportsTheDevice() throws Exception {
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		JallaTixAppInfo.init(app, "pub10", "");
		// M4_02, the start track, reports ANDROID_ID both as aid and as mid, and the build model
		// as md.
		HashMap<String, String> track = track(server, "M4_02");
		assertEquals("a1b2c3", track.get("aid"));
		assertEquals("a1b2c3", track.get("mid"));
		assertEquals(android.os.Build.MODEL, track.get("md"));
	}

	@Test
	public void aSessionRunsFromTheStartToItsOutEvent() throws Exception {
		// activeTime 0 and a fixed clock make the session id the start time in seconds:
		// 1700000000000 ms gives sid 1700000000, and st starts at 0.
		JallaTixAppInfo.activeTime = 0;
		SystemClock.setCurrentTimeMillis(1700000000000L);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("China Mobile");
		JallaTixAppInfo.init(app, "pub9", "");
		HashMap<String, String> in = track(server, "M3_02");
		assertEquals("In", in.get("eid"));
		assertEquals("0", in.get("st"));
		assertEquals("1700000000", in.get("sid"));
		assertEquals("China Mobile", in.get("nsr"));
		// Ninety seconds later (1700000090000 ms), Out reports st 90 with the same sid, pid and
		// operator name.
		SystemClock.setCurrentTimeMillis(1700000090000L);
		JallaTixAppInfo.pushSystemEvent("Out");
		HashMap<String, String> out = track(server, "M3_02");
		assertEquals("Out", out.get("eid"));
		assertEquals("90", out.get("st"));
		assertEquals("1700000000", out.get("sid"));
		assertEquals("pub9", out.get("pid"));
		assertEquals("China Mobile", out.get("nsr"));
	}

	@Test
	public void aStreamTrackIsSentAsItIsAndItsFileDeleted() throws Exception {
		JallaTixAppInfo.init(app, "pub12", "");
		// 2003 sends TrackData exactly as given, and the server decodes kw=a+b to "a b".
		LinkedBlockingQueue<String> ends = push(2003, server.url() + "/trc/sdk/x.gif?ver=raw&kw=a+b");
		assertEquals("finish", ends.poll(10, TimeUnit.SECONDS));
		assertEquals("a b", track(server, "raw").get("kw"));
		// Once sent, the track's file leaves the Track folder.
		waitFor(() -> trackFiles().length == 0);
	}

	@Test
	public void aFailedTrackKeepsItsFileAndIsResentAtTheNextStart() throws Exception {
		JallaTixAppInfo.init(app, "pub13", "");
		// The start's own track is read and its file is gone, so the count below covers only the
		// failed push.
		track(server, "M3_02");
		waitFor(() -> trackFiles().length == 0);
		// The port is kept so a new server can come back at the same address the SDK holds.
		int port = URI.create(server.url()).getPort();
		server.stop();
		assertEquals("error", push(2003, server.url() + "/trc/sdk/x.gif?ver=kept").poll(10, TimeUnit.SECONDS));
		assertEquals(1, trackFiles().length);

		server = new JallaTixServer(port);
		// 2000 with no data resends the kept files: the kept track arrives and the folder empties.
		assertEquals("finish", push(2000, null).poll(10, TimeUnit.SECONDS));
		assertNotNull(track(server, "kept"));
		assertEquals(0, trackFiles().length);
	}

	@Test
	public void theLocationIsTakenWhenTheConfigurationAllowsIt() throws Exception {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLongitude(13.25);
		location.setLatitude(52.5);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		// pub14's config forbids location and pub16's allows it; the simulated fix reads back as
		// "13.25 52.5", longitude first.
		server.configs.put("pub14", new JSONObject("{enablelocation:false}"));
		server.configs.put("pub16", new JSONObject("{enablelocation:true}"));
		JallaTixAppInfo.init(app, "pub14", "");
		// Waits for the config to arrive before asking, so the refusal is tested against it.
		waitFor(() -> Boolean.FALSE.equals(JallaTixConfigureModule.getInstance().getConfigureData("enablelocation")));
		JallaTixGPSModule.getInstance().updateGPSLocation();
		assertNotEquals("13.25 52.5", JallaTixGPSModule.getInstance().getLocation());
		// A second init with pub16 fetches the new config, and the location is then taken.
		JallaTixAppInfo.init(app, "pub16", "");
		waitFor(() -> "13.25 52.5".equals(JallaTixGPSModule.getInstance().getLocation()));
	}

	@Test
	public void theStartCleansCacheFilesOlderThanAWeek() throws Exception {
		// Each file sits in one cleaned folder: Temp, Cache and the external JallaTix/Cache. Eight
		// days back puts them past the one-week limit.
		File[] old = { new File(app.getCacheDir(), "Temp/old.tmp"), new File(app.getCacheDir(), "Cache/old.png"),
				new File(Environment.getExternalStorageDirectory(), "JallaTix/Cache/old.apk") };
		File fresh = new File(app.getCacheDir(), "Cache/fresh.png");
		for (File file : old) {
			file.getParentFile().mkdirs();
			file.createNewFile();
			file.setLastModified(System.currentTimeMillis() - 8 * 86400000L);
		}
		fresh.createNewFile();
		JallaTixAppInfo.init(app, "pub15", "");
		// The fresh file, dated now, survives the cleanup.
		waitFor(() -> !old[0].exists() && !old[1].exists() && !old[2].exists());
		assertTrue(fresh.exists());
	}

	/** Pushes a track with TrackData; the queue gets "finish" or "error". */
	private static LinkedBlockingQueue<String> push(int code, String trackData) {
		JallaTixAction action = new JallaTixAction();
		action.params.putString("TrackData", trackData);
		LinkedBlockingQueue<String> ends = ends(action);
		JallaTixTrackModule.getInstance().pushJallaTixAction(code, action);
		return ends;
	}

	/** The queue gets "finish" or "error" when the action ends. */
	static LinkedBlockingQueue<String> ends(JallaTixAction action) {
		// The callback is set before the caller pushes the action, so the first end already lands
		// in the returned queue.
		final LinkedBlockingQueue<String> ends = new LinkedBlockingQueue<String>();
		action.callback = new IJallaTixActionCallback() {
			public void onJallaTixActionFinish(JallaTixAction action) {
				ends.add("finish");
			}

			public void onJallaTixActionError(JallaTixAction action) {
				ends.add("error");
			}
		};
		return ends;
	}

	static HashMap<String, String> track(JallaTixServer server, String ver) throws InterruptedException {
		while (true) {
			// Tracks of other versions are consumed and dropped, so callers read them in order;
			// ten seconds without any track fails.
			HashMap<String, String> track = server.tracks.poll(10, TimeUnit.SECONDS);
			assertNotNull("no track " + ver, track);
			if (ver.equals(track.get("ver"))) {
				return track;
			}
		}
	}

	private static File[] trackFiles() {
		File[] files = new File(JallaTixAppInfo.packageDataDir, "Track").listFiles();
		// listFiles gives null when the folder does not exist yet, which counts as no files.
		return files == null ? new File[0] : files;
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		// Checks first, then sleeps 100 ms between tries, and fails on the hundredth miss, about
		// ten seconds in.
		for (int i = 0; !condition.call(); i++) {
			assertFalse("timed out", i == 100);
			Thread.sleep(100);
		}
	}
}
