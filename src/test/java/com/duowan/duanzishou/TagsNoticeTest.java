/*
 * Covers the tag tab, one tag's item list and a notice page, each fed by API data seeded per test.
 * Lists are read through their wrapped adapters, so counts cover data rows only, and navigation is
 * checked by inspecting the intent an activity queued, then building the next activity from it.
 * Push intents from AppStart and a notice banner passed as an extra are the other entry points.
 * Back navigation differs by entry: opened from a push, the tag list starts MainActivity; opened
 * directly, it starts nothing.
 */
package com.duowan.duanzishou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.duanzishou.activity.AppStart;
import com.duowan.duanzishou.activity.MainActivity;
import com.duowan.duanzishou.activity.NoticeDetailActivity;
import com.duowan.duanzishou.activity.PostDuanzi;
import com.duowan.duanzishou.activity.TagDuanziList;
import com.duowan.duanzishou.model.Notice;
import com.duowan.duanzishou.widget.TipsToast;
import com.duowan.duanzishou.widget.XListView;
import com.duowan.duanzishou.widget.MyFragmentTabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The tag tab, one tag's items, a notice page. */
@RunWith(RobolectricTestRunner.class)
public class TagsNoticeTest extends AppTestBase {

	/**
	 * XListView wraps its adapter to add header and footer views; unwrapping makes getCount and
	 * getView cover only data rows.
	 */
	private static ListAdapter rows(ListView list) {
		ListAdapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	private static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.header_title)).getText().toString();
	}

	private static XListView tagTab(MainActivity main) {
		((MyFragmentTabHost) main.findViewById(R.id.tabhost)).setCurrentTab(1);
		idle(100);
		return main.findViewById(R.id.listview_tag);
	}

	@Test
	public void tagTabPagesThroughAllLabelsAndOpensOne() throws Exception {
		StringBuilder labels = new StringBuilder();
		// 25 labels give a first page of 20 and a second page of 5.
		for (int i = 1; i <= 25; i++) {
			labels.append(i > 1 ? "," : "").append("\"标签").append(i).append('"');
		}
		startApi("{\"labels\":[" + labels + "]}");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		XListView list = tagTab(main);
		waitFor(() -> rows(list).getCount() == 20);
		list.startLoadMore();
		// The first new rows can appear before the whole page is in, so after they show up the
		// list idles a little longer before checking the exact count of 25.
		waitFor(() -> rows(list).getCount() > 20);
		idle(200);
		assertEquals(25, rows(list).getCount());
		// Data row 20 is the first row of page two, 标签21.
		assertEquals("标签21", ((TextView) rows(list).getView(20, null, list).findViewById(R.id.tag_name)).getText().toString());

		View row = rows(list).getView(2, null, list);
		// List position 3 maps to data row 2 because a header view sits at position 0, so 标签3 is
		// the label opened.
		list.performItemClick(row, 3, 2);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(TagDuanziList.class.getName(), next.getComponent().getClassName());
		assertEquals("标签3", next.getStringExtra("labelContent"));
	}

	@Test
	public void tagTabWithoutServerShowsNetworkError() {
		// Clears toasts left from earlier tests, so the toast waited for below can only come from
		// this one.
		ShadowToast.reset();
		// No API is started here, so the tag request fails.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		tagTab(main);
		waitFor(() -> ShadowToast.getLatestToast() instanceof TipsToast);
		TextView msg = ShadowToast.getLatestToast().getView().findViewById(R.id.tips_msg);
		assertEquals("网络异常\n请重新刷新", msg.getText().toString());
	}

	@Test
	public void tagListShowsItsItemsAndBackFromPushOpensMain() throws Exception {
		startApi("{\"users\":[{\"user_id\":1,\"nickname\":\"a\"}],\"items\":[{\"art_id\":1,\"user_id\":1,\"content\":\"有标签的段子\",\"labels\":[\"冷笑话\"]},"
				+ "{\"art_id\":2,\"user_id\":1,\"content\":\"别的段子\",\"labels\":[\"日常\"]}]}");
		// Type 2 with label 冷笑话 makes AppStart forward to TagDuanziList for that label.
		Intent push = AppStart.createPushIntent(RuntimeEnvironment.getApplication(), 2, 0, "冷笑话", null);
		AppStart start = Robolectric.buildActivity(AppStart.class, push).create().get();
		Intent launched = shadowOf(start).getNextStartedActivity();
		TagDuanziList a = Robolectric.buildActivity(TagDuanziList.class, launched).setup().get();
		assertEquals("冷笑话", title(a));
		ListView list = a.findViewById(R.id.listview_duanzi);
		waitFor(() -> rows(list).getCount() > 0);
		idle(200);
		// Only item 1 carries the 冷笑话 label, so one row remains after loading settles.
		assertEquals(1, rows(list).getCount());

		a.onBackPressed();
		assertTrue(a.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void emptyTagShowsNoData() throws Exception {
		// The label exists but no item carries it.
		startApi("{\"labels\":[\"空\"]}");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagDuanziList.class).putExtra("labelContent", "空");
		TagDuanziList a = Robolectric.buildActivity(TagDuanziList.class, intent).setup().get();
		waitFor(() -> a.findViewById(R.id.no_data_text) != null);
		assertEquals("暂无数据", ((TextView) a.findViewById(R.id.no_data_text)).getText().toString());
		a.onBackPressed();
		// Opened directly rather than from a push, back starts no other activity.
		assertEquals(null, shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void noticePageShowsServerNoticeAndWillPostCarriesItsLabel() throws Exception {
		startApi("{\"users\":[{\"user_id\":1,\"nickname\":\"a\"}],\"items\":[{\"art_id\":1,\"user_id\":1,\"content\":\"周末去爬山\",\"labels\":[\"周末\"]}],"
				+ "\"notices\":[{\"notice_id\":3,\"title\":\"周末话题\",\"description\":\"说说你的周末\",\"sub_title\":\"投稿有奖\",\"show_publish\":1,"
				+ "\"label\":\"周末\",\"detail_img_url\":\"img/banner.png\"}]}");
		// The banner carries only an id and a title; the description, sub title, image, label and
		// item list must all come from the server's notice 3.
		Notice banner = Notice.parseNotice("{\"notice_id\":3,\"title\":\"周末话题\"}");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeDetailActivity.class).putExtra("noticeBanner", banner);
		NoticeDetailActivity a = Robolectric.buildActivity(NoticeDetailActivity.class, intent).setup().get();
		assertEquals("周末话题", title(a));
		TextView description = a.findViewById(R.id.description);
		waitFor(() -> "说说你的周末".equals(description.getText().toString()));
		assertEquals("投稿有奖", ((TextView) a.findViewById(R.id.sub_title)).getText().toString());
		ImageView bannerImage = a.findViewById(R.id.banner);
		// Polls until the banner's bitmap has loaded at width 320.
		waitFor(() -> bannerImage.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) bannerImage.getDrawable()).getBitmap().getWidth() == 320);
		assertEquals(1, rows(a.findViewById(R.id.listview_duanzi)).getCount());

		View willPost = a.findViewById(R.id.will_post_wrapper);
		// show_publish 1 makes the will-post row visible.
		assertEquals(View.VISIBLE, willPost.getVisibility());
		willPost.performClick();
		Intent post = shadowOf(a).getNextStartedActivity();
		assertNotNull(post);
		assertEquals(PostDuanzi.class.getName(), post.getComponent().getClassName());
		PostDuanzi posting = Robolectric.buildActivity(PostDuanzi.class, post).setup().get();
		// PostDuanzi fills its labels field with the notice's label, 周末.
		assertEquals("周末", ((TextView) posting.findViewById(R.id.labels)).getText().toString());
	}
}
