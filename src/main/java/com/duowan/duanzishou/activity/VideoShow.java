/*
 * Full-screen GIF viewer for one article; the GIF is played from a cached file in a VideoView.
 * onCreate reads the cover URL, video URL and serialized Article from the intent, then links the
 * vote, share, save, tap, touch, completion and error listeners. onResume works out the cache path
 * from videoUrl and plays at once when the file exists, and otherwise loads imageUrl with progress
 * listeners. DownloadEvents reaching onEventMainThread move the progress bar and start playback
 * once the download is complete. gifFile and gifPath are set only in onResume, so an event handled
 * before that would find gifFile null.
 */
package com.duowan.duanzishou.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.duowan.duanzishou.AppContext;
import com.duowan.duanzishou.R;
import com.duowan.duanzishou.common.UiHelper;
import com.duowan.duanzishou.model.Article;
import com.duowan.duanzishou.model2.DownloadEvent;
import com.duowan.duanzishou.widget.CircleProgressBar;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.File;

import de.greenrobot.event.EventBus;

public class VideoShow extends BaseActivity {
	String imageUrl;
	String videoUrl;
	int duanziId;
	private CircleProgressBar progressBar;
	ImageView coverImage;
	VideoView videoView;
	View saveButton;	
	private ImageView zanIcon;
	private ImageView caiIcon;
	private TextView zanCountView;
	private TextView caiCountView;
	private LinearLayout zanLayout;
	private LinearLayout caiLayout;
	private View shareLayout;
	Article duanzi;
	private File gifFile;
	private String gifPath;

	public static void start(Context context, String imageUrl, String videoUrl, Article duanzi) {
		Intent intent = new Intent(context, VideoShow.class);
		intent.putExtra("imgUrl", imageUrl);
		intent.putExtra("videoUrl", videoUrl);
		intent.putExtra("duanzi", duanzi);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_show);
		Intent intent = getIntent();
		imageUrl = intent.getStringExtra("imgUrl");
		videoUrl = intent.getStringExtra("videoUrl");
		duanzi = (Article) intent.getSerializableExtra("duanzi");
		// duanzi must be in the intent, or this line throws NullPointerException.
		duanziId = duanzi.getArticleId();
		coverImage = (ImageView) findViewById(R.id.cover_image);
		progressBar = (CircleProgressBar) findViewById(R.id.circle_progressbar);
		videoView = (VideoView) findViewById(R.id.custom_surfaceview);
		shareLayout = findViewById(R.id.duanzi_item_share_layout);
		shareLayout.setOnClickListener(new VideoShowMoreListener(this));

		zanLayout = (LinearLayout) findViewById(R.id.duanzi_item_zan_layout);
		caiLayout = (LinearLayout) findViewById(R.id.duanzi_item_cai_layout);

		zanCountView = (TextView) findViewById(R.id.duanzi_item_zannum);
		caiCountView = (TextView) findViewById(R.id.duanzi_item_cainum);

		zanIcon = (ImageView) findViewById(R.id.duanzi_item_zanicon);
		caiIcon = (ImageView) findViewById(R.id.duanzi_item_caiicon);

		zanCountView.setText(duanzi.getDingCount() + "");
		caiCountView.setText(duanzi.getCaiCount() + "");
		UiHelper.setVoteStateFilled(duanzi.getZanStatus(), zanIcon, caiIcon, zanLayout, caiLayout, true);
		// Both listeners get the same views; only the code differs, 1 on zanLayout and 2 on
		// caiLayout.
		zanLayout
				.setOnClickListener(appContext
						.createZanClickListener(context, duanzi, zanCountView, caiCountView, zanIcon, caiIcon, zanLayout,
								caiLayout, 1, true));
		caiLayout
				.setOnClickListener(appContext
						.createZanClickListener(context, duanzi, zanCountView, caiCountView, zanIcon, caiIcon, zanLayout,
								caiLayout, 2, true));

		saveButton = findViewById(R.id.save_button);
		saveButton.setOnClickListener(new VideoShowSaveGifListener(this));
		coverImage.setOnClickListener(new VideoShowClickListener(this));
		videoView.setOnTouchListener(new VideoShowTouchListener(this));
		videoView.setOnCompletionListener(new VideoShowCompletionListener(this));
		videoView.setOnErrorListener(new VideoShowErrorListener(this));
	}

	/**
	 * EventBus calls this on the main thread. notifyHandled runs before the id filter, so events
	 * for other articles are marked handled too.
	 */
	@SuppressWarnings("unused")
	public void onEventMainThread(DownloadEvent downloadEvent) {
		int duanziIdReport = downloadEvent.getDuanziId();
		int finishedLength = downloadEvent.getDownloaded();
		int totalLength = downloadEvent.getTotal();
		downloadEvent.notifyHandled();
		if (duanziIdReport != this.duanziId) {
			return;
		}
		// Counts above total are not drawn; for example, 300 of 200 leaves the bar as it was.
		if (finishedLength <= totalLength) {
			progressBar.setProgress(finishedLength, totalLength);
		}

		// Playback starts only on an exact match, such as 200 of 200, and only if the cache file
		// already exists.
		if (finishedLength == totalLength) {
			if (gifFile.exists()) {
				playGif();
			}
		}
	}

	public final void exitWithAnimation() {
		((Activity) context).finish();
		((Activity) context).overridePendingTransition(0, R.anim.zoom_exit);
	}

	/**
	 * Makes the save button clickable again and confirms the saved location with a toast.
	 */
	public final void onGifSaved() {
		saveButton.setClickable(true);
		UiHelper.showToast(context, "GIF已保存至SD/DuanZiShou/Camera/");
	}

	/**
	 * Callers must have set gifPath first; both call sites run after onResume has assigned it.
	 */
	private void playGif() {

		progressBar.setVisibility(View.GONE);
		videoView.setVisibility(View.VISIBLE);
		videoView.setVideoPath(gifPath);
		videoView.start();
		// The new Handler is made on the main thread, so VideoShowHideRunnable runs there 200 ms
		// after playback starts.
		new Handler().postDelayed(new VideoShowHideRunnable(this), 200);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Without mounted storage there is no cache path, so nothing loads and only the toast
		// appears.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String basePath = AppContext.gifCacheDir;
			File baseDir = new File(basePath);
			if (!baseDir.exists()) {
				baseDir.mkdirs();

			}
			// The cache file is named after the last segment of videoUrl, for example
			// ".../v/clip.mp4" gives gifCacheDir + "clip.mp4", so gifCacheDir must end with a separator.
			String fileName = videoUrl.substring(videoUrl.lastIndexOf("/") + 1);
			gifPath = basePath + fileName;
			gifFile = new File(gifPath);
			// A cached file plays at once with no network work; otherwise the cover image load
			// begins below.
			if (gifFile.exists()) {

				playGif();
			} else {
				// The null view argument means the loader gives its results only to these
				// listeners and does not display them itself.
				ImageLoader.getInstance()
						.loadImage(imageUrl, null, appContext.defaultOptions, new VideoShowImageLoadListener(this),
								new VideoShowProgressListener(this));
			}
		} else {
			UiHelper.showToast(context, "您尚未挂载SD卡，无法显示GIF图片");
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Guarded by isRegistered, so destruction works whether or not this screen was registered.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	/**
	 * 使用SSO授权必须添加如下代码
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The Umeng handler is looked up by requestCode; when none matches, the result is ignored
		// beyond the super call.
		UMSsoHandler ssoHandler = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL).getConfig()
				.getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

	}
}
