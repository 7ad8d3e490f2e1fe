/*
 * Exercises the offline reader: downloading the offline zip package, importing its items and
 * pictures, and reading them with and without the server. Before each test, 15 picture items with
 * random text are generated so the zip spans several reads, and OfflineRead is shown. The tests
 * check the list through its wrapped adapter, the "duanzi" and "offline_progress" tables, and the
 * files under the external storage offline folder. One test holds the DuanziDbHelper class lock to
 * stop the download thread at its first progress write, cancels it, and then checks that a second
 * download resumes to a byte-identical zip.
 */
package com.duowan.duanzishou;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.duanzishou.activity.DuanziDetail;
import com.duowan.duanzishou.activity.OfflineRead;
import com.duowan.duanzishou.common.SegmentDownloader;
import com.duowan.duanzishou.db.DuanziDbHelper;
import com.duowan.duanzishou.model.Article;

import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Download and import the offline package (also after a cancel half-way), then read it. */
@RunWith(RobolectricTestRunner.class)
public class OfflineReadTest extends AppTestBase {
	/**
	 * The package name is used as the items' tag in the database, the folder name and the zip
	 * name.
	 */
	private static final String PACKAGE = "duanzi_15_15";
	private OfflineRead read;

	@Before
	public void reset() throws Exception {
		// 15 items with text that hardly compresses, so the package is several 4 KB reads long
		StringBuilder items = new StringBuilder();
		// A fixed seed makes the generated text, and so the package, the same on every run.
		Random random = new Random(1);
		for (int id = 1; id <= 15; id++) {
			StringBuilder text = new StringBuilder();
			for (int i = 0; i < 300; i++) {
				text.append((char) (0x4e00 + random.nextInt(20000)));
			}
			items.append(id > 1 ? "," : "").append("{\"art_id\":").append(id).append(",\"sort\":2,\"user_id\":1,\"content\":\"").append(text)
					.append("\",\"imagelist\":[{\"thumb\":\"img/pic1.png\",\"large\":\"img/pic2.png\",\"width\":160,\"height\":120}]}");
		}
		// User 1 has an avatar, so the import must also store a head picture for that user.
		startApi("{\"users\":[{\"user_id\":1,\"avatar\":\"img/head1.png\"}],\"items\":[" + items + "]}");
		// visible() attaches the window so views report being shown and can be laid out.
		read = Robolectric.buildActivity(OfflineRead.class).setup().visible().get();
	}

	private ListView list() {
		return read.findViewById(R.id.listview_offlineduanzi);
	}

	/**
	 * Counts data rows only; the wrapped adapter leaves out the list's header and footer views.
	 */
	private int shown() {
		return ((HeaderViewListAdapter) list().getAdapter()).getWrappedAdapter().getCount();
	}

	private File offline(String name) {
		return new File(Environment.getExternalStorageDirectory(), "DuanZiShou/Offline/" + name);
	}

	/**
	 * Reads the first column of the first row, so the query must return exactly one row; an empty
	 * result would fail on getInt.
	 */
	private int queryInt(String sql) {
		Cursor c = DuanziDbHelper.getDatabase().rawQuery(sql, null);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}

	@Test
	public void downloadsAndImportsThePackageOnce() throws Exception {
		read.findViewById(R.id.body_dl_btn).performClick();
		// Ten rows is the first page of the 15 imported items.
		waitFor(() -> shown() == 10);
		assertEquals(View.GONE, read.findViewById(R.id.empty_view).getVisibility());
		assertEquals(View.GONE, read.findViewById(R.id.dl_progress_view).getVisibility());
		assertEquals(15, queryInt("SELECT count(*) FROM duanzi WHERE tag='" + PACKAGE + "'"));
		// An empty progress table shows that a finished download clears its resume record.
		assertEquals(0, queryInt("SELECT count(*) FROM offline_progress"));
		// The large picture is kept under photo/ and the avatar under head/, named by user id.
		assertTrue(offline(PACKAGE + "/photo/pic2.png").isFile() && offline(PACKAGE + "/head/1.jpg").isFile());

		// A second download of the same package is refused with a toast saying the data is already
		// current.
		read.findViewById(R.id.header_dl).performClick();
		waitFor(() -> "已经是最新的离线数据".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void readsImportedItemsWithLocalPicturesAndOpensTheDetail() throws Exception {
		read.findViewById(R.id.body_dl_btn).performClick();
		waitFor(() -> shown() == 10);
		// Position 1 skips the header; item 15 first means the list is newest first.
		Article first = (Article) list().getAdapter().getItem(1);
		assertEquals(15, first.getArticleId());
		// Picture and avatar addresses are rewritten to file URIs that point at the stored copies.
		assertTrue(new File(URI.create(first.getImages().get(0).get("large"))).isFile());
		assertTrue(new File(URI.create(first.getUser().getAvatar())).isFile());

		read.findViewById(R.id.xlistview_footer_click_load).performClick();
		assertEquals(15, shown());
		assertEquals("段子已全部加载", ((TextView) read.findViewById(R.id.xlistview_footer_hint_textview)).getText().toString());

		// Without a measure and layout pass the list has no child views, so getChildAt would
		// return null.
		list().measure(480, 800);
		list().layout(0, 0, 480, 800);
		View row = list().getChildAt(1);
		list().performItemClick(row, 1, 0);
		Intent detail = shadowOf(read).getNextStartedActivity();
		assertEquals(DuanziDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals(15, detail.getIntExtra("did", 0));
		// with no network the detail shows the package's pictures
		api.stop();
		api = null;
		DuanziDetail d = Robolectric.buildActivity(DuanziDetail.class, detail).setup().get();
		d.findViewById(R.id.cover_image).performClick();
		String picture = shadowOf(d).getNextStartedActivity().getStringExtra("img_url");
		assertTrue(picture, picture.startsWith("file://") && picture.contains("/Offline/" + PACKAGE + "/photo/"));
	}

	@Test
	public void unreadablePackageShowsErrorAndHidesProgress() throws Exception {
		// a folder stands where the package's duanzi.json goes
		offline(PACKAGE + "/duanzi.json").mkdirs();
		read.findViewById(R.id.body_dl_btn).performClick();
		waitFor(() -> "下载离线数据出错，请重试！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, read.findViewById(R.id.dl_progress_view).getVisibility());
	}

	@Test
	public void downloadCancelledHalfWayResumesFromItsProgress() throws Exception {
		// the download thread stops at its first progress write, which waits for the database lock held here
		synchronized (DuanziDbHelper.class) {
			read.findViewById(R.id.body_dl_btn).performClick();
			// BLOCKED means the worker has reached the monitor, so the cancel lands mid-download
			// with some bytes already written.
			waitFor(() -> Thread.getAllStackTraces().keySet().stream()
					.anyMatch(t -> t instanceof SegmentDownloader.SegmentWorker && t.getState() == Thread.State.BLOCKED));
			read.findViewById(R.id.dl_progress_cancel_btn).performClick();
		}
		// The lock is released above; the worker must then see the cancel and end before the
		// stored progress is read.
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof SegmentDownloader.SegmentWorker));
		idle(100);
		String text = ((TextView) read.findViewById(R.id.dl_progress_text)).getText().toString();
		int done = queryInt("SELECT compelete_size FROM offline_progress");
		// The progress text must show a percentage from 1 to 99, and the stored size must be above
		// 0, so the download truly stopped part way.
		assertTrue(text, text.matches("正在下载：[1-9]\\d?%") && done > 0);
		assertEquals(0, shown());

		read.findViewById(R.id.body_dl_btn).performClick();
		waitFor(() -> shown() == 10);
		byte[] zip;
		try (InputStream in = new URL("http://api.example/files/offline/" + PACKAGE + ".zip").openStream()) {
			zip = in.readAllBytes();
		}
		// The final zip is longer than the saved progress and equal to the server's bytes, so the
		// resumed download appended the rest correctly.
		assertTrue(zip.length > done);
		assertArrayEquals(zip, Files.readAllBytes(offline(PACKAGE + ".zip").toPath()));
	}
}
