/*
 * Covers the "我" screen, both as the third tab of MainActivity and as MyActivity on its own. The
 * Umeng account hook decides what each platform login returns, and the server then maps it to an
 * existing or a new user. Tests check the saved login settings, the profile counts and rows, the
 * "loginBack" result for callers that start the screen for a login, and cancelled logins. The last
 * two tests cover favourite sync between the local DuanziDao and the server, and recounting when
 * the tab comes back into view.
 */
package com.duowan.duanzishou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.duanzishou.activity.MainActivity;
import com.duowan.duanzishou.activity.MoreActivity;
import com.duowan.duanzishou.activity.MyActivity;
import com.duowan.duanzishou.activity.Settings;
import com.duowan.duanzishou.activity.UserArticleList;
import com.duowan.duanzishou.activity.UserCommentListActivity;
import com.duowan.duanzishou.activity.UserFavorite;
import com.duowan.duanzishou.db.DuanziDao;
import com.duowan.duanzishou.model.Article;
import com.duowan.duanzishou.widget.MyFragmentTabHost;
import com.umeng.socialize.controller.UMSocialService;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The "我" tab, logging in with each platform, favourite sync, log in on demand. */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentLoginTest extends AppTestBase {
	/**
	 * User 5 has an avatar and a Sina binding "sina-5", while user 6 has no binding. User 5 wrote
	 * items 1 and 2, and item 2 carries one comment by user 5. Item 3 belongs to user 6 and has
	 * status 0.
	 */
	private static final String SEED = "{\"users\":[{\"user_id\":5,\"nickname\":\"老王\",\"avatar\":\"img/head1.png\",\"bindings\":[{\"api_type\":1,\"api_uid\":\"sina-5\"}]},"
			+ "{\"user_id\":6,\"nickname\":\"小李\"}],\"items\":[{\"art_id\":1,\"user_id\":5,\"content\":\"一\"},{\"art_id\":2,\"user_id\":5,\"content\":\"二\","
			+ "\"comments\":[{\"user_id\":5,\"content\":\"好\"}]},{\"art_id\":3,\"user_id\":6,\"content\":\"三\",\"status\":0}]}";

	/**
	 * The avatar is served by the test server, so loading it shows that the image fetch finished.
	 */
	private static final String AVATAR = "http://api.example/files/img/head1.png";
	private AppContext app;

	@Before
	public void setUp() throws Exception {
		startApi(SEED);
		app = AppContext.getInstance();
		app.clearLogin();
	}

	/**
	 * Compares visibility only; it does not check that parents or the window are shown.
	 */
	private static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void sinaLoginOnMyTabFindsTheServersUserAndShowsCountsAndRows() {
		UMSocialService.setAccount("sina-5", "token", "新浪老王", AVATAR);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((MyFragmentTabHost) main.findViewById(R.id.tabhost)).setCurrentTab(2);
		idle(100);
		assertTrue(shown(main, R.id.user_nologin));
		assertTrue(shown(main, R.id.login_qq) && shown(main, R.id.login_tcwb));

		ImageView avatar = main.findViewById(R.id.ucenter_avatar);
		Drawable placeholder = avatar.getDrawable();
		main.findViewById(R.id.login_sinawb).performClick();
		// Comparing drawable identity with the placeholder detects the moment the downloaded
		// avatar replaces it.
		waitFor(() -> shown(main, R.id.user_info) && avatar.getDrawable() != placeholder);
		// "sina-5" matches user 5's binding, so the server id is reused, but the stored name is
		// the platform's nickname and not the server's.
		assertEquals("5", app.getSetting("user.uid"));
		assertEquals("新浪老王", app.getSetting("user.name"));
		assertFalse(app.getUserSign().isEmpty());
		assertEquals("新浪老王", ((TextView) main.findViewById(R.id.ucenter_username)).getText().toString());
		TextView articles = main.findViewById(R.id.myarticle_num);
		// The count of 2 covers items 1 and 2 only; item 3 belongs to user 6.
		waitFor(() -> "2".equals(articles.getText().toString()));
		assertEquals("1", ((TextView) main.findViewById(R.id.mycomment_num)).getText().toString());

		Class<?>[] targets = { UserFavorite.class, UserArticleList.class, UserCommentListActivity.class };
		int[] rows = { R.id.fav_wrapper, R.id.article_wrapper, R.id.comment_wrapper };
		// Each row must start its own list screen and pass the logged-in user's id as "uid".
		for (int i = 0; i < rows.length; i++) {
			main.findViewById(rows[i]).performClick();
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(targets[i].getName(), next.getComponent().getClassName());
			assertEquals(5, next.getIntExtra("uid", 0));
		}
		main.findViewById(R.id.header_right_bar).performClick();
		assertEquals(Settings.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void qqAndTencentLoginsMakeOneNewUserEach() {
		// "qq-1" is bound to no seeded user, so the server creates one; with users 5 and 6 seeded,
		// the test expects the next ids, 7 and 8.
		UMSocialService.setAccount("qq-1", "t", "QQ用户", AVATAR);
		MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
		my.findViewById(R.id.login_qq).performClick();
		waitFor(() -> shown(my, R.id.user_info));
		assertEquals("7", app.getSetting("user.uid"));

		app.clearLogin();
		// The same uid string through the Tencent button gives a second new user, so the binding
		// is expected to depend on the platform as well as the uid.
		UMSocialService.setAccount("qq-1", "t", "腾讯用户", AVATAR);
		MyActivity other = Robolectric.buildActivity(MyActivity.class).setup().get();
		other.findViewById(R.id.login_tcwb).performClick();
		waitFor(() -> shown(other, R.id.user_info));
		assertEquals("8", app.getSetting("user.uid"));
	}

	@Test
	public void startForLoginReturnsOkAfterLogin() {
		UMSocialService.setAccount("qq-2", "t", "QQ用户", AVATAR);
		// With "loginBack" set, the screen is expected to finish with RESULT_OK once the login
		// succeeds instead of showing the profile.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyActivity.class).putExtra("loginBack", true);
		MyActivity my = Robolectric.buildActivity(MyActivity.class, intent).setup().get();
		my.findViewById(R.id.login_qq).performClick();
		waitFor(my::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(my).getResultCode());
		assertTrue(app.isLoggedIn());
	}

	@Test
	public void cancelledLoginStaysLoggedOut() {
		// An account with every field null makes the login come back empty, which the screen
		// treats as a cancel.
		UMSocialService.setAccount(null, null, null, null);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyActivity.class).putExtra("loginBack", true);
		MyActivity my = Robolectric.buildActivity(MyActivity.class, intent).setup().get();
		my.findViewById(R.id.login_sinawb).performClick();
		idle(500);
		assertTrue(shown(my, R.id.user_nologin));
		assertFalse(my.isFinishing());
		assertNull(app.getSetting("user.uid"));
	}

	@Test
	public void favouritesSyncBothWays() throws Exception {
		// Favourites 1 and 2 are stored on the server for user 5 before the app logs in.
		try (InputStream in = new URL("http://api.example/index.php?r=favor/addfavor&uid=5&artid=1,2").openStream()) {
			in.readAllBytes();
		}
		app.saveLogin(5, "老王", "", "sig");
		DuanziDao dao = DuanziDao.getInstance();
		// Locally, 2 and 3 are favourited and then 2 is cancelled, so the sync must both add 3 to
		// the server and remove 2 from it.
		dao.addFavorites(5, Arrays.asList(2, 3));
		dao.cancelFavorite(5, 2);
		MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
		// The server ends with [1, 3]: its own 1 is kept, the local 3 is added and the cancelled 2
		// is dropped, which gives the count of 2 below.
		waitFor(() -> api.favorites(5).equals(Arrays.asList(1, 3)));
		TextView favs = my.findViewById(R.id.fav_num);
		waitFor(() -> "2".equals(favs.getText().toString()));
		assertTrue(AppContext.isFavorite(5, 1) && !AppContext.isFavorite(5, 2));
	}

	@Test
	public void favouriteMadeWhileTheTabIsAwayCountsOnReturn() {
		app.saveLogin(5, "老王", "", "sig");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		MyFragmentTabHost tabs = main.findViewById(R.id.tabhost);
		tabs.setCurrentTab(2);
		idle(100);
		TextView favs = main.findViewById(R.id.fav_num);
		// The server holds no favourites for user 5 yet, so the first count is 0.
		waitFor(() -> "0".equals(favs.getText().toString()));
		tabs.setCurrentTab(0);
		idle(100);
		Article item = new Article();
		item.setArticleId(1);
		item.setContent("一");
		Intent more = new Intent(main, MoreActivity.class).putExtra("duanzi", item);
		// The favourite is made through the sheet while tab 0 is showing, so the profile tab is
		// not in view when it happens.
		Robolectric.buildActivity(MoreActivity.class, more).setup().get().findViewById(R.id.favor).performClick();
		tabs.setCurrentTab(2);
		idle(100);
		// No waitFor here: the count must already read 1 after coming back to the tab and idling.
		assertEquals("1", favs.getText().toString());
	}
}
