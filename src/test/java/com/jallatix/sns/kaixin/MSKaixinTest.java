/*
 * Robolectric tests of the social client. Each test starts a tracking server and an API server
 * that knows app key key1, secret secret1 and two users. It points the SDK and MSKaixinMessage at
 * them, clears the stored token and inits the SDK as pub1. signIn plays the OAuth exchange: login
 * loads the authorize page, the test follows it to its redirect, and shouldOverrideUrlLoading
 * hands the code to the client, which trades it for a token. Later requests go through the net
 * module and are answered as JSON, and each social action is tracked as M6_01 with an action type.
 */
package com.jallatix.sns.kaixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import com.jallatix.android.JallaTixAppInfo;
import com.jallatix.android.JallaTixMessage;
import com.jallatix.android.JallaTixNetModule;
import com.jallatix.server.JallaTixServer;
import com.jallatix.server.KaixinServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The social client's requests through the SDK's net module, against the stand-in API and tracking servers. */
@RunWith(RobolectricTestRunner.class)
public class MSKaixinTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private JallaTixServer tracking;
	private KaixinServer server;

	@Before
	public void startServers() throws Exception {
		tracking = new JallaTixServer(0);
		server = new KaixinServer(0, "key1", "secret1", "Li Lei", "Han Meimei");
		JallaTixAppInfo.configServer = tracking.url();
		JallaTixAppInfo.trackServer = tracking.url();
		MSKaixinMessage.apiServer = server.url();
		// The token is static, so it is cleared here to keep one test's sign-in out of the next.
		MSKaixinLogin.accessToken = null;
		JallaTixAppInfo.init(app, "pub1", "");
	}

	@After
	public void stopServers() {
		tracking.stop();
		server.stop();
	}

	@Test
	public void signInTradesTheCodeOfTheAuthorizePageForAToken() throws Exception {
		// A good code gives status 200 and a stored token, and is tracked as action type 2.
		assertEquals(200, signIn(null).result.getInt("StatusCode"));
		assertNotNull(MSKaixinLogin.accessToken);
		assertTrack("2");
	}

	@Test
	public void aWrongCodeIsRefusedAndNoTokenKept() throws Exception {
		// The server rejects this code: status 400, and the token stays null.
		assertEquals(400, signIn("http://www.example.com/oauth_redirect?code=wrong&state=").result.getInt("StatusCode"));
		assertNull(MSKaixinLogin.accessToken);
	}

	@Test
	public void friendsAreTheAccountsFriends() throws Exception {
		signIn(null);
		// The friends request takes the app key and the token from the sign-in.
		JSONObject friends = send(new MSKaixinFriendsMe("key1", MSKaixinLogin.accessToken));
		assertEquals(2, friends.getInt("total"));
		assertEquals("Han Meimei", friends.getJSONArray("users").getJSONObject(1).getString("name"));
	}

	@Test
	public void albumsShowTheUploadedPhotos() throws Exception {
		signIn(null);
		MSKaixinPhotoUpload upload = new MSKaixinPhotoUpload("key1", MSKaixinLogin.accessToken);
		// One picture goes into album trip; afterwards the album list shows trip with size 1.
		// assertTrack skips the upload's own track and finds type 6.
		upload.addParam("albumid", "trip");
		upload.addParam("pic", picture("a.jpg"));
		send(upload);
		JSONObject album = send(new MSKaixinAlbumShow("key1", MSKaixinLogin.accessToken)).getJSONArray("albums").getJSONObject(0);
		assertEquals("trip", album.getString("albumid"));
		assertEquals(1, album.getInt("size"));
		assertTrack("6");
	}

	@Test
	public void aFanIsAddedToThePage() throws Exception {
		signIn(null);
		MSKaixinPageAddFan fan = new MSKaixinPageAddFan("key1", MSKaixinLogin.accessToken);
		// The answer echoes the page id with a fan count of 1 after this one add, tracked as type
		// 3.
		fan.addParam("pageid", "42");
		JSONObject answer = send(fan);
		assertEquals("42", answer.getString("pageid"));
		assertEquals(1, answer.getInt("fans"));
		assertTrack("3");
	}

	@Test
	public void aPhotoWithAnUpperCaseSuffixIsSentAsItsType() throws Exception {
		signIn(null);
		MSKaixinPhotoUpload upload = new MSKaixinPhotoUpload("key1", MSKaixinLogin.accessToken);
		upload.addParam("title", "wave");
		// The upper-case suffix still maps to image/png; size 11 is the byte length of "photo
		// bytes".
		upload.addParam("pic", picture("sea.PNG"));
		JSONObject photo = send(upload);
		assertEquals("wave", photo.getString("title"));
		assertEquals("image/png", photo.getJSONObject("pic").getString("type"));
		assertEquals(11, photo.getJSONObject("pic").getInt("size"));
		assertTrack("5");
	}

	@Test
	public void recordsArePostedWithAndWithoutAPicture() throws Exception {
		signIn(null);
		MSKaixinRecordsUpload text = new MSKaixinRecordsUpload("key1", MSKaixinLogin.accessToken);
		text.addParam("content", "hello world");
		// A record without a picture comes back with no pic field.
		JSONObject first = send(text);
		assertEquals("hello world", first.getString("content"));
		assertFalse(first.has("pic"));
		MSKaixinRecordsUpload withPicture = new MSKaixinRecordsUpload("key1", MSKaixinLogin.accessToken);
		withPicture.addParam("content", "a long flight");
		// A .jpg on a record goes as application/octet-stream, and this second record gets rid 2.
		withPicture.addParam("pic", picture("flight.jpg"));
		JSONObject second = send(withPicture);
		assertEquals(2, second.getInt("rid"));
		assertEquals("a long flight", second.getString("content"));
		assertEquals("application/octet-stream", second.getJSONObject("pic").getString("type"));
	}

	/** Signs in as the host does; the browser's part (following the page to its redirect) done here unless redirect is given. */
	private JallaTixMessage signIn(String redirect) throws Exception {
		LinkedBlockingQueue<JallaTixMessage> done = new LinkedBlockingQueue<JallaTixMessage>();
		WebView view = new WebView(app);
		MSKaixinLogin login = new MSKaixinLogin("key1", "secret1", done::add);
		login.login(view);
		if (redirect == null) {
			// With redirects off, the Location header holds the redirect URL carrying the code.
			HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(view).getLastLoadedUrl()).openConnection();
			page.setInstanceFollowRedirects(false);
			redirect = page.getHeaderField("Location");
		}
		// true means the client took the URL as its redirect instead of letting the WebView load
		// it.
		assertTrue(login.shouldOverrideUrlLoading(view, redirect));
		// Up to 100 rounds of 100 ms, idling the main looper each round so callbacks posted to it
		// can run.
		for (int i = 0; i < 100 && done.isEmpty(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse("no answer", done.isEmpty());
		return done.poll();
	}

	private static JSONObject send(JallaTixMessage msg) throws Exception {
		LinkedBlockingQueue<JallaTixMessage> done = new LinkedBlockingQueue<JallaTixMessage>();
		msg.callback = done::add;
		// Any status but 200 fails the test; otherwise the body is decoded as UTF-8 JSON.
		JallaTixNetModule.getInstance().pushJallaTixMessage(msg);
		Bundle result = done.poll(10, TimeUnit.SECONDS).result;
		assertEquals(200, result.getInt("StatusCode"));
		return new JSONObject(new String(result.getByteArray("ResponseBody"), "UTF-8"));
	}

	private String picture(String name) throws Exception {
		File file = new File(app.getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(file);
		// Writes the same 11 bytes each time; only the file name, and so its suffix, differs
		// between tests.
		out.write("photo bytes".getBytes("UTF-8"));
		out.close();
		return file.getPath();
	}

	/** The social action track (2008) of this action type reached the tracking server. */
	private void assertTrack(String actiontype) throws InterruptedException {
		while (true) {
			// Drains tracks until an M6_01 of this action type arrives; that track must also carry
			// st 4, the app key and the publisher.
			HashMap<String, String> track = tracking.tracks.poll(10, TimeUnit.SECONDS);
			assertNotNull("no track " + actiontype, track);
			if ("M6_01".equals(track.get("ver")) && actiontype.equals(track.get("at"))) {
				assertEquals("4", track.get("st"));
				assertEquals("key1", track.get("ak"));
				assertEquals("pub1", track.get("pid"));
				return;
			}
		}
	}
}
