/*
 * The first test taps rows of MainActivity's feed for the web items 8 and 9. The other tests open
 * DuanziDetail for item 7 with an ad key appended to the seed and follow the ad's click. The APK
 * tests that need a response without a length start their own HttpServer on port 8081 and stop it
 * in finally. clearAd runs before each test because the static AppContext fields it resets outlive
 * a test and are read by the asserts.
 */
package com.duowan.duanzishou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.duanzishou.activity.DuanziDetail;
import com.duowan.duanzishou.activity.DuanziDetailWebView;
import com.duowan.duanzishou.activity.MainActivity;
import com.duowan.duanzishou.activity.MoreActivity;
import com.duowan.duanzishou.common.JavaScriptInterface;
import com.duowan.duanzishou.model.Article;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The web detail of a sort 4 item, the ad under the comments and the ad click. */
@RunWith(RobolectricTestRunner.class)
public class WebDetailAdTest extends AppTestBase {

	/**
	 * The fragment has no braces, so a test can append an ad key before closing it. Item 7 has no
	 * comments. Item 8 is sort 4, with a reply and ding 2. Item 9 is sort 5 and has no reply.
	 */
	private static final String ITEMS = "\"users\":[{\"user_id\":1,\"nickname\":\"甲\"}],\"items\":[{\"art_id\":7,\"user_id\":1,\"content\":\"一个段子\"},"
			+ "{\"art_id\":8,\"sort\":4,\"user_id\":1,\"reply\":\"网页段子\",\"content\":\"看网页\",\"ding\":2,\"detail_url\":\"http://api.example/files/p.html?id=8\"},"
			+ "{\"art_id\":9,\"sort\":5,\"user_id\":1,\"content\":\"无标题\",\"detail_url\":\"http://api.example/files/p.html?id=9\"}]";

	@Before
	public void clearAd() {
		AppContext.adInfo = null;
		AppContext.initialized = false;
	}

	@Test
	public void webDetailFromFeedRow() throws Exception {
		startApi("{" + ITEMS + "}");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView feed = main.findViewById(R.id.listview_duanzi);
		// The feed fills after setup returns, so the test polls for more than four rows before
		// searching them.
		waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getCount() > 4);
		DuanziDetailWebView web = openFromFeed(main, feed, 8);
		WebView view = web.findViewById(R.id.webview);
		// The WebView gets the item's detail_url with &from=android appended.
		assertEquals("http://api.example/files/p.html?id=8&from=android", shadowOf(view).getLastLoadedUrl());
		// The header shows the reply field, not the content.
		assertEquals("网页段子", ((TextView) web.findViewById(R.id.header_title)).getText().toString());
		// The page's script sets the counts through the bridge.
		((JavaScriptInterface) shadowOf(view).getJavascriptInterface("android")).setZanCaiNum(5, 1);
		// idle(50) gives the update started by the bridge call time to reach the view before the
		// count is read.
		idle(50);
		TextView zan = web.findViewById(R.id.duanzi_item_zannum);
		assertEquals("5", zan.getText().toString());
		web.findViewById(R.id.duanzi_item_zan_layout).performClick();
		// The server's ding goes from the seed's 2 to 3, while the screen goes from 5 to 6. The
		// screen adds one to the count the page set, not to the server's count.
		waitFor(() -> ding(8) == 3);
		assertEquals("6", zan.getText().toString());
		((com.duowan.duanzishou.widget.Header) web.findViewById(R.id.header)).getRightBar().performClick();
		Intent more = shadowOf(web).getNextStartedActivity();
		assertEquals(MoreActivity.class.getName(), more.getComponent().getClassName());
		assertEquals(8, ((Article) more.getSerializableExtra("duanzi")).getArticleId());
		// without a title line the header takes the page's title
		web = openFromFeed(main, feed, 9);
		view = web.findViewById(R.id.webview);
		// Calling onReceivedTitle by hand acts as the page reporting its title. For item 9, which
		// has no reply, that title goes to the header.
		shadowOf(view).getWebChromeClient().onReceivedTitle(view, "页面标题");
		assertEquals("页面标题", ((TextView) web.findViewById(R.id.header_title)).getText().toString());
	}

	/** Taps an item's row in the feed and opens the web detail that the tap starts. */
	private static DuanziDetailWebView openFromFeed(MainActivity main, ListView feed, int artId) {
		ListAdapter a = feed.getAdapter();
		// Rows that are not an Article are stepped over. The loop has no upper bound, so artId
		// must be in the adapter.
		int pos = 0;
		while (!(a.getItem(pos) instanceof Article) || ((Article) a.getItem(pos)).getArticleId() != artId) {
			pos++;
		}
		// The click uses the row's own view, position and id, as a tap would, and the detail it
		// starts is taken from main.
		feed.performItemClick(a.getView(pos, null, feed), pos, a.getItemId(pos));
		return Robolectric.buildActivity(DuanziDetailWebView.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	private int ding(int artId) {
		// The server-side count is read here, and the checked JSONException becomes an
		// AssertionError so callers need not handle it.
		try {
			return api.item(artId).optInt("ding");
		} catch (org.json.JSONException e) {
			throw new AssertionError(e);
		}
	}

	/** Opens item 7 (no comments) and waits for the ad under the empty comment list. */
	private View adUnderComments(String type) throws Exception {
		return adUnderComments(type, "apk/app.apk");
	}

	private View adUnderComments(String type, String apk) throws Exception {
		// The ad is added with open 1. package is a seed-relative path by default, or a full URL
		// pointing at the chunked server.
		startApi("{" + ITEMS + ",\"ad\":{\"open\":1,\"type\":\"" + type + "\",\"package\":\"" + apk + "\",\"img\":\"img/ad.png\",\"title\":\"示例应用\"}}");
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		DuanziDetail.launch(host, 7);
		DuanziDetail d = Robolectric.buildActivity(DuanziDetail.class, shadowOf(host).getNextStartedActivity()).setup().get();
		// The ad counts as ready only once its view holds a drawable, which means its image has
		// loaded.
		waitFor(() -> d.findViewById(R.id.ad_view) != null && ((android.widget.ImageView) d.findViewById(R.id.ad_view)).getDrawable() != null);
		View ad = d.findViewById(R.id.ad_view);
		assertEquals(View.VISIBLE, ad.getVisibility());
		assertEquals("示例应用", AppContext.adInfo.getTitle());
		return ad;
	}

	@Test
	public void adOf360OpensQihooCentre() throws Exception {
		// The only effect checked is AppContext.initialized turning true; clearAd sets it false
		// before each test.
		adUnderComments("360").performClick();
		assertTrue(AppContext.initialized);
	}

	@Test
	public void closedAdStaysHidden() throws Exception {
		startApi("{" + ITEMS + ",\"ad\":{\"open\":0,\"type\":\"360\",\"img\":\"img/ad.png\"}}");
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		DuanziDetail.launch(host, 7);
		DuanziDetail d = Robolectric.buildActivity(DuanziDetail.class, shadowOf(host).getNextStartedActivity()).setup().get();
		// With open 0 the ad data still arrives. The test waits for adInfo and idles further so
		// the view has every chance to appear, then checks that it stays GONE.
		waitFor(() -> AppContext.adInfo != null);
		idle(100);
		assertEquals(View.GONE, d.findViewById(R.id.ad_view).getVisibility());
	}

	@Test
	public void packageAdDownloadsApkWithNotification() throws Exception {
		View ad = adUnderComments("package");
		ad.performClick();
		assertEquals("开始下载...", ShadowToast.getTextOfLatestToast());
		// The file takes the last segment of the package URL, so apk/app.apk gives app.apk. The
		// path is joined by concatenation, so downloadDir must end with a separator.
		File apk = new File(AppContext.downloadDir + "app.apk");
		waitFor(() -> apk.length() == new File("stubs/standin/seed/apk/app.apk").length());
		NotificationManager nm = (NotificationManager) ad.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(1);
		// The APK mime type on the content intent is what makes tapping the notification hand the
		// file to the package installer.
		Intent install = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertFalse(AppContext.adInfo.isFlagged());
		// Dismissing a running download's notification stops it.
		AppContext.adInfo.setFlagged(true);
		// The flag is set by hand so the delete intent has something to clear. idle(50) lets its
		// handling finish.
		n.deleteIntent.send();
		idle(50);
		assertFalse(AppContext.adInfo.isFlagged());
	}

	/** Serves the APK on api.example:8081 without a length (chunked), whole or cut off after its bytes. */
	private static HttpServer chunkedApkServer() throws Exception {
		byte[] apk = Files.readAllBytes(new File("stubs/standin/seed/apk/app.apk").toPath());
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8081), 0);
		server.createContext("/", ex -> {
			// A response length of 0 makes HttpServer send the body in chunks with no
			// Content-Length, so the size is unknown in advance.
			ex.sendResponseHeaders(200, 0);
			ex.getResponseBody().write(apk);
			ex.getResponseBody().flush();
			// For /cut the handler throws after flushing, so the exchange ends before the closing
			// chunk and the body never completes.
			if (ex.getRequestURI().getPath().startsWith("/cut")) {
				throw new IOException("connection dropped");
			}
			ex.close();
		});
		server.start();
		return server;
	}

	@Test
	public void apkWithoutLengthIsOfferedForInstall() throws Exception {
		HttpServer server = chunkedApkServer();
		try {
			File apk = new File(AppContext.downloadDir + "whole.apk");
			// A leftover whole.apk would satisfy the length wait without any download.
			apk.delete();
			adUnderComments("package", "http://api.example:8081/whole.apk").performClick();
			waitFor(() -> apk.length() == new File("stubs/standin/seed/apk/app.apk").length());
			assertFalse(AppContext.adInfo.isFlagged());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void droppedApkDownloadIsReported() throws Exception {
		HttpServer server = chunkedApkServer();
		try {
			View ad = adUnderComments("package", "http://api.example:8081/cut.apk");
			ad.performClick();
			waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
			NotificationManager nm = (NotificationManager) ad.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
			// After the cut, notification 1 must be gone and no partial cut.apk may remain.
			assertNull(shadowOf(nm).getNotification(1));
			assertFalse(AppContext.adInfo.isFlagged());
			assertFalse(new File(AppContext.downloadDir + "cut.apk").exists());
		} finally {
			server.stop(0);
		}
	}
}
