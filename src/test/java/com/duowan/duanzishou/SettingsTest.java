/*
 * Tests the settings screen as reached from MainActivity's tab at index 2 through the header
 * button. Each test flips one setting and checks where it lands: row text size and picture
 * visibility in TagDuanziList, UiHelper's image size key, the cache directory and stored settings,
 * or the feedback launcher. Tests that need rendered rows seed the API with one user and one
 * labelled item that carries a picture.
 */
package com.duowan.duanzishou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.duowan.duanzishou.activity.MainActivity;
import com.duowan.duanzishou.activity.Settings;
import com.duowan.duanzishou.activity.TagDuanziList;
import com.duowan.duanzishou.common.UiHelper;
import com.umeng.fb.FeedbackAgent;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screen opened from the "我" tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTestBase {
	/**
	 * One user and one item labelled 萌宠 with a single picture, so the list that rows() opens for
	 * that label has exactly one row to inspect.
	 */
	static final String SEED = "{\"users\":[{\"user_id\":1,\"nickname\":\"甲\"}],\"items\":[{\"art_id\":1,\"sort\":2,\"user_id\":1,"
			+ "\"labels\":[\"萌宠\"],\"content\":\"一只猫\",\"imagelist\":[{\"thumb\":\"img/pic1.png\",\"width\":160,\"height\":120}]}]}";

	/** Lower-flow mode is a static flag; each test starts with it off. */
	@Before
	public void freshSettings() {
		AppContext.getInstance().setLowerFlowFlag(false);
	}

	/** The "我" tab's settings icon opens Settings. */
	static Settings openSettings() {
		// visible() attaches the window, so lookups and clicks act on views that are actually laid
		// out.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		((TabHost) main.findViewById(R.id.tabhost)).setCurrentTab(2);
		// The pause lets the selected tab's content attach before its header button is clicked.
		idle(100);
		main.findViewById(R.id.header_right_bar).performClick();
		// Robolectric does not launch the next activity itself, so the queued intent is checked
		// and then used to build Settings, which keeps any extras it carries.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(Settings.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(Settings.class, next).setup().visible().get();
	}

	private static TagDuanziList rows(Settings settings) {
		Intent intent = new Intent(settings, TagDuanziList.class).putExtra("labelContent", "萌宠");
		TagDuanziList list = Robolectric.buildActivity(TagDuanziList.class, intent).setup().visible().get();
		// The row's title view exists only once the list has loaded from the API, so its presence
		// marks the load as finished.
		waitFor(() -> list.findViewById(R.id.title) != null);
		return list;
	}

	@Test
	public void bigFontReachesTheRows() throws Exception {
		startApi(SEED);
		Settings settings = openSettings();
		settings.findViewById(R.id.setting_font_big).performClick();
		TextView title = rows(settings).findViewById(R.id.title);
		// The 0.1f tolerance covers float rounding between the dimension resource and the text
		// size the row reports.
		assertEquals(settings.getResources().getDimension(R.dimen.setting_font_size_big), title.getTextSize(), 0.1f);
	}

	@Test
	public void noImageModeShowsRowsWithoutPictures() throws Exception {
		startApi(SEED);
		Settings settings = openSettings();
		settings.findViewById(R.id.setting_no_image_btn).performClick();
		TagDuanziList list = rows(settings);
		// In no-image mode cover_image is GONE while view_image stays VISIBLE.
		assertEquals(View.GONE, list.findViewById(R.id.cover_image).getVisibility());
		assertEquals(View.VISIBLE, list.findViewById(R.id.view_image).getVisibility());
	}

	@Test
	public void imageQualityPicksTheImageSize() {
		Settings settings = openSettings();
		settings.findViewById(R.id.setting_image_quality).performClick();
		// Choosing high sets the key to large and the hint to 高质量; reopening the dialog must show
		// the check mark beside the current choice.
		ShadowDialog.getLatestDialog().findViewById(R.id.setting_image_quality_high).performClick();
		assertEquals("large", UiHelper.getImageSizeKey());
		assertEquals("高质量", ((TextView) settings.findViewById(R.id.setting_image_quality_hint)).getText().toString());
		settings.findViewById(R.id.setting_image_quality).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.setting_image_quality_high_check_right).getVisibility());
		// Choosing low closes the dialog at once and sets the key to middle.
		dialog.findViewById(R.id.setting_image_quality_low).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("middle", UiHelper.getImageSizeKey());
	}

	@Test
	public void clearCacheEmptiesTheCacheAndTheLabel() throws Exception {
		AppContext app = AppContext.getInstance();
		File cached = new File(app.getCacheDir(), "page.html");
		try (FileOutputStream out = new FileOutputStream(cached)) {
			// 3 KB of zeros makes the size label non-zero before clearing.
			out.write(new byte[3 * 1024]);
		}
		// Clearing must remove temp.draft but keep font_size, so only some stored settings count
		// as cache.
		app.putSetting("temp.draft", "x");
		app.putSetting("font_size", "3");
		Settings settings = openSettings();
		TextView label = settings.findViewById(R.id.setting_clear_cache_hint);
		assertNotEquals("0KB", label.getText().toString());
		settings.findViewById(R.id.setting_clear_cache).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		// The label changes as soon as confirm is clicked, but the toast arrives later, so only
		// the toast is polled.
		assertEquals("0KB", label.getText().toString());
		waitFor(() -> "缓存清除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(cached.exists());
		assertEquals(null, app.getSetting("temp.draft"));
		assertEquals("3", app.getSetting("font_size"));
	}

	@Test
	public void feedbackOpensTheFeedbackScreenAndVersionShows() {
		Settings settings = openSettings();
		assertEquals("当前版本v1.0", ((TextView) settings.findViewById(R.id.setting_check_update_hint)).getText().toString());
		settings.findViewById(R.id.setting_feedback).performClick();
		// assertSame checks that the Settings instance itself, not some other context, launched
		// feedback.
		assertSame(settings, FeedbackAgent.getLastStarted());
	}
}
