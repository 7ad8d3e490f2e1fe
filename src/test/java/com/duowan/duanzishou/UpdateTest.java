/*
 * Tests the update check two ways: by hand from Settings, and silently after MainActivity opens.
 * Each test seeds the API with an update entry, or replaces it with a server that answers 500. The
 * outcome is then read from the update dialog, a progress dialog, a toast, or the install intent
 * started after the download. The download test also checks the saved file's name, folder and full
 * length.
 */
package com.duowan.duanzishou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.duowan.duanzishou.activity.MainActivity;
import com.duowan.duanzishou.activity.Settings;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The update check from Settings and the silent one after home opens. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends AppTestBase {
	/**
	 * The channel_version argument is compared with the app's own version: 2 is treated as newer
	 * and 1 as the same.
	 */
	private static String seed(int version) {
		return "{\"update\":{\"channel_name\":\"2.0\",\"channel_version\":" + version
				+ ",\"channel_package\":\"apk/app.apk\",\"update_log\":\"修复闪退;更快\"}}";
	}

	private static Dialog updateDialog() {
		// Waits for a dialog that contains update_title, since a progress dialog can also be the
		// latest one.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.update_title) != null);
		return ShadowDialog.getLatestDialog();
	}

	private static Settings checkByHand() {
		Settings settings = Robolectric.buildActivity(Settings.class).setup().visible().get();
		settings.findViewById(R.id.setting_check_update).performClick();
		return settings;
	}

	@Test
	public void newerVersionIsDownloadedAndInstalled() throws Exception {
		startApi(seed(2));
		// The download is written to external storage, which must report as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Settings settings = checkByHand();
		Dialog dialog = updateDialog();
		assertEquals("发现新版本v2.0", ((TextView) dialog.findViewById(R.id.update_title)).getText().toString());
		// Each semicolon in update_log is kept and followed by a line break.
		assertEquals("修复闪退;\n更快", ((TextView) dialog.findViewById(R.id.update_content)).getText().toString());
		dialog.findViewById(R.id.confirm_update).performClick();
		waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
		Intent install = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals("DuanZiShouApp_2.0.apk", apk.getName());
		assertTrue(apk.getParent().endsWith("DuanZiShou/Update"));
		// Matching the seed file's length shows the whole body was saved, not only that the file
		// was created.
		assertEquals(new File("stubs/standin/seed/apk/app.apk").length(), apk.length());
	}

	@Test
	public void missingApkClosesTheProgressWithANotice() throws Exception {
		// The package points to a file the server lacks, so the download fails after the progress
		// dialog opens.
		startApi("{\"update\":{\"channel_name\":\"3.0\",\"channel_version\":2,\"channel_package\":\"http://api.example/files/apk/none.apk\",\"update_log\":\"新\"}}");
		checkByHand();
		updateDialog().findViewById(R.id.confirm_update).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		waitFor(() -> !progress.isShowing());
		assertNotNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sameVersionSaysAlreadyLatest() throws Exception {
		startApi(seed(1));
		checkByHand();
		waitFor(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void serverErrorIsReported() throws Exception {
		// Takes the API's place for this test, answering 500 with no body on every path; it is
		// stopped in finally so port 80 is free for later tests.
		HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		failing.createContext("/", ex -> {
			ex.sendResponseHeaders(500, -1);
			ex.close();
		});
		failing.start();
		try {
			checkByHand();
			waitFor(() -> "无法获取版本更新信息".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			failing.stop(0);
		}
	}

	@Test
	public void homeChecksSilentlyAfterOpening() throws Exception {
		startApi(seed(2));
		Robolectric.buildActivity(MainActivity.class).setup().visible();
		// Idling 3500 ms lets the delayed silent check run; because it is silent, no toast may
		// appear.
		idle(3500);
		assertEquals("发现新版本v2.0", ((TextView) updateDialog().findViewById(R.id.update_title)).getText().toString());
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
