/*
 * Plays a local video file in a loop on a SurfaceView and rebuilds the player when the surface
 * comes back. playVideo loads the file synchronously into a new MediaPlayer and attaches prepared,
 * completion and error listeners; the static helpers startVideo and fitVideoSize act on a given
 * view, one binding the display and starting looped playback, the other sizing the view to the
 * video. When the surface is destroyed the player is released and needReplay is set, so the next
 * surfaceChanged reloads from videoPath. A file that fails to load is deleted.
 */
package com.duowan.duanzishou.widget;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.duowan.duanzishou.AppContext;

import java.io.File;

public class CustomSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private final String TAG = "CustomSurfaceView";
    MediaPlayer mediaPlayer;
    SurfaceHolder surfaceHolder;
    /**
     * Used for toasts and analytics, and cast to Activity in fitVideoSize, so the view must sit in
     * an Activity for that call.
     */
    Context context;
    /**
     * Set when the surface goes away and the player is released; surfaceChanged then calls
     * playVideo again, and startVideo clears it.
     */
    boolean needReplay = false;
    /**
     * Allows one reload from startVideo when binding the display throws; it is cleared after that
     * first failure.
     */
    boolean retryOnFail = true;
    /**
     * Set on the first surfaceChanged and cleared nowhere in this class.
     */
    boolean surfaceReady = false;
    private String videoPath;

    public CustomSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        context = this.getContext();
        surfaceHolder = getHolder(); // 获取holder
        surfaceHolder.addCallback(this);
        // 必须设置Surface的类型
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // 允许画布获得焦点
        setFocusable(true);
        // 得到焦点触屏
        setFocusableInTouchMode(true);
        // 请求得到焦点
        requestFocus();
    }

    final void playVideo() {
        Log.i(TAG, "play");

        Log.i(TAG, "surfaceHolder:" + surfaceHolder);
        Log.i(TAG, "videoPath:" + videoPath);
        // A missing file only shows a toast and leaves any current player as it is.
        File videoFile = new File(videoPath);
        if (!videoFile.exists()) {
            Toast.makeText(context, "视频文件路径错误", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            // A player from an earlier load is released before it is replaced.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.reset();
            mediaPlayer.setDataSource(videoPath);
            // 这里可以处理显示进度条
            Log.i(TAG, "开始装载");
            // prepare() blocks the calling thread until the file is loaded.
            mediaPlayer.prepare();
            mediaPlayer.setOnPreparedListener(new SurfacePreparedListener(this));
            mediaPlayer.setOnCompletionListener(new SurfaceCompletionListener(this));
            mediaPlayer.setOnErrorListener(new SurfaceErrorListener(this));

        } catch (Exception e) {
            Log.i(TAG, "mediaPlayer onError");
            Toast.makeText(context, "视频文件出现未知错误", Toast.LENGTH_SHORT).show();
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            if (videoFile.exists()) {
                // A file that can't be set as the source or prepared is removed, so a later call
                // with the same path reports it as missing.
                videoFile.delete();
            }
            e.printStackTrace();
        }
    }

    // 绑定显示并开始循环播放
    static void startVideo(CustomSurfaceView view) {
        view.needReplay = false;
        if (!view.mediaPlayer.isPlaying()) {
            try {
                if (view.surfaceHolder == null) {
                    // Starting at 6 with a bound of 6, this sleeps at most once, for 100 ms, and
                    // only while the surface isn't ready yet.
                    for (int i = 6; !view.surfaceReady && i <= 6; i++) {
                        Thread.sleep(100L);
                    }
                }
                view.mediaPlayer.setDisplay(view.surfaceHolder);
            } catch (Exception e) {
                if (view.retryOnFail) {
                    // playVideo replaces view.mediaPlayer, so the setLooping and start calls below
                    // act on the newly loaded player.
                    view.playVideo();
                }
                view.retryOnFail = false;
            }
            view.mediaPlayer.setLooping(true);
            view.mediaPlayer.setScreenOnWhilePlaying(true);
            view.mediaPlayer.start();
            AppContext.logEvent(view.context, "duowandzs_video_playback_surfaceview");
        }
    }

    // 按屏幕宽度和视频宽高比设置高度，居中显示
    static void fitVideoSize(CustomSurfaceView view) {
        float videoWidth = view.mediaPlayer.getVideoWidth();
        float videoHeight = view.mediaPlayer.getVideoHeight();
        Display defaultDisplay = ((Activity) view.context).getWindowManager().getDefaultDisplay();
        int width = defaultDisplay.getWidth();
        defaultDisplay.getHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                (int) (width * videoHeight / videoWidth));
        params.gravity = Gravity.CENTER;
        view.setLayoutParams(params);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // 创建Surface时会回调这里
        Log.i(TAG, "surfaceCreated");
        Log.i(TAG, "holder:" + holder);

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Surface的大小被改变时会回调这里，初始化时也回调一次
        Log.i(TAG, "surfaceChanged");
        Log.i(TAG, "holder:" + holder + " width:" + width + " height:" + height);
        Log.i(TAG, "mediaPlayer:" + mediaPlayer);
        surfaceReady = true;
        if (mediaPlayer != null) {
            Log.i(TAG, "mediaPlayer.isPlaying():" + mediaPlayer.isPlaying());
        }
        if (needReplay) {
            surfaceHolder = holder;
            playVideo();

        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Surface被销毁时回调
        Log.i(TAG, "surfaceDestroyed");
        // Cleared while no surface exists; surfaceChanged stores the new holder again before
        // reloading.
        surfaceHolder = null;

        // The player is stopped while it is playing, and released whether playing or paused.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        needReplay = true;
    }

}
