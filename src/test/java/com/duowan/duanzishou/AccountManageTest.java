/*
 * Robolectric tests for AccountManage, run against an ApiServer seeded with user 5, who has one
 * binding of api_type 3. setUp seeds the server and gives UMSocialService a signed-in account.
 * Each test then stores a login, builds the activity and clicks the platform rows. waitText runs
 * the main looper until a row's label changes, because the change does not happen within the click
 * itself. The second test logs in as user 99, who is absent from the seed, so the server refuses
 * the unbind.
 */
package com.duowan.duanzishou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.duowan.duanzishou.activity.AccountManage;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.utils.OauthHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Binding and unbinding each platform, a refused unbind, logging out. */
@RunWith(RobolectricTestRunner.class)
public class AccountManageTest extends AppTestBase {
	private AppContext app;

	@Before
	public void setUp() throws Exception {
		startApi("{\"users\":[{\"user_id\":5,\"nickname\":\"老王\",\"bindings\":[{\"api_type\":3,\"api_uid\":\"qq-5\"}]}]}");
		app = AppContext.getInstance();
		UMSocialService.setAccount("qq-5", "t", "老王", "http://api.example/files/none.jpg");
	}

	private static void waitText(TextView v, String text) {
		waitFor(() -> text.equals(v.getText().toString()));
	}

	@Test
	public void bindAndUnbindEachPlatformThenLogOut() {
		// The login is saved before the activity is built, so the screen opens as user 5.
		app.saveLogin(5, "老王", "", "sig");
		AccountManage a = Robolectric.buildActivity(AccountManage.class).setup().get();
		// Each of the three platform rows does the same round trip in turn: it must start with the
		// bind label, flip to the unbind label after one click, and flip back after the next click
		// with a success toast.
		for (int id : new int[] { R.id.ucenter_login_qq, R.id.ucenter_login_tcwb, R.id.ucenter_login_sinawb }) {
			TextView row = a.findViewById(id);
			assertEquals("绑定", row.getText().toString());
			row.performClick();
			waitText(row, "解除绑定");
			row.performClick();
			waitText(row, "绑定");
			assertEquals("解除绑定成功", ShadowToast.getTextOfLatestToast());
		}
		// After the round trips, QZONE is no longer authenticated in the SDK either.
		assertFalse(OauthHelper.isAuthenticated(a, SHARE_MEDIA.QZONE));

		// Logging out finishes the activity and removes the stored uid and sign.
		a.findViewById(R.id.logout_btn).performClick();
		assertTrue(a.isFinishing());
		assertNull(app.getSetting("user.uid"));
		assertNull(app.getSetting("user.sign"));
		assertFalse(app.isLoggedIn());
	}

	@Test
	public void unbindRefusedByTheServerKeepsTheBinding() {
		app.saveLogin(99, "无名", "", "sig");
		AccountManage a = Robolectric.buildActivity(AccountManage.class).setup().get();
		TextView sina = a.findViewById(R.id.ucenter_login_sinawb);
		sina.performClick();
		waitText(sina, "解除绑定");
		sina.performClick();
		// A refusal shows up only as a toast, not as a label change, so the wait is on the toast
		// text.
		waitFor(() -> "解除绑定失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("解除绑定", sina.getText().toString());
		assertTrue(OauthHelper.isAuthenticated(a, SHARE_MEDIA.SINA));
		// Whichever dialog was shown last must be closed again after the failure.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
