/*
 * Runs the push flow end to end under Robolectric. Setup starts the API and a push server, takes
 * the start intent the app queued on launch, and drives PushService with it until the server holds
 * one device token and the API has bound that same token. Every test then acts on that shared
 * service and server. Teardown destroys the service before stopping the server. Server messages
 * must turn into notifications whose tap intents route through AppStart to the right screen.
 */
package com.duowan.duanzishou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.duowan.duanzishou.activity.AppStart;
import com.duowan.duanzishou.activity.DuanziDetail;
import com.duowan.duanzishou.activity.DuanziDetailWebView;
import com.duowan.duanzishou.activity.Settings;
import com.duowan.pushservice.PushPrefs;
import com.duowan.pushservice.PushService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import standin.PushServer;

/** The push connection, device binding, notifications and their targets. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTestBase {
	private PushServer push;
	private Application app;
	private ServiceController<PushService> service;
	/**
	 * Token the push server recorded for this device; setup waits until the API lists the same
	 * token, so every test begins already bound.
	 */
	private String token;

	@Before
	public void connect() throws Exception {
		app = RuntimeEnvironment.getApplication();
		startApi("{}");
		push = PushServer.start("127.0.0.2", 80);
		// AppContext.onCreate asked the receiver to start the service.
		idle(0);
		// Robolectric only records service starts, so the queued start intent is taken here and
		// given to a built service, which leaves its lifecycle in the test's hands.
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals("com.duowan.pushservice.PushService.start", start.getAction());
		// Start id 1 here; the stop test later sends its intent through this same controller with
		// start id 2.
		service = Robolectric.buildService(PushService.class, start).create().startCommand(0, 1);
		// Connecting does not finish within this call, so the server's device list is polled until
		// exactly one device appears.
		waitFor(() -> push.devices().size() == 1);
		token = push.devices().get(0);
		waitFor(() -> api.devices().contains(token));
	}

	@After
	public void stopPush() throws Exception {
		// Its heartbeat would otherwise reconnect to the next test's server.
		service.destroy();
		push.stop();
	}

	@Test
	public void connectedDeviceIsBound() {
		waitFor(() -> AppContext.isDuowanPushBound(app));
	}

	@Test
	public void messageBecomesANotificationThatOpensTheItem() throws Exception {
		// The content field is itself a JSON string, hence the double escaping; art_id 7 with sort
		// 1 must open DuanziDetail with did 7 and sourceType 2.
		push.send("all", "{\"title\":\"新段子\",\"description\":\"快来看\"}", "{\"content\":\"{\\\"art_id\\\":7,\\\"sort\\\":1}\"}");
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("新段子", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("快来看", n.extras.getString(Notification.EXTRA_TEXT));
		// The saved intent is the one wrapped in the notification's PendingIntent, which is what a
		// tap would deliver to AppStart.
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		// A splash that finishes in onCreate is never started or shown.
		AppStart start = Robolectric.buildActivity(AppStart.class, tap).create().get();
		Intent detail = shadowOf(start).getNextStartedActivity();
		assertEquals(DuanziDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals(7, detail.getIntExtra("did", 0));
		assertEquals(2, detail.getIntExtra("sourceType", 0));
		// a second message keeps the first notification's target
		push.send("all", "{\"title\":\"网页\",\"description\":\"看看\"}", "{\"content\":\"{\\\"art_id\\\":8,\\\"sort\\\":4,\\\"url\\\":\\\"http://api.example/p\\\"}\"}");
		waitFor(() -> shadowOf(nm).getAllNotifications().size() == 2);
		// Both notifications stay posted, and each must keep its own did (7 or 8); if the second
		// message's PendingIntent replaced the first one's extras, both would read 8.
		for (Notification shown : shadowOf(nm).getAllNotifications()) {
			boolean first = "新段子".equals(shown.extras.getString(Notification.EXTRA_TITLE));
			assertEquals(first ? 7 : 8, shadowOf(shown.contentIntent).getSavedIntent().getIntExtra("did", 0));
		}
	}

	@Test
	public void webPushOpensTheWebPage() {
		// A URL argument makes AppStart open the web view; the expected extra shows that
		// from=android is appended with & after the query the URL already has.
		Intent tap = AppStart.createPushIntent(app, 3, 9, null, "http://api.example/page?id=9");
		AppStart start = Robolectric.buildActivity(AppStart.class, tap).create().get();
		Intent web = shadowOf(start).getNextStartedActivity();
		assertEquals(DuanziDetailWebView.class.getName(), web.getComponent().getClassName());
		assertEquals("http://api.example/page?id=9&from=android", web.getStringExtra("webUrl"));
	}

	@Test
	public void pushOffInSettingsStopsTheServiceAndUnbinds() {
		// turned to landscape since it bound: the same device unbinds
		RuntimeEnvironment.setQualifiers("+land");
		Settings settings = Robolectric.buildActivity(Settings.class).setup().visible().get();
		settings.findViewById(R.id.setting_push_btn).performClick();
		// Lets the click's queued work run, so the stop intent is issued before it is read.
		idle(0);
		assertFalse(PushPrefs.isPushEnabled(app));
		Intent stop = shadowOf(app).getNextStartedService();
		assertEquals("com.duowan.pushservice.PushService.stop", stop.getAction());
		service.withIntent(stop).startCommand(0, 2);
		// Unbinding must reach both sides: the API forgets the token and the push server drops the
		// connection.
		waitFor(() -> api.devices().isEmpty() && push.devices().isEmpty());
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}

	@Test
	public void unansweredHeartbeatsDisconnect() {
		// From here on no active network is reported; the connectivity broadcast below is then
		// expected to produce a new start intent.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// The answers to these beats wait on the main thread, so none has counted yet.
		for (int i = 0; i < 3; i++) {
			// Three beats in a row with none answered make the service drop its connection, which
			// the server shows as an empty device list.
			service.get().heartbeat();
		}
		waitFor(() -> push.devices().isEmpty());
		// a network change starts the service again
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle(0);
		assertEquals("com.duowan.pushservice.PushService.start", shadowOf(app).getNextStartedService().getAction());
	}
}
