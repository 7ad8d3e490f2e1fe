/*
 * Robolectric tests for DuanziDetail, run against an ApiServer that seed(n) fills with item 7 by
 * user 1 and n comments by user 2. A plain host Activity launches the detail the way list rows or
 * pushes do; the recorded intent then builds DuanziDetail. open waits until comments or the
 * no-comment footer appear and the editor exists. The helpers list, footer, comment and row read
 * the comment ListView's adapter, whose first two positions are not comments, so comment i sits at
 * adapter position i + 2. The tests cover paging, the empty state, closing, back from a push,
 * posting and liking.
 */
package com.duowan.duanzishou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.duowan.duanzishou.activity.DuanziDetail;
import com.duowan.duanzishou.activity.MainActivity;
import com.duowan.duanzishou.activity.MyActivity;
import com.duowan.duanzishou.model.Comment;
import com.duowan.duanzishou.model2.VoteStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

/** An item with its comments, posting a comment, liking a comment. */
@RunWith(RobolectricTestRunner.class)
public class DuanziDetailTest extends AppTestBase {

	private Activity host;

	/** Item 7 by user 1 with the given number of comments by user 2. */
	private void seed(int comments) throws Exception {
		StringBuilder cs = new StringBuilder();
		for (int i = 1; i <= comments; i++) {
			// Comments are numbered 1..n in seed order, and the detail shows them reversed, so
			// with 12 comments position 0 holds the twelfth.
			cs.append(i > 1 ? "," : "").append("{\"user_id\":2,\"content\":\"评论").append(i).append("\"}");
		}
		startApi("{\"users\":[{\"user_id\":1,\"nickname\":\"甲\"},{\"user_id\":2,\"nickname\":\"乙\"}],"
				+ "\"items\":[{\"art_id\":7,\"user_id\":1,\"content\":\"一个段子\",\"comments\":[" + cs + "]}]}");
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Opens the detail as a list row does, and waits for the first comment page and for the editor, which comes when the opening animation ends. */
	private DuanziDetail open(int sourceType) {
		// Source type 2 goes through launchWithSource, the push path. Any other value uses the
		// animated list launch with 152, 300, 200 and false; the close test later expects 300 as
		// the wrapper height and 200 as the result code.
		if (sourceType == 2) {
			DuanziDetail.launchWithSource(host, 7, 2);
		} else {
			DuanziDetail.launchFromListAnimated(host, 7, 152, 300, 200, false);
		}
		DuanziDetail d = Robolectric.buildActivity(DuanziDetail.class, shadowOf(host).getNextStartedActivity()).setup().get();
		// More than 3 adapter rows means at least one comment besides the 3 rows that are not
		// comments; the other way to finish is a visible no-comment footer. Either way, post_et
		// must exist.
		waitFor(() -> (list(d).getCount() > 3 || footer(d, R.id.no_comment_view) != null && footer(d, R.id.no_comment_view).getVisibility() == View.VISIBLE)
				&& d.findViewById(R.id.post_et) != null);
		return d;
	}

	private static ListAdapter list(DuanziDetail d) {
		ListAdapter a = ((android.widget.ListView) d.findViewById(R.id.comment_listview)).getAdapter();
		// Before an adapter is set, an empty ArrayAdapter is returned, so getCount gives 0 instead
		// of a null dereference.
		return a == null ? new android.widget.ArrayAdapter<Object>(d, 0) : a;
	}

	private static View footer(DuanziDetail d, int id) {
		// Footer views are searched inside the ListView's hierarchy only; the result is null when
		// the id is absent.
		return d.findViewById(R.id.comment_listview).findViewById(id);
	}

	/** The comment shown at a position of the comment list (after the pull header and the item). */
	private static Comment comment(DuanziDetail d, int i) {
		return (Comment) list(d).getItem(i + 2);
	}

	private static View row(DuanziDetail d, int i) {
		android.widget.ListView lv = d.findViewById(R.id.comment_listview);
		// A new row view is built from the adapter with no convertView, so each call shows the
		// comment's current state.
		return list(d).getView(i + 2, null, lv);
	}

	@Test
	public void showsItemThenPagesCommentsToTheEnd() throws Exception {
		seed(12);
		DuanziDetail d = open(1);
		assertEquals("一个段子", ((TextView) d.findViewById(R.id.title)).getText().toString());
		assertEquals("评论12", comment(d, 0).getContent());
		// 10 comments on the first page plus the 3 rows that are not comments.
		assertEquals(10 + 3, list(d).getCount());
		footer(d, R.id.xlistview_footer_click_load).performClick();
		// The second page brings the remaining 2 comments, for 15 rows.
		waitFor(() -> list(d).getCount() == 12 + 3);
		// Position 11 holds the first seeded comment, the oldest.
		assertEquals("评论1", comment(d, 11).getContent());
		assertEquals("评论已全部加载", ((TextView) footer(d, R.id.xlistview_footer_hint_textview)).getText().toString());
	}

	@Test
	public void itemWithoutCommentsShowsNoCommentState() throws Exception {
		seed(0);
		DuanziDetail d = open(1);
		assertEquals(View.VISIBLE, footer(d, R.id.no_comment_view).getVisibility());
	}

	@Test
	public void opensFromRowAndClosesBackIntoIt() throws Exception {
		seed(1);
		DuanziDetail d = open(1);
		// An extra 300 ms lets the opening animation settle before the editor and the wrapper
		// offset are checked.
		idle(300);
		View editor = d.findViewById(R.id.post_et);
		assertTrue(editor.isAttachedToWindow());
		View wrapper = d.findViewById(R.id.wrapper);
		assertEquals(0, (int) wrapper.getTranslationY());
		d.findViewById(R.id.close).performClick();
		idle(500);
		// Closing sets the wrapper back to the height passed at launch, and the result code
		// matches the value passed as well.
		assertEquals(300, wrapper.getLayoutParams().height);
		assertEquals(200, shadowOf(d).getResultCode());
		assertTrue(d.isFinishing());
	}

	/** An item neither cached nor on the server; the bus here rethrows what a subscriber throws. */
	@Test
	public void countChangeWhilePausedBeforeItemIsLoaded() throws Exception {
		// The installed bus rethrows subscriber exceptions, so a failing handler fails this test;
		// resetApp clears this default again for the next test.
		EventBus.builder().throwSubscriberException(true).installDefaultEventBus();
		seed(0);
		DuanziDetail.launch(host, 8);
		// After setup the activity is paused, so the vote event arrives while the item has not
		// been loaded.
		DuanziDetail d = Robolectric.buildActivity(DuanziDetail.class, shadowOf(host).getNextStartedActivity()).setup().pause().get();
		// The test passes if posting VoteStatus for item 8 throws nothing and the activity keeps
		// running.
		EventBus.getDefault().post(new VoteStatus(8));
		assertFalse(d.isFinishing());
	}

	@Test
	public void backFromPushOpensMainScreen() throws Exception {
		seed(1);
		DuanziDetail d = open(2);
		// When the detail was opened from a push, back starts MainActivity and finishes the
		// detail.
		d.onBackPressed();
		assertEquals(MainActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
		assertTrue(d.isFinishing());
	}

	private static void type(DuanziDetail d, String text) {
		((EditText) d.findViewById(R.id.post_et)).setText(text);
		d.findViewById(R.id.post_submit).performClick();
	}

	@Test
	public void postsCommentThatShowsAfterReload() throws Exception {
		seed(1);
		// Logged in as user 1, who is in the seed.
		AppContext.getInstance().saveLogin(1, "甲", "", "sign1");
		DuanziDetail d = open(1);
		type(d, "新评论");
		waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
		// The server now holds the new comment at index 0 of item 7's comments.
		assertEquals("新评论", api.comments(7).get(0));
		waitFor(() -> "新评论".equals(comment(d, 0).getContent()));
		assertEquals("甲", comment(d, 0).getNickname());
		// The comment count goes from 1 to 2, and the editor is cleared after success.
		assertEquals("2", ((TextView) d.findViewById(R.id.duanzi_item_commentnum)).getText().toString());
		assertEquals("", ((EditText) d.findViewById(R.id.post_et)).getText().toString());
	}

	@Test
	public void refusesEmptyCommentAndAsksToLogIn() throws Exception {
		seed(1);
		DuanziDetail d = open(1);
		// Empty text is refused on the device with a toast, and no activity is started.
		type(d, "");
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(d).getNextStartedActivity());
		type(d, "没登录");
		assertEquals("请先登录再发表评论", ShadowToast.getTextOfLatestToast());
		// Without a login, submitting opens MyActivity for a result with loginBack true, and the
		// server still holds only the seeded comment.
		Intent login = shadowOf(d).getNextStartedActivityForResult().intent;
		assertEquals(MyActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(login.getBooleanExtra("loginBack", false));
		assertEquals(1, api.comments(7).size());
	}

	@Test
	public void serverErrorOnPostShowsItsMessage() throws Exception {
		seed(1);
		// User 99 is absent from the seed; the server's refusal appears as the toast, and the
		// typed text stays in the editor.
		AppContext.getInstance().saveLogin(99, "丙", "", "sign99");
		DuanziDetail d = open(1);
		type(d, "发不出去");
		waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, api.comments(7).size());
		assertEquals("发不出去", ((EditText) d.findViewById(R.id.post_et)).getText().toString());
	}

	@Test
	public void likesCommentOnce() throws Exception {
		seed(1);
		DuanziDetail d = open(1);
		// The like is counted at once on the device; the count is asserted without waiting for the
		// server.
		row(d, 0).findViewById(R.id.comment_item_zanwrapper).performClick();
		assertEquals(1, comment(d, 0).getDingCount());
		View again = row(d, 0);
		assertEquals("1", ((TextView) again.findViewById(R.id.comment_item_zannum)).getText().toString());
		// A second tap on a freshly built row leaves the count at 1.
		again.findViewById(R.id.comment_item_zanwrapper).performClick();
		assertEquals(1, comment(d, 0).getDingCount());
		// A new visit shows the server's count, and the stored like keeps it liked.
		idle(500);
		// A second detail is opened from the same host after idle(500) has given the like time to
		// be sent.
		DuanziDetail d2 = open(1);
		assertEquals(1, comment(d2, 0).getDingCount());
		// On the reloaded comment, isViewed returns 1.
		assertEquals(1, comment(d2, 0).isViewed());
	}
}
