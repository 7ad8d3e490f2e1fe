package com.duowan.duanzishou;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.duowan.duanzishou.common.UiHelper;
import com.duowan.duanzishou.db.DuanziDbHelper;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowEnvironment;

import standin.ApiServer;

/** What the tests share: the API stand-in on api.example with the test's own seed, and waiting for the app's threads. */
public abstract class AppTestBase {
	protected ApiServer api;

	/** Starts the API stand-in with a seed; file names in it are looked up in the shipped seed folder. */
	protected ApiServer startApi(String seedJson) throws Exception {
		api = ApiServer.start("127.0.0.1", 80, null);
		api.load(seedJson, new File("stubs/standin/seed"));
		return api;
	}

	/**
	 * App singletons keep the first test's context (config store, database, toast); each test starts
	 * with its own, and with external storage mounted as on a phone.
	 */
	@Before
	public void resetApp() throws Exception {
		Field instance = ConfigStore.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		DuanziDbHelper.instance = null;
		UiHelper.toast = null;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void stopApi() {
		if (api != null) {
			api.stop();
		}
	}

	/** Runs the main looper while the app's threads work, until the condition holds (10 s at most). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			idle(50);
		}
	}

	/** Lets ms of main-looper time pass (animations, delayed posts) while other threads run. */
	public static void idle(long ms) {
		for (long t = 0; t < ms; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return;
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
