/*
 * Runs the app from its start as a single Robolectric test and prints what it shows, without
 * asserting anything. It starts the ApiServer with the seed file and a PushServer, then passes
 * through AppStart twice: the first run leads to Guild, the later run to MainActivity. Between the
 * two it taps the guide's last page. It then runs PushService until a device registers and a
 * broadcast arrives. show prints each screen's visible texts and writes a 480x800 PNG under
 * target, and idle advances the main looper while sleeping so other threads can run.
 */
package com.duowan.duanzishou;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.duanzishou.activity.AppStart;
import com.duowan.duanzishou.activity.Guild;
import com.duowan.duanzishou.activity.MainActivity;
import com.duowan.pushservice.PushService;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import standin.ApiServer;
import standin.PushServer;

/** The app's start: both stand-in servers with the shipped seed, AppStart, the guide, then MainActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	/**
	 * AppLauncher does not extend AppTestBase, so none of the per-test resets or thread draining
	 * apply; both servers are stopped in finally.
	 */
	@Test
	public void start() throws Exception {
		ApiServer api = ApiServer.start("127.0.0.1", 80, new File("stubs/standin/seed/seed.json"));
		PushServer push = PushServer.start("127.0.0.2", 80);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		try {
			// With no isFirstStartApp setting stored yet, this first splash leads to the guide, as
			// AppStartupTest also checks.
			Intent next = splash();
			System.out.println("first run -> " + next.getComponent().getShortClassName());
			Guild guild = Robolectric.buildActivity(Guild.class, next).setup().visible().get();
			show("guide", guild);
			android.support.v4.view.ViewPager pager = guild.findViewById(R.id.vp);
			// Index 3 is the last of the four guide pages; the loop below keeps the last pager
			// child that has a click listener.
			pager.setCurrentItem(3);
			View last = null;
			idle(1);
			for (int i = 0; i < pager.getChildCount(); i++) {
				if (pager.getChildAt(i).hasOnClickListeners()) {
					last = pager.getChildAt(i);
				}
			}
			// If no page child has a click listener, last stays null and this call throws.
			last.performClick();
			next = shadowOf(guild).getNextStartedActivity();
			System.out.println("guide -> " + next.getComponent().getShortClassName());
			// Tapping the last guide page stored isFirstStartApp as no, so this second splash goes
			// to MainActivity.
			next = splash();
			System.out.println("later run -> " + next.getComponent().getShortClassName());
			MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
			idle(5);
			show("main", main);
			// The host records the push service that the app starts; run it, then push a message.
			Intent service = shadowOf(main.getApplication()).getNextStartedService();
			Robolectric.buildService(PushService.class, service).create().startCommand(0, 1);
			// Waits through up to 50 calls of idle(1) for the PushServer to list a registered
			// device before anything is sent.
			for (int i = 0; i < 50 && push.devices().isEmpty(); i++) {
				idle(1);
			}
			// Broadcasts to all devices with a title and description, plus a content payload
			// carrying art_id 1; the printed did extra shows which item id the tap intent carries.
			push.send("all", "{\"title\":\"新段子\",\"description\":\"快来看\"}", "{\"content\":\"{\\\"art_id\\\":1,\\\"sort\\\":1}\"}");
			idle(3);
			NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
			// The content intent of each posted notification is unpacked to print its title, text,
			// target activity and did extra.
			for (Notification n : shadowOf(nm).getAllNotifications()) {
				Intent tap = shadowOf(n.contentIntent).getSavedIntent();
				System.out.println("push notification: " + n.extras.getString(Notification.EXTRA_TITLE) + " / "
						+ n.extras.getString(Notification.EXTRA_TEXT) + " -> " + tap.getComponent().getShortClassName()
						+ " did=" + tap.getIntExtra("did", 0));
			}
		} finally {
			push.stop();
			api.stop();
		}
	}

	private static Intent splash() {
		AppStart start = Robolectric.buildActivity(AppStart.class).setup().visible().get();
		idle(2);
		return shadowOf(start).getNextStartedActivity();
	}

	static void idle(int seconds) {
		// Each second is ten 100 ms looper advances with a 50 ms real sleep after each, so idle(2)
		// moves looper time by 2 s and takes about 1 s of wall time plus the work itself.
		for (int i = 0; i < seconds * 10; i++) {
			shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				// An interrupt ends the wait early instead of propagating.
				return;
			}
		}
	}

	private static void show(String name, Activity activity) throws Exception {
		View decor = activity.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collect(decor, texts);
		System.out.println(name + " shows:" + texts);
		// Measured and laid out at exactly 480x800, so the drawing fills the bitmap whatever size
		// the window reported.
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 800);
		Bitmap bmp = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bmp));
		File png = new File("target/launcher-" + name + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + png);
	}

	private static void collect(View v, StringBuilder texts) {
		// Subtrees that are INVISIBLE or GONE are skipped whole, so only text that is on screen
		// gets printed.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only TextViews with non-empty text are listed, each on its own indented line.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			texts.append("\n  ").append(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), texts);
			}
		}
	}
}
