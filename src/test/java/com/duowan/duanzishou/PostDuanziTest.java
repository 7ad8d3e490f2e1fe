/*
 * Exercises PostDuanzi: entering text and labels, adding photos from the album or the camera,
 * logging in on demand, and submitting to the server. Activity results are handed back through
 * answer, which pauses the screen, delivers the result and resumes it, so the screen reacts the
 * way it would on a device. Photos are random-pixel images written with ImageIO, so their size on
 * disk follows their dimensions. The tests check what the server stored, the toasts, the
 * back-press dialog, the refusal of a large GIF and the scaling of a large JPEG.
 */
package com.duowan.duanzishou;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;

import com.duowan.duanzishou.activity.MyActivity;
import com.duowan.duanzishou.activity.PostDuanzi;
import com.duowan.duanzishou.model.Article;
import com.duowan.duanzishou.widget.LoadingDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Posting a duanzi with text, labels and photos. */
@RunWith(RobolectricTestRunner.class)
public class PostDuanziTest extends AppTestBase {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Kept so that answer and album act on the same activity that open built.
	 */
	private ActivityController<PostDuanzi> controller;

	private PostDuanzi open(String text) {
		controller = Robolectric.buildActivity(PostDuanzi.class).setup();
		PostDuanzi a = controller.get();
		((EditText) a.findViewById(R.id.content)).setText(text);
		return a;
	}

	/** Hands a started activity's answer back as the system does: the screen is paused, gets the result, resumes. */
	private void answer(IntentForResult started, Intent data) {
		// A result normally reaches an activity while it is paused, followed by a resume; the
		// pause and resume keep that order here.
		controller.pause();
		shadowOf(controller.get()).receiveResult(started.intent, Activity.RESULT_OK, data);
		controller.resume();
	}

	/** Picks a photo from the album through the photo menu that the given grid cell (-1: the first add button) opens. */
	private void album(int cell, File photo) {
		PostDuanzi a = controller.get();
		// Cell -1 means the first add button, shown while no photo is chosen; other values click
		// that grid cell, which for an existing photo replaces it.
		if (cell < 0) {
			a.findViewById(R.id.add_photo_first).performClick();
		} else {
			((GridView) a.findViewById(R.id.gridview)).performItemClick(null, cell, cell);
		}
		ShadowDialog.getLatestDialog().findViewById(R.id.album).performClick();
		IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(92, pick.requestCode);
		// The album reply carries the chosen file as the intent data.
		answer(pick, new Intent().setData(Uri.fromFile(photo)));
	}

	/** A noisy picture, so that big ones stay big when compressed. */
	private static File image(File f, int w, int h) throws Exception {
		// GIFs use an indexed image type for writing; other images are written as JPEG.
		boolean gif = f.getName().endsWith(".gif");
		BufferedImage im = new BufferedImage(w, h, gif ? BufferedImage.TYPE_BYTE_INDEXED : BufferedImage.TYPE_INT_RGB);
		// Random pixels with a fixed seed compress poorly, so file size tracks dimensions and
		// stays the same across runs.
		Random r = new Random(1);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				im.setRGB(x, y, r.nextInt());
			}
		}
		ImageIO.write(im, gif ? "gif" : "jpg", f);
		return f;
	}

	@Test
	public void postWithTwoPhotosLogsInFirstThenReachesServerAndUsersPosts() throws Exception {
		startApi("{\"users\":[{\"user_id\":7,\"nickname\":\"poster\"}]}");
		AppContext app = AppContext.getInstance();
		app.clearLogin();
		// A mounted external storage state is set for the camera and upload steps.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PostDuanzi a = open("今天的段子比昨天的更好笑一点");
		((EditText) a.findViewById(R.id.labels)).setText("冷笑话，日常");

		// first photo from the album
		File first = image(tmp.newFile("album.jpg"), 40, 30);
		album(-1, first);

		// second photo from the camera, through the grid's "+" cell
		GridView grid = a.findViewById(R.id.gridview);
		// After one photo the grid holds that photo and a "+" cell.
		assertEquals(2, grid.getAdapter().getCount());
		grid.performItemClick(null, 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
		IntentForResult shot = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(93, shot.requestCode);
		// The camera writes to the path given in EXTRA_OUTPUT, so the test creates the photo there
		// and answers with no data.
		Uri out = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		image(new File(out.getPath()), 30, 40);
		answer(shot, null);
		assertEquals(3, grid.getAdapter().getCount());

		// logged out: log in first, then it submits
		a.findViewById(R.id.header_confirm).performClick();
		IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(MyActivity.class.getName(), login.intent.getComponent().getClassName());
		// The login is saved before the answer, so the resumed screen finds a user and goes on to
		// submit.
		app.saveLogin(7, "poster", "", "sign7");
		answer(login, null);
		assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
		waitFor(a::isFinishing);
		assertEquals("投稿成功，请等待审核", ShadowToast.getTextOfLatestToast());

		List<Article> mine = app.getPublishedArticles(7, 1).getArticles();
		assertEquals(1, mine.size());
		assertEquals("今天的段子比昨天的更好笑一点", mine.get(0).getContent());
		// Two photos and the labels split into two, at the full-width comma, must reach the
		// server.
		assertEquals(2, mine.get(0).getImages().size());
		assertEquals(2, mine.get(0).getLabels().size());
		try (InputStream in = new URL(mine.get(0).getImages().get(0).get("large")).openStream()) {
			// The small album photo is expected to be uploaded unchanged, byte for byte.
			assertArrayEquals(Files.readAllBytes(first.toPath()), in.readAllBytes());
		}
	}

	@Test
	public void tooShortTextIsRefusedAndBackAsksBeforeLeaving() throws Exception {
		startApi("{\"users\":[{\"user_id\":7,\"nickname\":\"poster\"}]}");
		AppContext.getInstance().saveLogin(7, "poster", "", "sign7");
		PostDuanzi a = open("太短了");
		// The 3-character text is under the 10-character minimum, so it is refused with a toast
		// and nothing is posted.
		a.findViewById(R.id.header_confirm).performClick();
		idle(500);
		assertEquals("段子文字内容不能少于10个字符", ShadowToast.getTextOfLatestToast());
		assertTrue(AppContext.getInstance().getPublishedArticles(7, 1).getArticles().isEmpty());

		// Back does not leave at once; the screen stays until the dialog's confirm is clicked.
		a.onBackPressed();
		assertFalse(a.isFinishing());
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		ask.findViewById(R.id.confirm).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void photoOverOneMegabyteIsRefusedWhenGifAndScaledDownOtherwise() throws Exception {
		startApi("{\"users\":[{\"user_id\":7,\"nickname\":\"poster\"}]}");
		AppContext.getInstance().saveLogin(7, "poster", "", "sign7");
		PostDuanzi a = open("这一条投稿带着一张很大的图片");
		File gif = image(tmp.newFile("big.gif"), 1200, 1200);
		// A 1200 by 1200 noisy GIF is over 1 MB, and GIFs that large are refused rather than
		// scaled.
		assertTrue(gif.length() > 1024 * 1024);
		album(-1, gif);
		a.findViewById(R.id.header_confirm).performClick();
		waitFor(() -> "您所选GIF图片尺寸大于1M，无法上传".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());

		// the photo's own cell replaces it in place; a 16:9 one keeps its shape
		File big = image(tmp.newFile("big.jpg"), 2400, 1350);
		assertTrue(big.length() > 1024 * 1024);
		// Cell 0 is the GIF's own cell, so the JPEG replaces it and the post has one image.
		album(0, big);
		a.findViewById(R.id.header_confirm).performClick();
		waitFor(a::isFinishing);
		List<Article> mine = AppContext.getInstance().getPublishedArticles(7, 1).getArticles();
		assertEquals(1, mine.get(0).getImages().size());
		File scaled = new File(AppContext.tmpImagesDir + "big_tmp.jpg");
		assertTrue(scaled.length() > 0 && scaled.length() < 1024 * 1024);
		BufferedImage sent = ImageIO.read(scaled);
		// The 2400 by 1350 photo is expected to come out 800 wide, and 1350 × 800 / 2400 gives
		// 450, keeping the 16:9 shape.
		assertEquals(800, sent.getWidth());
		assertEquals(450, sent.getHeight());
	}
}
