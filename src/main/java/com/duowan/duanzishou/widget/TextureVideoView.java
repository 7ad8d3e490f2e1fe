/*
 * Plays a video URI on a TextureView through a MediaPlayer and leaves measuring to VideoMeasurer.
 * openVideo runs only once both videoUri and surfaceTexture are set; it builds a fresh player,
 * wires it to the listener classes and prepares it asynchronously. start and seekTo act at once in
 * a playback state, and otherwise record targetState and seekWhenPrepared for later.
 * releaseSurface and notifyError tear the player down, and the static helpers let the listeners
 * change controlsView and loadingView.
 */
package com.duowan.duanzishou.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

/**
 * Plays a video on a TextureView through a MediaPlayer. States as in VideoView: -1 error, 0 idle,
 * 1 preparing, 2 prepared, 3 playing, 5 completed. targetState is what the caller asked for; the
 * player catches up with it once it is prepared. The MediaPlayer callbacks live in the listener
 * classes beside this one.
 */
public class TextureVideoView extends TextureView {

	/**
	 * Marker for listeners of the video state.
	 */
	public interface VideoStateListener {
	}

	int currentState = 0;
	int targetState = 0;
	/**
	 * Milliseconds to seek to once prepared; 0 means no seek is pending, because seekTo clears it
	 * after a direct seek.
	 */
	int seekWhenPrepared;
	int bufferPercent;

	MediaPlayer mediaPlayer;
	MediaPlayer.OnCompletionListener completionListener;
	MediaPlayer.OnPreparedListener preparedListener;
	MediaPlayer.OnInfoListener infoListener;
	SurfaceTexture surfaceTexture;
	final VideoMeasurer measurer = new VideoMeasurer();
	VideoControl videoControl;
	View controlsView;
	View loadingView;

	Uri videoUri;

	public TextureVideoView(Context context) {
		super(context);
		setSurfaceTextureListener(new SurfaceListener(this));
	}

	public TextureVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSurfaceTextureListener(new SurfaceListener(this));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		VideoMeasurer.MeasuredSize size = measurer.measure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(size.width, size.height);
	}

	private boolean isInPlaybackState() {
		// True for any state other than -1, 0 and 1 (so 2, 3 and 5) while a player exists; before
		// that point, player calls are deferred or skipped.
		return mediaPlayer != null && currentState != -1 && currentState != 0 && currentState != 1;
	}

	public void start() {
		if (isInPlaybackState()) {
			mediaPlayer.start();
			currentState = 3;
			setKeepScreenOn(true);
			postDelayed(new HideViewsTask(this), 200L);
		}
		// Set whether or not playback began, which is how a start requested while preparing is
		// remembered.
		targetState = 3;
	}

	/**
	 * Seeks now if the player is ready, else keeps the position for onPrepared.
	 */
	public void seekTo(int msec) {
		if (isInPlaybackState()) {
			mediaPlayer.seekTo(msec);
			// A direct seek clears any pending position, so a later prepare does not jump back to
			// it.
			seekWhenPrepared = 0;
		} else {
			seekWhenPrepared = msec;
		}
	}

	/**
	 * Builds and prepares a player once both the video and the surface are there.
	 */
	static void openVideo(TextureVideoView v) {
		if (v.videoUri == null || v.surfaceTexture == null) {
			return;
		}
		// Any previous player is reset and released first, so the view holds at most one
		// MediaPlayer.
		releaseSurface(v);
		try {
			v.mediaPlayer = new MediaPlayer();
			v.mediaPlayer.setOnPreparedListener(new PreparedListener(v));
			v.mediaPlayer.setOnVideoSizeChangedListener(new VideoSizeListener(v));
			v.mediaPlayer.setOnCompletionListener(new CompletionListener(v));
			v.mediaPlayer.setOnErrorListener(new ErrorListener(v));
			v.mediaPlayer.setOnInfoListener(new BufferingInfoListener(v));
			v.mediaPlayer.setOnBufferingUpdateListener(new BufferingListener(v));
			v.bufferPercent = 0;
			v.mediaPlayer.setDataSource(v.getContext(), v.videoUri);
			v.mediaPlayer.setSurface(new Surface(v.surfaceTexture));
			v.mediaPlayer.prepareAsync();
			// Reached only if every call above succeeded; any exception goes to the catch, which
			// sets state -1.
			v.currentState = 1;
		} catch (Exception e) {
			Log.w("TextureVideoView", "Unable to open content: " + v.videoUri, e);
			v.currentState = -1;
			// Unlike releaseSurface, which keeps targetState, a failed open also sets targetState
			// to -1.
			v.targetState = -1;
			notifyError(v, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	/**
	 * Frees the player when its surface goes; targetState stays, so a new surface resumes.
	 */
	static void releaseSurface(TextureVideoView v) {
		// Does nothing when no player exists, so a second call has no effect; currentState returns
		// to 0.
		if (v.mediaPlayer != null) {
			v.mediaPlayer.reset();
			v.mediaPlayer.release();
			v.mediaPlayer = null;
			v.currentState = 0;
		}
	}

	static void initControls(TextureVideoView v) {
		if (v.controlsView != null) {
			v.controlsView.setEnabled(true);
		}
	}

	static void updateProgress(TextureVideoView v) {
		if (v.controlsView != null) {
			v.controlsView.setVisibility(View.VISIBLE);
		}
	}

	static void resetBuffering(TextureVideoView v) {
		v.bufferPercent = 0;
		if (v.loadingView != null) {
			v.loadingView.setVisibility(View.GONE);
		}
	}

	/**
	 * Not asked to play: a paused frame past the start keeps the controls in view.
	 */
	static void resumePlayback(TextureVideoView v, int seekToPosition) {
		// mediaPlayer must be non-null here. Example: paused at 0 with seekToPosition 0 shows
		// nothing, while seekToPosition 3000 or a current position above 0 makes the controls
		// visible.
		if (!v.mediaPlayer.isPlaying() && (seekToPosition != 0 || v.mediaPlayer.getCurrentPosition() > 0)) {
			if (v.controlsView != null) {
				v.controlsView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Info is ignored while there is no prepared player.
	 */
	static boolean isStatusIgnored(TextureVideoView v) {
		return !v.isInPlaybackState();
	}

	/**
	 * A dead media server is recovered by opening the video again.
	 */
	static boolean handleRecoverableError(TextureVideoView v, int what) {
		if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
			// openVideo rebuilds the player from videoUri and surfaceTexture, and returns without
			// one if either is null; true tells the caller the error was handled.
			openVideo(v);
			return true;
		}
		return false;
	}

	static void notifyError(TextureVideoView v, int what, int extra) {
		Log.w("TextureVideoView", "Playback stopped: " + what + "," + extra);
		// releaseSurface sets state 0, which the next line overrides with -1; HideViewsTask then
		// runs at once on the calling thread instead of being posted.
		releaseSurface(v);
		v.currentState = -1;
		new HideViewsTask(v).run();
	}
}
