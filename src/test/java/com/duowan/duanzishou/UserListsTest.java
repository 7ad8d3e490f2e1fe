/*
 * Tests profile screens and per-user lists against a seeded API with users 1 and 2. Setup adds one
 * server favourite for user 2 and logs in as user 1, so uid 0 opens the logged-in user's own
 * lists. Screens are read as the visible text of their whole view tree, polled until an expected
 * string appears. Other users see only published posts and server favourites; the logged-in user
 * sees review status and local favourites.
 */
package com.duowan.duanzishou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.duanzishou.activity.DuanziDetail;
import com.duowan.duanzishou.activity.UserArticleList;
import com.duowan.duanzishou.activity.UserCommentListActivity;
import com.duowan.duanzishou.activity.UserFavorite;
import com.duowan.duanzishou.activity.UserInfo;
import com.duowan.duanzishou.db.DuanziDao;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Another user's profile, a user's favourites, posts and comments. */
@RunWith(RobolectricTestRunner.class)
public class UserListsTest extends AppTestBase {
	/**
	 * Items 11 and 12 have status 0 and item 13 has status -1; only item 10 has neither a status
	 * nor a comment other than its own.
	 */
	private static final String SEED = "{\"users\":[{\"user_id\":1,\"nickname\":\"甲\"},{\"user_id\":2,\"nickname\":\"乙\"}],\"items\":["
			+ "{\"art_id\":10,\"user_id\":2,\"content\":\"乙的段子\",\"comments\":[{\"user_id\":2,\"content\":\"乙的评论\"}]},"
			+ "{\"art_id\":11,\"user_id\":2,\"content\":\"乙待审\",\"status\":0},{\"art_id\":12,\"user_id\":1,\"content\":\"甲在审\",\"status\":0},"
			+ "{\"art_id\":13,\"user_id\":1,\"content\":\"甲被拒\",\"status\":-1}]}";

	@Before
	public void setUp() throws Exception {
		startApi(SEED);
		// Calls the API's add-favourite endpoint for uid 2 and item 10 before any screen opens, so
		// user 2 has one server favourite.
		try (InputStream in = new URL("http://api.example/index.php?r=favor/addfavor&uid=2&artid=10").openStream()) {
			in.readAllBytes();
		}
		AppContext.getInstance().saveLogin(1, "甲", "", "sig");
	}

	private static <T extends Activity> T open(Class<T> c, int uid) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), c).putExtra("uid", uid);
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/**
	 * Collects the text of every visible TextView depth first, each followed by '|'; a hidden
	 * view's own text is skipped, but its children are still visited.
	 */
	private static String texts(View v) {
		StringBuilder b = new StringBuilder();
		if (v.getVisibility() == View.VISIBLE && v instanceof TextView) {
			b.append(((TextView) v).getText()).append('|');
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			b.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return b.toString();
	}

	private static String waitShown(Activity a, String text) {
		View root = a.getWindow().getDecorView();
		waitFor(() -> texts(root).contains(text));
		return texts(root);
	}

	@Test
	public void authorsNameOpensTheirProfileWithCountsAndRows() {
		UserArticleList posts = open(UserArticleList.class, 2);
		waitShown(posts, "乙的段子");
		posts.findViewById(R.id.duanzi_item_username).performClick();
		Intent intent = shadowOf(posts).getNextStartedActivity();
		assertEquals("乙", intent.getStringExtra("userName"));
		UserInfo info = Robolectric.buildActivity(UserInfo.class, intent).setup().get();
		TextView favs = info.findViewById(R.id.fav_num);
		// Each count is 1: the one favourite, the one published post (item 11 is still in review),
		// and the one comment.
		waitFor(() -> "1".equals(favs.getText().toString()));
		assertEquals("1", ((TextView) info.findViewById(R.id.myarticle_num)).getText().toString());
		assertEquals("1", ((TextView) info.findViewById(R.id.mycomment_num)).getText().toString());

		Class<?>[] targets = { UserFavorite.class, UserArticleList.class, UserCommentListActivity.class };
		int[] rows = { R.id.fav_wrapper, R.id.article_wrapper, R.id.comment_wrapper };
		for (int i = 0; i < rows.length; i++) {
			info.findViewById(rows[i]).performClick();
			Intent next = shadowOf(info).getNextStartedActivity();
			assertEquals(targets[i].getName(), next.getComponent().getClassName());
			assertEquals(2, next.getIntExtra("uid", 0));
		}
	}

	@Test
	public void favouritesComeFromTheServerForOthersAndFromLocalForMe() {
		assertTrue(waitShown(open(UserFavorite.class, 2), "乙的段子").contains("TA的收藏"));
		// The logged-in user's favourites are read from DuanziDao, not the server; item 12 is
		// listed even though it is still in review.
		DuanziDao.getInstance().addFavorites(1, Arrays.asList(12));
		assertTrue(waitShown(open(UserFavorite.class, 0), "甲在审").contains("我的收藏"));
	}

	@Test
	public void ownPostsShowTheirReviewStatusOthersOnlyPublished() {
		String mine = waitShown(open(UserArticleList.class, 0), "甲被拒");
		// Status 0 shows as 审核中 and status -1 as 未通过，继续加油.
		assertTrue(mine.contains("我的段子") && mine.contains("审核中") && mine.contains("未通过，继续加油"));
		String theirs = waitShown(open(UserArticleList.class, 2), "乙的段子");
		assertTrue(!theirs.contains("乙待审") && theirs.contains("TA的段子"));
	}

	@Test
	public void usersCommentsOpenTheirItem() {
		UserCommentListActivity a = open(UserCommentListActivity.class, 2);
		waitShown(a, "乙的评论");
		ListView list = a.findViewById(R.id.listview_duanzi);
		View row = null;
		// getChildAt covers only attached rows, so the comment row is found among them, and its
		// adapter position is then worked out from the view itself.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains("乙的评论")) {
				row = list.getChildAt(i);
			}
		}
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(DuanziDetail.class.getName(), next.getComponent().getClassName());
		// The comment belongs to item 10, so the detail screen opens with did 10.
		assertEquals(10, next.getIntExtra("did", 0));
	}
}
