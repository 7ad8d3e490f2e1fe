/*
 * Opens each older list and posting screen from a plain intent and checks what it shows for a
 * given seed. Helpers build seeds of numbered items of one sort (text, picture or GIF), so each
 * test can mix sorts and check that a screen shows only its own. Rows are read through the wrapped
 * adapter, so positions exclude the XListView header. The tests cover refresh with the new-item
 * notice, paging to the end, counts reread on resume, a retry after a network error, and a comment
 * that needs a login and then shares.
 */
package com.duowan.duanzishou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.duowan.duanzishou.activity.CommentPub;
import com.duowan.duanzishou.activity.DuanZiList;
import com.duowan.duanzishou.activity.DuanziDetail;
import com.duowan.duanzishou.activity.GifList;
import com.duowan.duanzishou.activity.MyActivity;
import com.duowan.duanzishou.activity.TagDuanziList;
import com.duowan.duanzishou.activity.TagList;
import com.duowan.duanzishou.activity.TuList;
import com.duowan.duanzishou.db.DuanziDao;
import com.duowan.duanzishou.model.Article;
import com.duowan.duanzishou.widget.XListView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.utils.OauthHelper;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The older screens, each started from its intent: text, picture and GIF lists, the tag list, posting a comment. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest extends AppTestBase {

	/**
	 * XListView wraps its adapter to add header and footer views; unwrapping it gives data
	 * positions that start at 0.
	 */
	private static ListAdapter rows(ListView list) {
		ListAdapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	private static int idAt(ListView list, int position) {
		return ((Article) rows(list).getItem(position)).getArticleId();
	}

	/** n items of one sort (1 text, 2 picture, 3 GIF) with ids from `from` up. */
	private static String items(int from, int n, int sort) {
		StringBuilder s = new StringBuilder();
		for (int i = from; i < from + n; i++) {
			// Every item starts with a comma so lists can be joined by concatenation; seed drops
			// the first one.
			s.append(",{\"art_id\":").append(i).append(",\"user_id\":1,\"sort\":").append(sort).append(",\"content\":\"段子").append(i).append('"');
			// Picture and GIF items get one image; text items get none.
			if (sort > 1) {
				s.append(",\"imagelist\":[{\"thumb\":\"img/pic1.png\",\"middle\":\"img/pic1.png\",\"large\":\"img/pic1.png\",\"width\":160,\"height\":120}]");
			}
			s.append('}');
		}
		return s.toString();
	}

	private static String seed(String items) {
		// substring(1) drops the leading comma, so items must not be empty; an empty string would
		// throw here.
		return "{\"users\":[{\"user_id\":1,\"nickname\":\"甲\"}],\"items\":[" + items.substring(1) + "]}";
	}

	private static <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
	}

	@Test
	public void textListLoadsRefreshesWithNewCountPagesMoreAndRefreshesCountsOnResume() throws Exception {
		startApi(seed(items(1, 12, 1) + items(50, 1, 2)));
		ActivityController<DuanZiList> c = Robolectric.buildActivity(DuanZiList.class,
				new Intent(RuntimeEnvironment.getApplication(), DuanZiList.class)).setup();
		DuanZiList a = c.get();
		XListView list = a.findViewById(R.id.listview_duanzi);
		// Only the 12 text items qualify, item 50 being a picture, and the first page holds 10,
		// newest first.
		waitFor(() -> rows(list).getCount() == 10);
		assertEquals(12, idAt(list, 0));

		// Items 13 and 14 are added, so a refresh must put 14 on top and report 2 new items.
		api.load(seed(items(13, 2, 1)), new File("stubs/standin/seed"));
		list.startRefresh();
		waitFor(() -> idAt(list, 0) == 14);
		assertEquals(View.VISIBLE, a.findViewById(R.id.new_data_toast).getVisibility());
		assertEquals("已更新2条", ((TextView) a.findViewById(R.id.update_num)).getText().toString());

		list.startLoadMore();
		// Loading more adds the remaining items down to 1, giving 14 rows and the end-of-list
		// hint.
		waitFor(() -> rows(list).getCount() == 14);
		assertEquals(1, idAt(list, 13));
		assertEquals("已全部加载", ((TextView) list.findViewById(R.id.xlistview_footer_hint_textview)).getText().toString());

		int ding = ((Article) rows(list).getItem(0)).getDingCount();
		// The like is added in the local database only; the pause and resume must reread it into
		// the top row, item 14.
		DuanziDao.getInstance().increaseZan(14);
		c.pause().resume();
		assertEquals(ding + 1, ((Article) rows(list).getItem(0)).getDingCount());
	}

	@Test
	public void pictureListShowsPicturesAndOpensOne() throws Exception {
		startApi(seed(items(1, 3, 1) + items(10, 2, 2)));
		TuList a = open(TuList.class);
		XListView list = a.findViewById(R.id.listview_duanzi);
		// Only items 10 and 11 are pictures, so the three text items are left out.
		waitFor(() -> rows(list).getCount() == 2);
		assertEquals(11, idAt(list, 0));

		View row = rows(list).getView(1, null, list);
		// The list position is the data position plus 1 for the header, so position 2 opens item
		// 10.
		list.performItemClick(row, 2, 1);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(DuanziDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals(10, detail.getIntExtra("did", 0));
	}

	@Test
	public void gifListShowsGifsAndLoadsMore() throws Exception {
		startApi(seed(items(1, 12, 3) + items(30, 1, 1)));
		GifList a = open(GifList.class);
		XListView list = a.findViewById(R.id.listview_duanzi);
		waitFor(() -> rows(list).getCount() == 10);
		list.startLoadMore();
		waitFor(() -> rows(list).getCount() == 12);
		// Idling after the page arrives checks that the text item 30 is never appended to the GIF
		// list.
		idle(200);
		assertEquals(12, rows(list).getCount());
		assertEquals(1, idAt(list, 11));
	}

	@Test
	public void tagListRetriesAfterNetworkErrorThenPagesLabelsAndOpensOne() throws Exception {
		// No server is started yet, so the first load fails and shows the error layout.
		TagList a = open(TagList.class);
		View error = a.findViewById(R.id.network_error_layout);
		waitFor(() -> error.getVisibility() == View.VISIBLE);

		StringBuilder labels = new StringBuilder();
		for (int i = 1; i <= 25; i++) {
			labels.append(i > 1 ? "," : "").append("\"标签").append(i).append('"');
		}
		startApi("{\"labels\":[" + labels + "]}");
		a.findViewById(R.id.refresh).performClick();
		XListView list = a.findViewById(R.id.listview_tag);
		// Labels come 20 to a page; the second page brings the last 5.
		waitFor(() -> rows(list).getCount() == 20);
		assertEquals(View.GONE, error.getVisibility());
		list.startLoadMore();
		waitFor(() -> rows(list).getCount() == 25);
		assertEquals("标签已全部加载", ((TextView) list.findViewById(R.id.xlistview_footer_hint_textview)).getText().toString());

		View row = rows(list).getView(2, null, list);
		// Position 3 is data row 2, the third label, whose text is passed as "labelContent".
		list.performItemClick(row, 3, 2);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(TagDuanziList.class.getName(), next.getComponent().getClassName());
		assertEquals("标签3", next.getStringExtra("labelContent"));
	}

	@Test
	public void commentPubAsksForLoginThenPostsAndSharesToTheCheckedPlatform() throws Exception {
		startApi("{\"users\":[{\"user_id\":7,\"nickname\":\"poster\"}],\"items\":[{\"art_id\":5,\"user_id\":7,\"content\":\"一个段子\"}]}");
		AppContext app = AppContext.getInstance();
		app.clearLogin();
		UMSocialService.setAccount(null, null, null, null);
		// Sina counts as already authorised, so the share after posting needs no authorisation
		// dialog.
		OauthHelper.setAuthenticated(SHARE_MEDIA.SINA, true);
		Article duanzi = new Article();
		duanzi.setArticleId(5);
		duanzi.setContent("一个段子");
		Intent intent = new Intent(app, CommentPub.class).putExtra("duanzi", duanzi);
		CommentPub a = Robolectric.buildActivity(CommentPub.class, intent).setup().get();

		((ToggleButton) a.findViewById(R.id.share_sina)).setChecked(true);
		// Checking the toggle is expected to store the choice in AppContext straight away.
		assertTrue(app.isShareChecked(4));
		((EditText) a.findViewById(R.id.commentText)).setText("说得好");
		a.findViewById(R.id.header_confirm).performClick();
		// While logged out, confirming opens MyActivity and posts nothing to the server.
		assertEquals(MyActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, api.comments(5).size());

		app.saveLogin(7, "poster", "", "sign7");
		a.findViewById(R.id.header_confirm).performClick();
		waitFor(a::isFinishing);
		assertEquals(Arrays.asList("说得好"), api.comments(5));
		// The share text must start with the comment and "//", the comment being followed by the
		// item's text.
		waitFor(() -> UMSocialService.getLastShare() != null && UMSocialService.getLastShare().getShareContent().startsWith("说得好//"));
		assertEquals(SHARE_MEDIA.SINA, UMSocialService.getLastShare().getPlatform());
	}
}
