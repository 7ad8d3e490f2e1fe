/*
 * Drives the share sheet end to end under Robolectric. Each test seeds the API with one user and
 * two items, opens an item's detail screen, clicks its share row and builds MoreActivity from the
 * exact intent that click starts, so the sheet receives the same serialized Article the detail
 * produced. The tests then click platform buttons and read the outcome back from the
 * UMSocialService and WXAPIFactory hooks (last share, last request), ShadowDialog, ShadowToast and
 * the clipboard. setUp clears the login so every test starts logged out, and openSheet records the
 * shared item in a field for later comparisons.
 */
package com.duowan.duanzishou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.duowan.duanzishou.activity.DuanziDetail;
import com.duowan.duanzishou.activity.MoreActivity;
import com.duowan.duanzishou.model.Article;
import com.duowan.duanzishou.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The share sheet opened from a row: Weibo/QZone, WeChat, SMS, copy, report. */
@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest extends AppTestBase {
	/**
	 * User 1 is bound with api_type 2 to "tc-1", which the Tencent login below matches. Item 7 has
	 * a reply, content in [[[name]]] markup, a source and one picture. Item 8 has text only. The
	 * tests expect item 7 to be shared as the reply, then "//", then the content with the bracket
	 * markers removed.
	 */
	private static final String SEED = "{\"users\":[{\"user_id\":1,\"nickname\":\"甲\",\"bindings\":[{\"api_type\":2,\"api_uid\":\"tc-1\"}]}],\"items\":[{\"art_id\":7,\"user_id\":1,"
			+ "\"sort\":2,\"reply\":\"标题\",\"content\":\"[[[甲]]]:正文\",\"source\":\"来源\",\"imagelist\":[{\"thumb\":\"img/pic1.png\",\"width\":160,\"height\":120}]},"
			+ "{\"art_id\":8,\"user_id\":1,\"content\":\"没有图\"}]}";

	private AppContext app;
	/**
	 * Set by openSheet from the intent's "duanzi" extra; the copy test compares the clipboard
	 * against it and reuses it to build a sheet without a detail screen.
	 */
	private Article item;

	@Before
	public void setUp() throws Exception {
		// The server must hold SEED before any screen is built, because every test opens a screen
		// that loads from it.
		startApi(SEED);
		app = AppContext.getInstance();
		// Login state lives in AppContext across tests, so it is cleared here; tests that need a
		// user save one themselves.
		app.clearLogin();
	}

	/** Opens the item's detail and clicks the share button of its row; the sheet is built from the intent that starts. */
	private MoreActivity openSheet() {
		return openSheet(7);
	}

	/**
	 * Opens the detail for item `did`, waits for its share row, clicks it and builds the sheet
	 * from the intent that click starts.
	 */
	private MoreActivity openSheet(int did) {
		DuanziDetail d = Robolectric.buildActivity(DuanziDetail.class,
				new Intent(app, DuanziDetail.class).putExtra("did", did)).setup().get();
		// The detail loads asynchronously, so the share layout may be missing or hidden right
		// after setup; clicking earlier would fail or do nothing.
		waitFor(() -> d.findViewById(R.id.duanzi_item_share_layout) != null
				&& d.findViewById(R.id.duanzi_item_share_layout).isShown());
		d.findViewById(R.id.duanzi_item_share_layout).performClick();
		// getNextStartedActivity consumes the started intent; the class check proves the click
		// opened the sheet and not another screen.
		Intent intent = shadowOf(d).getNextStartedActivity();
		assertEquals(MoreActivity.class.getName(), intent.getComponent().getClassName());
		item = (Article) intent.getSerializableExtra("duanzi");
		return Robolectric.buildActivity(MoreActivity.class, intent).setup().get();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	@Test
	public void sinaShareAuthorisesWithLoadingDialogThenShares() {
		// A saved login plus a configured account let the Sina path authorise and then share
		// without a login screen.
		app.saveLogin(1, "甲", "", "sign1");
		UMSocialService.setAccount("sina-1", "token", "甲", null);
		MoreActivity more = openSheet();
		more.findViewById(R.id.share_sinawb).performClick();
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(string(R.string.do_oauth_loading), shadowOf(dialog).getMessage().toString());
		// Authorisation and sharing finish off the main thread, so the test waits for both the
		// recorded share and the sheet closing.
		waitFor(() -> UMSocialService.getLastShare() != null && more.isFinishing());
		SocializeEntity share = UMSocialService.getLastShare();
		assertEquals(SHARE_MEDIA.SINA, share.getPlatform());
		assertEquals("标题//甲:正文", share.getShareContent());
		// The picture's relative thumb path is expected to be resolved to a full URL under the
		// server's files folder.
		assertTrue(share.getShareMedia().getUrl().endsWith("/files/img/pic1.png"));
		assertFalse(dialog.isShowing());
		assertEquals(string(R.string.share_success), toast());
		// an item without a picture is shared without the last one's
		openSheet(8).findViewById(R.id.share_sinawb).performClick();
		assertEquals("没有图", UMSocialService.getLastShare().getShareContent());
		assertNull(UMSocialService.getLastShare().getShareMedia());
	}

	@Test
	public void qzoneWithoutAccountIsCancelledAndTencentWeiboLogsInBeforeSharing() {
		MoreActivity more = openSheet();
		more.findViewById(R.id.share_qzone).performClick();
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// With no account configured, after 200 ms the dialog is gone, nothing was shared and the
		// sheet stays open for another choice.
		idle(200);
		assertFalse(dialog.isShowing());
		assertNull(UMSocialService.getLastShare());
		assertFalse(more.isFinishing());
		// a platform that answers without an account id: the error shows and the dialog goes
		UMSocialService.setAccount("", "token", null, null);
		more.findViewById(R.id.share_qzone).performClick();
		idle(200);
		assertEquals(string(R.string.do_oauth_error), toast());
		assertFalse(dialog.isShowing());

		// "tc-1" matches user 1's binding in SEED, so this login resolves to server user 1, which
		// the next assertions check.
		UMSocialService.setAccount("tc-1", "token", "腾讯甲", "http://api.example/files/none.jpg");
		more.findViewById(R.id.share_tcwb).performClick();
		waitFor(() -> more.isFinishing());
		assertEquals(1, app.getUserId());
		assertEquals(SHARE_MEDIA.TENCENT, UMSocialService.getLastShare().getPlatform());
		assertFalse(dialog.isShowing());
		// Reset clears the remembered dialog, so the null below shows that a second Tencent click
		// opens no dialog at all.
		ShadowDialog.reset();
		more.findViewById(R.id.share_tcwb).performClick();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void wechatShareAnswersThroughWXEntryActivity() {
		MoreActivity more = openSheet();
		// The timeline button and the chat button send the same message type and differ only in
		// the request's scene.
		more.findViewById(R.id.share_pyq).performClick();
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.getLastReq();
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		more.findViewById(R.id.share_wx).performClick();
		req = (SendMessageToWX.Req) WXAPIFactory.getLastReq();
		assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
		assertEquals("标题//甲:正文", req.message.mediaObject.text);

		// The WeChat reply arrives as an intent for WXEntryActivity; building that activity
		// handles the reply, which closes both screens and shows the success toast.
		Intent answer = shadowOf(more).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
		assertTrue(entry.isFinishing());
		assertTrue(more.isFinishing());
		assertEquals(string(R.string.share_success), toast());
	}

	@Test
	public void smsShareOpensComposerWithTextAndCancelCloses() {
		MoreActivity more = openSheet();
		more.findViewById(R.id.share_sms).performClick();
		Intent sms = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// An empty "smsto:" recipient leaves the number to the user while the text is prefilled in
		// "sms_body".
		assertEquals("smsto:", sms.getDataString());
		assertEquals("标题//甲:正文", sms.getStringExtra("sms_body"));
		assertFalse(more.isFinishing());
		more.findViewById(R.id.cancel).performClick();
		assertTrue(more.isFinishing());
	}

	@Test
	public void copyPutsTextAndSourceOnClipboardAndReportToasts() {
		MoreActivity more = openSheet();
		more.findViewById(R.id.copy).performClick();
		ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clipboard holds the content, two spaces, and then the source.
		assertEquals(item.getContent() + "  来源", clip.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("复制成功", toast());
		assertTrue(more.isFinishing());

		// A sheet built straight from an intent with the "duanzi" extra works the same as one
		// reached through the detail screen.
		MoreActivity again = Robolectric.buildActivity(MoreActivity.class,
				new Intent(app, MoreActivity.class).putExtra("duanzi", item)).setup().get();
		again.findViewById(R.id.report).performClick();
		assertEquals("举报成功", toast());
		assertTrue(again.isFinishing());
	}
}
