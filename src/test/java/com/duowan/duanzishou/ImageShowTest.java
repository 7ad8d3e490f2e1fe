/*
 * Opens ImageShow for a two-picture item the way a feed does: UiHelper.openDuanzi is called on a
 * plain Activity, and the intent it started is replayed. The single test pages to the second
 * picture, likes the item, opens the share sheet, saves the second large picture into
 * AppContext.cameraDir, and then closes the viewer with a tap. Each step is checked against the
 * server's copy of the item through api.item. drawnWidth captures, with a Canvas subclass, the
 * size at which a view draws its bitmap.
 */
package com.duowan.duanzishou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.duowan.duanzishou.activity.ImageShow;
import com.duowan.duanzishou.activity.MoreActivity;
import com.duowan.duanzishou.common.UiHelper;
import com.duowan.duanzishou.model.Article;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A picture item opens in ImageShow; paging, like, share, save to DuanZiShou/Camera/ and close. */
@RunWith(RobolectricTestRunner.class)
public class ImageShowTest extends AppTestBase {
	private static final String SEED = "{\"users\":[{\"user_id\":1,\"avatar\":\"img/head1.png\"}],\"items\":[{\"art_id\":2,\"sort\":2,"
			+ "\"user_id\":1,\"ding\":8,\"imagelist\":[{\"thumb\":\"img/pic1.png\",\"large\":\"img/pic2.png\"},{\"thumb\":\"img/banner.png\","
			+ "\"large\":\"img/ad.png\"}]}]}";

	@Before
	public void reset() {
		// Deleting the file first makes saved.length() measure this run's write, not a file left
		// by an earlier run.
		new File(AppContext.cameraDir, "ad.png").delete();
	}

	@Test
	public void showsPagesLikesSharesSavesAndCloses() throws Exception {
		startApi(SEED);
		// Image quality 1 is set before the item is read; the intent's img_url is then asserted to
		// be the first picture's large url.
		AppContext.getInstance().setImageQuality(1);
		Article item = AppContext.getInstance().getDuanziPage(2, 1, false).getArticles().get(0);
		Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
		UiHelper.openDuanzi(feed, item, 0);
		Intent intent = shadowOf(feed).getNextStartedActivity();
		// visible() attaches the window, so the pages are laid out and can draw.
		ImageShow show = Robolectric.buildActivity(ImageShow.class, intent).setup().visible().get();
		assertEquals(api.item(2).getJSONArray("imagelist").getJSONObject(0).getString("large"), intent.getStringExtra("img_url"));

		ViewPager pager = show.findViewById(R.id.view_pager);
		// a drag on the next page before its picture has come: the picture is still drawn at its size
		View next = pager.findViewWithTag(1).findViewById(R.id.zoom_image_view);
		long t = SystemClock.uptimeMillis();
		next.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		next.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 60, 60, 0));
		next.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 60, 60, 0));
		pager.setCurrentItem(1);
		// drawnWidth stays 0 until the picture is drawn, so this waits for its load.
		waitFor(() -> drawnWidth(next) > 0);
		idle(100);
		// The index is shown as position over total, counting from 1.
		assertEquals("2/2", ((TextView) show.findViewById(R.id.current_index)).getText().toString());

		show.findViewById(R.id.duanzi_item_zan_layout).performClick();
		// The seed's ding of 8 shows as 9 at once; the server's count is awaited after.
		assertEquals("9", ((TextView) show.findViewById(R.id.duanzi_item_zannum)).getText().toString());
		waitFor(() -> ding() == 9);

		show.findViewById(R.id.duanzi_item_share_layout).performClick();
		assertEquals(MoreActivity.class.getName(), shadowOf(show).getNextStartedActivity().getComponent().getClassName());

		// Two loads of one url at once: the first to finish cancels the other, so the save waits for the shown page's own.
		String large = api.item(2).getJSONArray("imagelist").getJSONObject(1).getString("large");
		waitFor(() -> !MemoryCacheUtils.findCachedBitmapsForImageUri(large, ImageLoader.getInstance().getMemoryCache()).isEmpty());
		show.findViewById(R.id.save_button).performClick();
		File saved = new File(AppContext.cameraDir, "ad.png");
		// The toast comes only after the file has been written, so waiting on it makes the size
		// check valid.
		waitFor(() -> "保存成功,目录为：SD/DuanZiShou/Camera/".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(saved.length() > 0);

		View page = pager.findViewWithTag(1).findViewById(R.id.zoom_image_view);
		t = SystemClock.uptimeMillis();
		page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// A down and an up 2 pixels and 50 ms apart count as a tap, which finishes the viewer.
		page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 12, 12, 0));
		assertTrue(show.isFinishing());
	}

	/** The width at which a view draws its picture, 0 while it draws none. */
	private static float drawnWidth(View view) {
		RectF drawn = new RectF();
		view.draw(new Canvas() {
			@Override
			public void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
				drawn.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
				matrix.mapRect(drawn);
			}
		});
		return drawn.width();
	}

	private int ding() {
		try {
			return api.item(2).optInt("ding");
		} catch (Exception e) {
			// Any failure reading the item becomes a test failure, so ding() declares no exception
			// and can be called inside the waitFor lambda.
			throw new AssertionError(e);
		}
	}
}
