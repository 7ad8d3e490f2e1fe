/*
 * Before each test, builds MainActivity over a five-item seed and waits until the newest tab lists
 * all five. Each test then clicks part of a row, found through HomeFeedTest's tab and row helpers.
 * It checks either the intent that click started, read with next(), or what reached the server
 * through count() and the local DAOs. The seed has a text item with a reply and a label, a
 * picture, a gif with a video, an item with four pictures, and a sort 4 item with a detail page
 * url.
 */
package com.duowan.duanzishou;

import static com.duowan.duanzishou.HomeFeedTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.duanzishou.activity.DuanziDetail;
import com.duowan.duanzishou.activity.DuanziDetailWebView;
import com.duowan.duanzishou.activity.ImageShow;
import com.duowan.duanzishou.activity.MainActivity;
import com.duowan.duanzishou.activity.MoreActivity;
import com.duowan.duanzishou.activity.MyActivity;
import com.duowan.duanzishou.activity.TagDuanziList;
import com.duowan.duanzishou.activity.UserInfo;
import com.duowan.duanzishou.activity.VideoShow;
import com.duowan.duanzishou.db.DuanziDao;
import com.duowan.duanzishou.db.ZanDuanziDao;
import com.duowan.duanzishou.model.Article;
import com.duowan.duanzishou.widget.DuanziItemLayout;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** What a row of a home list does. */
@RunWith(RobolectricTestRunner.class)
public class ItemActionsTest extends AppTestBase {
	/**
	 * Item 4's four pictures serve the grid test and item 5's sort 4 and detail_url the web page
	 * test; items 2 to 5 start with no likes.
	 */
	static final String SEED = "{\"users\":[{\"user_id\":1,\"nickname\":\"甲\"},{\"user_id\":2,\"nickname\":\"乙\"}],"
			+ "\"items\":[{\"art_id\":1,\"sort\":1,\"user_id\":1,\"ding\":9,\"reply\":\"回复一\",\"content\":\"文字一\",\"labels\":[\"冷笑话\"]},"
			+ "{\"art_id\":2,\"sort\":2,\"user_id\":2,\"content\":\"图片二\",\"imagelist\":[{\"thumb\":\"img/pic1.png\",\"width\":160,\"height\":120}]},"
			+ "{\"art_id\":3,\"sort\":3,\"user_id\":1,\"content\":\"动图三\",\"imagelist\":[{\"thumb\":\"gif/middle_cat.gif\",\"large\":\"gif/cat.mp4\",\"width\":64,\"height\":64}]},"
			+ "{\"art_id\":4,\"sort\":2,\"user_id\":2,\"content\":\"四张图\",\"imagelist\":[{\"thumb\":\"img/pic1.png\"},{\"thumb\":\"img/pic2.png\"},{\"thumb\":\"img/head1.png\"},{\"thumb\":\"img/head2.png\"}]},"
			+ "{\"art_id\":5,\"sort\":4,\"user_id\":1,\"reply\":\"专题\",\"content\":\"网页五\",\"detail_url\":\"http://api.example/files/p.html?id=5\"}]}";

	MainActivity main;

	@Before
	public void open() throws Exception {
		startApi(SEED);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// All five items are awaited so row() can find any of them in the newest list.
		waitFor(() -> tab(main, 0) != null && tab(main, 0).getAdapter().getCount() == 5);
	}

	DuanziItemLayout row(int artId) {
		return HomeFeedTest.row(tab(main, 0), artId);
	}

	Intent next() {
		// Null when nothing new was started, which the blank grid cell check relies on.
		return shadowOf(main).getNextStartedActivity();
	}

	/** A count of an item as the server holds it. */
	int count(int artId, String key) {
		try {
			// optInt gives 0 for a missing key, so an item with no "cai" in the seed counts 0
			// until it is disliked.
			return api.item(artId).optInt(key);
		} catch (org.json.JSONException e) {
			throw new AssertionError(e);
		}
	}

	static String target(Intent i) {
		return i.getComponent().getClassName();
	}

	@Test
	public void likeAndDislikeAreSentAndRemembered() throws Exception {
		row(1).findViewById(R.id.duanzi_item_zan_layout).performClick();
		// The like shows at once, taking the seed's 9 to 10, before the server is awaited.
		assertEquals("10", ((TextView) row(1).findViewById(R.id.duanzi_item_zannum)).getText().toString());
		row(2).findViewById(R.id.duanzi_item_cai_layout).performClick();
		waitFor(() -> count(1, "ding") == 10 && count(2, "cai") == 1);
		// The local record holds 1 for a like and -1 for a dislike.
		assertEquals(1, ZanDuanziDao.queryZanDuanzi(1).getStatus());
		assertEquals(-1, ZanDuanziDao.queryZanDuanzi(2).getStatus());
		assertEquals(10, DuanziDao.queryDuanziCounts(1).getDingCount());
		// after a reload the vote is still known, and a second vote is ignored
		tab(main, 0).getListView().startRefresh();
		// Position 4 of the newest list is item 1, as the list runs 5, 4, 3, 2, 1.
		waitFor(() -> ((Article) tab(main, 0).getAdapter().getItem(4)).getZanStatus() == 1);
		row(1).findViewById(R.id.duanzi_item_zan_layout).performClick();
		idle(300);
		// After the second click and a 300 ms idle, the server's count is still 10.
		assertEquals(10, count(1, "ding"));
	}

	@Test
	public void rowAndCommentButtonOpenDetail() throws Exception {
		ListView list = tab(main, 3).getListView();
		waitFor(() -> tab(main, 3).getAdapter().getCount() == 2);
		DuanziItemLayout pic = HomeFeedTest.row(tab(main, 3), 2);
		// Clicking the picture row in the picture tab starts DuanziDetail for a result with
		// request code 200, listType 2 and the keyboard off; the comment button below turns the
		// keyboard on.
		list.performItemClick(pic, list.getPositionForView(pic), 0);
		ShadowActivity.IntentForResult r = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(DuanziDetail.class.getName(), target(r.intent));
		assertEquals(200, r.requestCode);
		assertEquals(2, r.intent.getIntExtra("did", 0));
		assertEquals(2, r.intent.getIntExtra("listType", 0));
		assertFalse(r.intent.getBooleanExtra("showSoftInput", true));
		row(1).findViewById(R.id.duanzi_item_comment_layout).performClick();
		Intent i = next();
		assertEquals(1, i.getIntExtra("did", 0));
		assertTrue(i.getBooleanExtra("showSoftInput", false));
		// sort 4 opens its web page
		ListView newest = tab(main, 0).getListView();
		DuanziItemLayout web = row(5);
		newest.performItemClick(web, newest.getPositionForView(web), 0);
		i = next();
		assertEquals(DuanziDetailWebView.class.getName(), target(i));
		// webUrl is the item's detail_url with "&from=android" added after its existing query.
		assertEquals("http://api.example/files/p.html?id=5&from=android", i.getStringExtra("webUrl"));
	}

	@Test
	public void authorOpensProfileOrMyCentre() throws Exception {
		row(2).findViewById(R.id.duanzi_item_avatar).performClick();
		Intent i = next();
		assertEquals(UserInfo.class.getName(), target(i));
		assertEquals(2, i.getIntExtra("uid", 0));
		assertEquals("乙", i.getStringExtra("userName"));
		// Once logged in as user 2, tapping that user's own name opens MyActivity rather than
		// UserInfo.
		AppContext.getInstance().saveLogin(2, "乙", "", "token");
		row(2).findViewById(R.id.duanzi_item_username).performClick();
		assertEquals(MyActivity.class.getName(), target(next()));
	}

	@Test
	public void tagChipOpensTagList() throws Exception {
		// a reply is the title and the content shows below it; the chips sit at their group's own top
		assertEquals("文字一", ((TextView) row(1).findViewById(R.id.desc)).getText().toString());
		ViewGroup labels = row(1).findViewById(R.id.duanzi_item_labellist);
		assertEquals(0, labels.getChildAt(0).getTop());
		labels.getChildAt(0).performClick();
		Intent i = next();
		assertEquals(TagDuanziList.class.getName(), target(i));
		assertEquals("冷笑话", i.getStringExtra("labelContent"));
	}

	@Test
	public void picturesAndGifsOpenTheirViewers() throws Exception {
		row(2).findViewById(R.id.cover_image).performClick();
		Intent i = next();
		assertEquals(ImageShow.class.getName(), target(i));
		assertEquals("http://api.example/files/img/pic1.png", i.getStringExtra("img_url"));
		// For one picture, img_url and the one entry of img_urls are both the thumb path made into
		// a full url on the server's files path.
		assertEquals(List.of("http://api.example/files/img/pic1.png"), i.getStringArrayListExtra("img_urls"));
		assertEquals(2, i.getIntExtra("duanzi_sort", 0));
		assertEquals(2, ((Article) i.getSerializableExtra("duanzi")).getArticleId());
		row(3).findViewById(R.id.cover_image).performClick();
		i = next();
		assertEquals(VideoShow.class.getName(), target(i));
		assertEquals("http://api.example/files/gif/middle_cat.gif", i.getStringExtra("imgUrl"));
		assertEquals("http://api.example/files/gif/cat.mp4", i.getStringExtra("videoUrl"));
		// four pictures leave the grid's third cell blank: the fourth cell is the third picture
		AdapterView<?> grid = row(4).findViewById(R.id.duanzi_item_image_gridview);
		// Grid position 2 starts nothing, and position 3 opens head1.png, the item's third
		// picture.
		grid.performItemClick(null, 2, 2);
		assertEquals(null, next());
		grid.performItemClick(null, 3, 3);
		assertEquals("http://api.example/files/img/head1.png", next().getStringExtra("img_url"));
		// the blank cell counts as loaded, so the loading overlay goes once the pictures are in
		waitFor(() -> row(4).findViewById(R.id.image_loading_bar).getVisibility() == View.GONE);
	}

	@Test
	public void shareButtonOpensShareSheet() throws Exception {
		row(3).findViewById(R.id.duanzi_item_share_layout).performClick();
		Intent i = next();
		assertEquals(MoreActivity.class.getName(), target(i));
		// The sheet gets the whole Article of item 3 in the "duanzi" extra.
		assertEquals(3, ((Article) i.getSerializableExtra("duanzi")).getArticleId());
	}
}
