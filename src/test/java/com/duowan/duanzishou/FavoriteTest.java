/*
 * Drives MoreActivity, the share sheet, against a server seeded with one user and one item, and
 * checks that tapping the favor view toggles the favourite of user 3 on item 9. Each toggle is
 * checked both locally through AppContext.isFavorite and on the server through api.favorites.
 * setUp clears the stored login before every test, so each test sets its own login state. The
 * first test registers itself on the default EventBus to count FavoriteStatus posts. The second
 * checks that a logged-out tap first starts MyActivity for a result, and favourites only once that
 * result comes back.
 */
package com.duowan.duanzishou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.duowan.duanzishou.activity.MoreActivity;
import com.duowan.duanzishou.activity.MyActivity;
import com.duowan.duanzishou.model.Article;
import com.duowan.duanzishou.model2.FavoriteStatus;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import de.greenrobot.event.EventBus;

/** Favourite and unfavourite from the share sheet, and logging in first when logged out. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteTest extends AppTestBase {
	/**
	 * Seed JSON for startApi: user 3 and item 9 by that user, the only ids the assertions use.
	 */
	private static final String SEED = "{\"users\":[{\"user_id\":3,\"nickname\":\"丙\"}],\"items\":[{\"art_id\":9,\"user_id\":3,\"content\":\"收藏我\"}]}";

	private AppContext app;
	/**
	 * Counts FavoriteStatus events received while this instance is registered; JUnit makes a new
	 * instance per test, so it starts at 0 each time.
	 */
	private int emptyEvents;

	@Before
	public void setUp() throws Exception {
		startApi(SEED);
		app = AppContext.getInstance();
		app.clearLogin();
	}

	/**
	 * EventBus finds this by its name onEvent and calls it for each FavoriteStatus posted; only
	 * the number of calls is checked, not the event's contents.
	 */
	public void onEvent(FavoriteStatus event) {
		emptyEvents++;
	}

	/**
	 * Builds a new activity on each call, passing an Article parsed from JSON as the "duanzi"
	 * extra, so the second sheet in a test sees the state the first click left behind.
	 */
	private MoreActivity sheet() throws Exception {
		Article item = Article.parse("{\"art_id\":9,\"content\":\"收藏我\"}");
		return Robolectric.buildActivity(MoreActivity.class,
				new Intent(app, MoreActivity.class).putExtra("duanzi", item)).setup().get();
	}

	@Test
	public void favouriteThenUnfavourite() throws Exception {
		app.saveLogin(3, "丙", "", "sign3");
		// Registered before the click so the post made during it is counted; unregistered in
		// finally so a failing assertion does not leave this instance subscribed for later tests.
		EventBus.getDefault().register(this);
		try {
			MoreActivity more = sheet();
			TextView favor = more.findViewById(R.id.favor);
			favor.performClick();
			assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
			assertTrue(AppContext.isFavorite(3, 9));
			assertTrue(more.isFinishing());
			assertEquals(1, emptyEvents);
			// The local favourite is asserted at once, but the server's list is awaited because
			// its request completes later.
			waitFor(() -> api.favorites(3).equals(Arrays.asList(9)));

			more = sheet();
			favor = more.findViewById(R.id.favor);
			// A new sheet on an item that is already a favourite shows this label before any
			// click.
			assertEquals("取消收藏", favor.getText().toString());
			favor.performClick();
			assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
			assertFalse(AppContext.isFavorite(3, 9));
			waitFor(() -> api.favorites(3).isEmpty());
		} finally {
			EventBus.getDefault().unregister(this);
		}
	}

	@Test
	public void loggedOutLogsInFirstThenFavourites() throws Exception {
		MoreActivity more = sheet();
		more.findViewById(R.id.favor).performClick();
		ShadowActivity.IntentForResult login = shadowOf(more).getNextStartedActivityForResult();
		assertEquals(MyActivity.class.getName(), login.intent.getComponent().getClassName());
		// Request code 99 is the one the result below answers through receiveResult.
		assertEquals(99, login.requestCode);
		assertTrue(api.favorites(3).isEmpty());

		// The login is saved before the result arrives, so when the sheet handles RESULT_OK it
		// finds user 3 logged in.
		app.saveLogin(3, "丙", "", "sign3");
		shadowOf(more).receiveResult(login.intent, Activity.RESULT_OK, null);
		assertTrue(AppContext.isFavorite(3, 9));
		assertTrue(more.isFinishing());
		waitFor(() -> api.favorites(3).equals(Collections.singletonList(9)));
	}
}
