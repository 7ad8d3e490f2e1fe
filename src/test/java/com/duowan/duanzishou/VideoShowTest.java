/*
 * A GIF item is opened through UiHelper.openDuanzi from a bare activity, and VideoShow is built
 * from the intent that call recorded. reset runs before each test and deletes every file the
 * asserts inspect, so no test sees another test's download or saved GIF.
 */
package com.duowan.duanzishou;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.VideoView;

import com.duowan.duanzishou.activity.VideoShow;
import com.duowan.duanzishou.common.UiHelper;
import com.duowan.duanzishou.common.VideoDownloader;
import com.duowan.duanzishou.model.Article;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** A GIF item opens in VideoShow, its mp4 is downloaded into the video cache and loops; save GIF; a missing mp4. */
@RunWith(RobolectricTestRunner.class)
public class VideoShowTest extends AppTestBase {
	/**
	 * The %s slot is the large entry of the item's only image and is filled with the path given to
	 * open. thumb and middle name the same GIF file.
	 */
	private static final String SEED = "{\"users\":[{\"user_id\":1}],\"items\":[{\"art_id\":3,\"sort\":3,\"user_id\":1,\"imagelist\":"
			+ "[{\"thumb\":\"gif/middle_cat.gif\",\"middle\":\"gif/middle_cat.gif\",\"large\":\"%s\"}]}]}";

	@Before
	public void reset() {
		// The missing-mp4 test waits for this set to empty, so an id left by an earlier test would
		// keep that wait from passing.
		VideoDownloader.activeIds.clear();
		// The _tmp partials go too, because the missing-mp4 test asserts that neither name exists
		// afterwards.
		for (String name : new String[] { "cat.mp4", "cat_tmp.mp4", "none.mp4", "none_tmp.mp4" }) {
			new File(AppContext.gifCacheDir, name).delete();
		}
		new File(AppContext.cameraDir, "large_cat.gif").delete();
	}

	private VideoShow open(String mp4) throws Exception {
		startApi(String.format(SEED, mp4));
		Article item = AppContext.getInstance().getDuanziPage(3, 1, false).getArticles().get(0);
		Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
		UiHelper.openDuanzi(feed, item, 0);
		return Robolectric.buildActivity(VideoShow.class, shadowOf(feed).getNextStartedActivity()).setup().visible().get();
	}

	@Test
	public void downloadsAndLoopsTheMp4AndSavesTheGif() throws Exception {
		VideoShow show = open("gif/cat.mp4");
		VideoView video = show.findViewById(R.id.custom_surfaceview);
		// The mp4 arrives after VideoShow is set up, so the test polls until the video view is
		// shown.
		waitFor(() -> video.getVisibility() == View.VISIBLE);
		File cached = new File(AppContext.gifCacheDir, "cat.mp4");
		assertEquals(cached.getPath(), shadowOf(video).getVideoPath());
		// The whole contents are compared with the seed file, so a partial download fails here and
		// not only a missing one.
		assertArrayEquals(Files.readAllBytes(new File("stubs/standin/seed/gif/cat.mp4").toPath()), Files.readAllBytes(cached.toPath()));
		// Calling the completion listener by hand acts as the end of playback. State START
		// afterwards shows that playback began again, which is the loop.
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());

		show.findViewById(R.id.save_button).performClick();
		waitFor(() -> "GIF已保存至SD/DuanZiShou/Camera/".equals(ShadowToast.getTextOfLatestToast()));
		// The seed names no large_cat.gif, yet the saved GIF must equal that seed file byte for
		// byte.
		assertArrayEquals(Files.readAllBytes(new File("stubs/standin/seed/gif/large_cat.gif").toPath()),
				Files.readAllBytes(new File(AppContext.cameraDir, "large_cat.gif").toPath()));
	}

	@Test
	public void missingMp4LeavesNoFileAndFreesItsId() throws Exception {
		VideoShow show = open("http://api.example/files/gif/none.mp4");
		// The attempt is over once the id is freed and the cover has a height. idle(300) then lets
		// late work run, so a change made after the failure still shows in the checks.
		waitFor(() -> VideoDownloader.activeIds.isEmpty() && show.findViewById(R.id.cover_image).getLayoutParams().height > 0);
		idle(300);
		assertFalse(new File(AppContext.gifCacheDir, "none.mp4").exists());
		assertFalse(new File(AppContext.gifCacheDir, "none_tmp.mp4").exists());
		assertEquals(View.GONE, show.findViewById(R.id.custom_surfaceview).getVisibility());
		assertEquals(View.VISIBLE, show.findViewById(R.id.circle_progressbar).getVisibility());
	}
}
