/*
 * Base class for the Robolectric tests. resetApp clears app-wide static state before each test and
 * records the live threads. stopApi waits out the app's background work and then stops the server.
 * startApi, waitFor and idle are the helpers tests call in between. waitFor and idle advance the
 * paused main looper in 50 ms steps and sleep briefly, so other threads can deliver their results.
 */
package com.duowan.duanzishou;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.duowan.duanzishou.activity.DuanZiList;
import com.duowan.duanzishou.activity.GifList;
import com.duowan.duanzishou.activity.TuList;
import com.duowan.duanzishou.common.UiHelper;
import com.duowan.duanzishou.db.DuanziDbHelper;
import com.duowan.duanzishou.fragment.IndexFragment;
import com.nineoldandroids.animation.ValueAnimator;
import com.umeng.socialize.controller.UMSocialService;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowEnvironment;

import de.greenrobot.event.EventBus;

import standin.ApiServer;

/** What the tests share: the API stand-in on api.example with the test's own seed, and waiting for the app's threads. */
public abstract class AppTestBase {
	protected ApiServer api;

	/** Starts the API stand-in with a seed; file names in it are looked up in the shipped seed folder. */
	protected ApiServer startApi(String seedJson) throws Exception {
		// The server is started without a seed file and then loaded from the JSON string; api is
		// kept so stopApi can stop it after the test.
		api = ApiServer.start("127.0.0.1", 80, null);
		api.load(seedJson, new File("stubs/standin/seed"));
		return api;
	}

	/** Threads alive before the test; the others that run app code at its end are the test's. */
	private Set<Thread> threadsBefore;

	/**
	 * App singletons keep the first test's context (config store, database, toast); each test starts
	 * with its own, with external storage mounted as on a phone and no sign-in account. The event bus
	 * would still hold earlier tests' activities and fragments, and an animation an earlier test left
	 * running keeps new ones from ever getting a frame (its frame message went with that test's looper).
	 * A list's last refresh would make it ask for new items once a minute of wall time has passed.
	 */
	@Before
	public void resetApp() throws Exception {
		// ConfigStore's instance field is not accessible, so it is cleared through reflection.
		Field instance = ConfigStore.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		DuanziDbHelper.instance = null;
		UiHelper.toast = null;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		UMSocialService.setAccount(null, null, null, null);
		// Clearing EventBus's private default makes getDefault build a new bus; this also undoes a
		// custom default that a test installed.
		Field bus = EventBus.class.getDeclaredField("defaultInstance");
		bus.setAccessible(true);
		bus.set(null, null);
		ValueAnimator.clearAllAnimations();
		IndexFragment.lastRefreshTime = DuanZiList.lastRefreshTime = TuList.lastRefreshTime = GifList.lastRefreshTime = 0;
		// Superclass @Before methods run before a subclass's, so threads started in a subclass
		// setUp, such as the server's, count as new; only new threads running com.duowan. code are
		// interrupted later.
		threadsBefore = Thread.getAllStackTraces().keySet();
	}

	@After
	public void stopApi() throws InterruptedException {
		finishAppThreads();
		if (api != null) {
			api.stop();
		}
	}

	/**
	 * The app's background threads outlive the test that started them and would write the next
	 * test's database or post to its looper; they, and the image loader's loads (a load that ends
	 * cancels another of its url), are let finish (5 s at most) while the test's server still
	 * answers. The test's own threads are interrupted, which cuts a request's retry pause short.
	 */
	private void finishAppThreads() throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			Thread busy = null;
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				// The test's own thread and dead threads are skipped.
				if (t == Thread.currentThread() || !t.isAlive()) {
					continue;
				}
				// New threads in app code are interrupted on every pass, while image-loader tasks
				// are only waited on, whether new or old.
				if (!threadsBefore.contains(t) && runs(t, "com.duowan.")) {
					t.interrupt();
					busy = t;
				} else if (runs(t, "com.nostra13.universalimageloader.core.LoadAndDisplayImageTask")) {
					busy = t;
				}
			}
			// Returns once a pass finds nothing busy; otherwise it joins the last busy thread
			// found for up to 50 ms and scans again, and after 5 s it returns without error.
			if (busy == null) {
				return;
			}
			busy.join(50);
		}
	}

	/** Whether the thread is, or is in, a class whose name starts with the prefix. */
	private static boolean runs(Thread t, String prefix) {
		// Matches on the thread's own class as well as on any frame of its current stack.
		if (t.getClass().getName().startsWith(prefix)) {
			return true;
		}
		for (StackTraceElement e : t.getStackTrace()) {
			if (e.getClassName().startsWith(prefix)) {
				return true;
			}
		}
		return false;
	}

	/** Runs the main looper while the app's threads work, until the condition holds (10 s at most). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		// The condition is checked before any idling, so one that already holds returns at once;
		// after 10 s of wall time the test fails with an AssertionError.
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			idle(50);
		}
	}

	/** Lets ms of main-looper time pass (animations, delayed posts) while other threads run. */
	public static void idle(long ms) {
		// ms is rounded up to 50 ms steps: idle(120) runs three 50 ms advances (150 ms) with 10 ms
		// sleeps, and idle(0) runs none; a final idle() then runs whatever is due.
		for (long t = 0; t < ms; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// An interrupt stops the stepping and also skips the final idle.
				return;
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
