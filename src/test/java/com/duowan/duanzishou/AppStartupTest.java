/*
 * Robolectric tests of the app's launch path: AppContext start-up settings, AppStart routing, the
 * Guild guide and MainActivity's tab host. The tests extend AppTestBase, so each starts with reset
 * singletons and uses that class's idle and waitFor to run the main looper; tests that need server
 * data call startApi with an empty seed. Routing depends on the isFirstStartApp setting. When it
 * is absent, the splash leads to Guild; the guide's last page writes it as no, and later starts
 * then go to MainActivity.
 */
package com.duowan.duanzishou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.duowan.duanzishou.activity.AppStart;
import com.duowan.duanzishou.activity.Guild;
import com.duowan.duanzishou.activity.MainActivity;
import com.duowan.duanzishou.fragment.IndexFragment;
import com.duowan.duanzishou.fragment.MyFragment;
import com.duowan.duanzishou.fragment.TagListFragment;
import com.duowan.duanzishou.widget.MyFragmentTabHost;
import com.duowan.pushservice.PushService;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start-up, splash routing, the guide and the main tabs. */
@RunWith(RobolectricTestRunner.class)
public class AppStartupTest extends AppTestBase {

	@Test
	public void applicationStoresPushSettingsStartsPushAndImageLoader() {
		AppContext app = (AppContext) RuntimeEnvironment.getApplication();
		// Pending main-looper work from the application's creation gets 100 ms to run before the
		// stored settings are read.
		idle(100);
		SharedPreferences push = app.getSharedPreferences("DW_PUSH", 0);
		assertEquals("YOUR_PUSH_APP_ID", push.getString("appId", null));
		assertEquals("ws://push.example", push.getString("server", null));
		assertTrue(ImageLoader.getInstance().isInited());
		// The PushService start is read from the shadow's record of started services; the service
		// itself is not run.
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(PushService.class.getName(), service.getComponent().getClassName());
	}

	@Test
	public void splashOpensGuideOnFirstRunAndMainLater() throws Exception {
		startApi("{}");
		AppStart start = Robolectric.buildActivity(AppStart.class).setup().get();
		assertEquals("v1.0", ((TextView) start.findViewById(R.id.wel_version)).getText().toString());
		// The splash starts its next activity only after looper time has passed, and 1500 ms is
		// enough here.
		idle(1500);
		assertEquals(Guild.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		assertTrue(start.isFinishing());

		// Storing isFirstStartApp as no through the first splash's appContext makes the next
		// splash route to MainActivity.
		start.appContext.putSetting("isFirstStartApp", "no");
		start = Robolectric.buildActivity(AppStart.class).setup().get();
		idle(1500);
		assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void guideLastPageOpensMainAndIsNotShownAgain() {
		Guild guild = Robolectric.buildActivity(Guild.class).setup().get();
		ViewPager pager = guild.findViewById(R.id.vp);
		assertEquals(4, pager.getAdapter().getCount());
		// Index 3 is the last of the 4 pages; the loop keeps the last pager child that has a click
		// listener, and that is the view tapped.
		pager.setCurrentItem(3);
		View last = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).hasOnClickListeners()) {
				last = pager.getChildAt(i);
			}
		}
		last.performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(guild).getNextStartedActivity().getComponent().getClassName());
		assertEquals("no", guild.appContext.getSetting("isFirstStartApp"));
		assertTrue(guild.isFinishing());
	}

	/** Drags a list by dy and lets go, then lets the tab bar's animation run out. */
	private static void drag(View list, int dy) {
		// All three events share the down time t; the move and up come 50 and 100 ms later at y
		// 400+dy, so dy -100 is an upward drag that ends at y 300.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400 + dy, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400 + dy, 0));
		idle(600);
	}

	@Test
	public void mainTabsSwitchFragmentsAndBackKeepsTheTask() throws Exception {
		startApi("{}");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		MyFragmentTabHost tabs = main.findViewById(R.id.tabhost);
		idle(200);
		// Fragments are looked up by their tab tag, and the first tab holds the IndexFragment.
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("首页") instanceof IndexFragment);
		// a drag up on the list hides the tab bar, a drag down brings it back, every time
		View list = main.findViewById(R.id.listview_duanzi);
		// Two rounds check that hiding and showing keep working after the first toggle, not just
		// once.
		for (int i = 0; i < 2; i++) {
			drag(list, -100);
			assertEquals(View.GONE, tabs.getVisibility());
			drag(list, 100);
			assertEquals(View.VISIBLE, tabs.getVisibility());
		}
		tabs.setCurrentTab(1);
		idle(200);
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("标签") instanceof TagListFragment);
		tabs.setCurrentTab(2);
		idle(200);
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("我").isVisible());
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("我") instanceof MyFragment);
		// Switching tabs detaches the index fragment rather than removing it, so it can still be
		// found by its tag.
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("首页").isDetached());
		// Back on the main screen must leave the activity running.
		main.onBackPressed();
		assertTrue(!main.isFinishing());
	}
}
