/*
 * Exercises MainActivity's home page, an IndexFragment tagged "首页" whose child fragments are five
 * DuanziListFragment tabs, against a server seeded separately by each test. open() builds the
 * activity and waits for the newest tab to fill. tab() finds a tab by its fragment class's simple
 * name, and ids, texts, footer and row read what a tab holds or draws. ItemActionsTest reuses the
 * static helpers tab and row. The tests cover ordering and filtering by sort and by likes, paging
 * until the footer reports everything loaded, refresh and its counting title, the banner, the
 * header buttons, day labels, the network type, gif rows and showing cached items once the server
 * is gone.
 */
package com.duowan.duanzishou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.duanzishou.activity.DuanziDetail;
import com.duowan.duanzishou.activity.MainActivity;
import com.duowan.duanzishou.activity.OfflineRead;
import com.duowan.duanzishou.activity.PostDuanzi;
import com.duowan.duanzishou.common.VideoDownloader;
import com.duowan.duanzishou.fragment.DuanziListFragment;
import com.duowan.duanzishou.fragment.IndexFragment;
import com.duowan.duanzishou.model.Article;
import com.duowan.duanzishou.model2.DownloadEvent;
import com.duowan.duanzishou.widget.DuanziItemLayout;
import com.duowan.duanzishou.widget.TextureVideoView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import de.greenrobot.event.EventBus;

/** The five home tabs, their cache, the header buttons and the banner. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest extends AppTestBase {
	/** Text 1 and 4, picture 2, gif 3; items 1-3 have 5 or more likes (the hot threshold). */
	static final String SEED = "{\"users\":[{\"user_id\":1,\"nickname\":\"甲\"},{\"user_id\":2,\"nickname\":\"乙\"}],"
			+ "\"items\":[{\"art_id\":1,\"sort\":1,\"user_id\":1,\"ding\":9,\"content\":\"文字一\",\"labels\":[\"冷笑话\"]},"
			+ "{\"art_id\":2,\"sort\":2,\"user_id\":2,\"ding\":7,\"content\":\"图片二\",\"imagelist\":[{\"thumb\":\"img/pic1.png\",\"width\":160,\"height\":120}]},"
			+ "{\"art_id\":3,\"sort\":3,\"user_id\":1,\"ding\":5,\"content\":\"动图三\",\"imagelist\":[{\"thumb\":\"gif/middle_cat.gif\",\"large\":\"gif/cat.mp4\",\"width\":64,\"height\":64}]},"
			+ "{\"art_id\":4,\"sort\":1,\"user_id\":2,\"ding\":1,\"content\":\"文字四\"}],"
			+ "\"notices\":[{\"notice_id\":2,\"notice_sort\":2,\"title\":\"看看这条\",\"img_url\":\"img/banner.png\"}]}";

	/**
	 * Kept so tests can drive lifecycle steps such as pause, resume and destroy after open().
	 */
	ActivityController<MainActivity> controller;
	MainActivity main;
	IndexFragment index;

	/** Starts MainActivity on the home tab and waits until the newest feed has loaded. */
	void open() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		// Cached for title(); tab() looks the index fragment up again on every call instead.
		index = (IndexFragment) main.getSupportFragmentManager().findFragmentByTag("首页");
		// tab(0) is null until the child fragments are attached, so the null check comes before
		// the adapter is read.
		waitFor(() -> tab(0) != null && tab(0).getAdapter().getCount() > 0);
	}

	/** The list fragment of a home tab, in MainPagerAdapter's order. */
	DuanziListFragment tab(int position) {
		return tab(main, position);
	}

	static DuanziListFragment tab(MainActivity main, int position) {
		IndexFragment index = (IndexFragment) main.getSupportFragmentManager().findFragmentByTag("首页");
		// Position indexes this array of simple class names; the seeds confirm the order, for
		// example tab(2) holds only sort 1 items, tab(3) only sort 2 and tab(4) only sort 3.
		String[] names = { "SlideHeaderFragment", "HotFeedFragment", "TextFeedFragment", "PictureFeedFragment", "GifFeedFragment" };
		for (Object f : index.getChildFragmentManager().getFragments()) {
			if (f != null && f.getClass().getSimpleName().equals(names[position])) {
				return (DuanziListFragment) f;
			}
		}
		// Null while no child fragment of that class exists; callers wait on it instead of
		// asserting.
		return null;
	}

	/**
	 * Reads the adapter in display order, so for the seed the newest tab gives [4, 3, 2, 1].
	 */
	static List<Integer> ids(DuanziListFragment tab) {
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < tab.getAdapter().getCount(); i++) {
			ids.add(((Article) tab.getAdapter().getItem(i)).getArticleId());
		}
		return ids;
	}

	/** The visible texts under a view. */
	static String texts(View v) {
		// A hidden or gone view adds nothing, and neither do its children, so the result holds
		// only what is on screen.
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		// Depth first: a view's own text comes before its children's, and every text is followed
		// by "|".
		StringBuilder sb = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			sb.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return sb.toString();
	}

	/** The texts of a list's footer (load more / all loaded). */
	static String footer(DuanziListFragment tab) {
		android.widget.ListAdapter a = tab.getListView().getAdapter();
		// The last position of the list view's own adapter is taken as the footer; its view is
		// built fresh from the adapter rather than read from the screen.
		return texts(a.getView(a.getCount() - 1, null, tab.getListView()));
	}

	String title() {
		return ((TextView) index.getView().findViewById(R.id.title)).getText().toString();
	}

	/** The row the list shows for an item. */
	static DuanziItemLayout row(DuanziListFragment tab, int artId) {
		ViewGroup list = tab.getListView();
		// Measuring and laying out at 480 by 4000 pixels makes the list create its child rows;
		// without this the list has no children to search.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		for (int i = 0; i < list.getChildCount(); i++) {
			View v = list.getChildAt(i);
			// A row is matched through the Article held as its view's tag.
			if (v instanceof DuanziItemLayout && ((Article) v.getTag()).getArticleId() == artId) {
				return (DuanziItemLayout) v;
			}
		}
		throw new AssertionError("no row for " + artId);
	}

	/** Drags a list down from its top and lets go. */
	void pull(View list) {
		// After a tap on the nav text and a 100 ms idle, the list gets a down at y 100, moves from
		// y 160 to 700 in steps of 60 with 50 ms idles between them, and an up at 700.
		main.findViewById(R.id.index_nav_text).performClick();
		idle(100);
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		for (int y = 160; y <= 700; y += 60) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
			idle(50);
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, 100, 700, 0));
	}

	/** The feed loads under way. */
	static long loads() {
		// Counts every live thread in the JVM whose class is named LoadDuanziThread; this is how
		// the tests see how many feed loads are running.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getClass().getSimpleName().equals("LoadDuanziThread")).count();
	}

	/**
	 * Builds a seed of user 1 with items from..to inclusive, all of one sort; items(1, 20, 1)
	 * gives 20 text items with ids 1 to 20.
	 */
	static String items(int from, int to, int sort) {
		StringBuilder sb = new StringBuilder();
		for (int i = from; i <= to; i++) {
			sb.append(sb.length() > 0 ? "," : "").append("{\"art_id\":" + i + ",\"sort\":" + sort + ",\"user_id\":1,\"content\":\"第" + i + "条\"}");
		}
		return "{\"users\":[{\"user_id\":1,\"nickname\":\"甲\"}],\"items\":[" + sb + "]}";
	}

	@Test
	public void newestFeedShowsItemsAndBanner() throws Exception {
		startApi(SEED);
		open();
		assertEquals(List.of(4, 3, 2, 1), ids(tab(0)));
		ViewPager banner = main.findViewById(R.id.slide_viewpager);
		assertEquals(1, banner.getAdapter().getCount());
		assertEquals("段子手", title());
		assertTrue(texts(tab(0).getListView()).contains("文字四"));
	}

	@Test
	public void hotFeedListsItemsWithEnoughLikes() throws Exception {
		startApi(SEED);
		open();
		waitFor(() -> tab(1).getAdapter().getCount() > 0);
		List<Integer> hot = ids(tab(1));
		// Sorted first because only membership is checked: the three items with 5 or more likes,
		// not item 4 with 1.
		java.util.Collections.sort(hot);
		assertEquals(List.of(1, 2, 3), hot);
	}

	@Test
	public void categoryTabsFilterBySort() throws Exception {
		startApi(SEED);
		open();
		waitFor(() -> tab(2).getAdapter().getCount() > 0 && tab(3).getAdapter().getCount() > 0 && tab(4).getAdapter().getCount() > 0);
		// The text tab lists both sort 1 items, newer first; items 2 and 3 go to the picture and
		// gif tabs.
		assertEquals(List.of(4, 1), ids(tab(2)));
		assertEquals(List.of(2), ids(tab(3)));
		assertEquals(List.of(3), ids(tab(4)));
	}

	@Test
	public void pullToRefreshAndLoadMoreUntilAllLoaded() throws Exception {
		startApi(items(1, 20, 1));
		open();
		DuanziListFragment text = tab(2);
		// The 20 seeded items arrive 10 at a time: one page gives 10, a second gives 20, and a
		// third request returns nothing.
		waitFor(() -> text.getAdapter().getCount() == 10);
		assertTrue(!footer(text).contains("已全部加载"));
		text.getListView().startLoadMore();
		waitFor(() -> text.getAdapter().getCount() == 20);
		// The 20th entry is item 1, so each page continues towards older items.
		assertEquals(1, (int) ids(text).get(19));
		// the third page is empty
		text.getListView().startLoadMore();
		waitFor(() -> footer(text).contains("已全部加载"));
		assertEquals(20, text.getAdapter().getCount());
		// Item 21 is added on the server, and the test waits until no load thread is left before
		// pulling.
		api.load(items(21, 21, 1), null);
		waitFor(() -> loads() == 0);
		// pulled again while the server still holds the answer: one refresh is asked for
		synchronized (api) {
			pull(text.getListView());
			pull(text.getListView());
			assertEquals(1, loads());
		}
		// Once the block releases the monitor, the refresh finishes with item 21 at the top.
		waitFor(() -> ids(text).get(0) == 21);
	}

	@Test
	public void postedYesterdayShowsYesterdayInThePhonesZone() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		// 12 hours east of UTC, where one of yesterday's 01:00 and 13:00 falls on another UTC day than now
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+12:00"));
		try {
			// Calendar.getInstance uses the default zone set just above, so this is yesterday in
			// GMT+12.
			Calendar day = Calendar.getInstance();
			day.add(Calendar.DATE, -1);
			day.set(Calendar.HOUR_OF_DAY, 1);
			// pub_time is in seconds; the second item is 12 hours later, at 13:00 on the same day.
			long early = day.getTimeInMillis() / 1000;
			startApi("{\"users\":[{\"user_id\":1}],\"items\":[{\"art_id\":1,\"user_id\":1,\"pub_time\":" + early
					+ "},{\"art_id\":2,\"user_id\":1,\"pub_time\":" + (early + 12 * 3600) + "}]}");
			open();
			String shown = texts(tab(0).getListView());
			assertTrue(shown, shown.contains("昨天01:") && shown.contains("昨天13:"));
		} finally {
			// Restored in finally because TimeZone.setDefault changes the whole JVM and would
			// carry into other tests.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void refreshButtonReloadsAndCountsNewItems() throws Exception {
		startApi(SEED);
		open();
		// Before the refresh the text tab holds items 4 and 1.
		waitFor(() -> tab(2).getAdapter().getCount() == 2);
		// One new sort 1 item, 9, is put on the server before refresh is tapped, so the title
		// counts 1 and the text tab becomes [9, 4, 1].
		api.load(items(9, 9, 1), null);
		main.findViewById(R.id.index_nav_text).performClick();
		main.findViewById(R.id.refresh).performClick();
		waitFor(() -> title().equals("已更新1条"));
		assertEquals(List.of(9, 4, 1), ids(tab(2)));
		// The newest tab is asserted to stay at 4 items, so item 9 does not reach it in this
		// refresh.
		assertEquals(4, tab(0).getAdapter().getCount());
		// About 1.1 seconds later the title is back to its default text.
		idle(1100);
		assertEquals("段子手", title());
	}

	@Test
	public void newItemsHintOnResume() throws Exception {
		startApi(SEED);
		open();
		long now = System.currentTimeMillis();
		api.load("{\"items\":[{\"art_id\":9,\"user_id\":1,\"content\":\"新的\",\"pub_time\":" + now / 1000 + "}]}", null);
		// The static last refresh time is set 120000 ms, two minutes, before now, while item 9's
		// publish time is now; after the pause and resume the title is expected to report 1
		// update.
		IndexFragment.lastRefreshTime = now - 120000;
		controller.pause().resume();
		waitFor(() -> title().equals("有1条更新"));
	}

	@Test
	public void bannerTapOpensItsItem() throws Exception {
		startApi(SEED);
		open();
		ViewPager banner = main.findViewById(R.id.slide_viewpager);
		long t = SystemClock.uptimeMillis();
		banner.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// A down and an up at the same point 50 ms apart make a tap; the detail opened gets did 2,
		// matching the seed's notice_id 2.
		banner.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(DuanziDetail.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getIntExtra("did", 0));
		// a refresh that brings a second notice: each page shows the picture of the notice it opens
		api.load("{\"notices\":[{\"notice_id\":7,\"notice_sort\":2,\"img_url\":\"img/ad.png\"}]}", null);
		tab(0).getListView().startRefresh();
		// With one notice the adapter counted 1; with two it is expected to count 4.
		waitFor(() -> banner.getAdapter().getCount() == 4);
		// Page 1 is expected to load the first notice's picture, banner.png, not the new notice's.
		View first = (View) banner.getAdapter().instantiateItem(banner, 1);
		assertTrue(com.nostra13.universalimageloader.core.ImageLoader.getInstance().getLoadingUriForView((android.widget.ImageView) first).contains("banner.png"));
	}

	@Test
	public void postAndOfflineButtons() throws Exception {
		startApi(SEED);
		open();
		main.findViewById(R.id.post_duanzi).performClick();
		assertEquals(PostDuanzi.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.offline).performClick();
		assertEquals(OfflineRead.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void mobileNetworkLeavesPicturesOn() throws Exception {
		startApi(SEED);
		// a mobile network does not turn data saving on by itself
		android.net.NetworkInfo mobile = ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
				android.net.ConnectivityManager.TYPE_MOBILE, 0, true, true);
		shadowOf(mobile).setExtraInfo("3gnet");
		// The active network is set before open() so the activity starts with it already in place.
		shadowOf((android.net.ConnectivityManager) AppContext.getInstance().getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(mobile);
		open();
		waitFor(() -> tab(3).getAdapter().getCount() > 0);
		// Item 2 is the picture item: its cover is shown and view_image stays gone.
		assertEquals(View.VISIBLE, row(tab(3), 2).findViewById(R.id.cover_image).getVisibility());
		assertEquals(View.GONE, row(tab(3), 2).findViewById(R.id.view_image).getVisibility());
	}

	@Test
	public void gifRowHoldsInlineVideoOverItsCover() throws Exception {
		startApi(SEED);
		open();
		waitFor(() -> tab(4).getAdapter().getCount() > 0);
		DuanziItemLayout gif = row(tab(4), 3);
		View cover = gif.findViewById(R.id.cover_image);
		View video = null;
		// Scans the cover's siblings for a TextureVideoView; the last one found is kept, and if
		// none is found video stays null and the height check throws.
		for (int i = 0; i < ((ViewGroup) cover.getParent()).getChildCount(); i++) {
			View v = ((ViewGroup) cover.getParent()).getChildAt(i);
			video = v instanceof TextureVideoView ? v : video;
		}
		assertEquals(cover.getLayoutParams().height, video.getLayoutParams().height);
		assertEquals(View.VISIBLE, gif.findViewById(R.id.gif_tag).getVisibility());
		// a finished download reaches the resumed lists; nothing is queued, so nothing starts
		EventBus.getDefault().post(new DownloadEvent(3, 1, 1, null));
		idle(100);
		assertTrue(VideoDownloader.activeIds.isEmpty());
	}

	@Test
	public void serverDownShowsCachedItems() throws Exception {
		startApi(SEED);
		open();
		waitFor(() -> tab(2).getAdapter().getCount() == 2);
		// The first activity is fully destroyed and the server is stopped and dropped before the
		// second open(), so the second run can only use what the first stored.
		controller.pause().stop().destroy();
		api.stop();
		api = null;
		open();
		waitFor(() -> tab(2).getAdapter().getCount() == 2);
		assertEquals(List.of(4, 3, 2, 1), ids(tab(0)));
		assertEquals(List.of(4, 1), ids(tab(2)));
		String cached = texts(row(tab(0), 1));
		// The cached row still has its content, its author's nickname and its label, not just the
		// item text.
		assertTrue(cached, cached.contains("文字一") && cached.contains("甲") && cached.contains("冷笑话"));
		assertEquals(View.VISIBLE, row(tab(0), 2).findViewById(R.id.cover_image).getVisibility());
	}
}
