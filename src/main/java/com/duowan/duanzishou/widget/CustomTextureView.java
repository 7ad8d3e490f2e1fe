/*
 * Plays a video URI in a loop on a TextureView, building the MediaPlayer only once a texture
 * exists. setVideoUri records the URI and marks playback pending; when the texture becomes
 * available the player is created with its listeners, given a Surface wrapping the texture and
 * prepared synchronously. startPlayback then starts looping and, 200 ms later, runs a task given
 * this view. When the texture is destroyed the player is released and playback is marked pending
 * again, so the next available texture rebuilds everything from the stored URI.
 */
package com.duowan.duanzishou.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.duowan.duanzishou.AppContext;

public class CustomTextureView extends TextureView implements TextureView.SurfaceTextureListener {

    private Context context;
    /**
     * Texture saved from the listener callbacks: null before the first one and after destruction;
     * getSurfaceTexture returns this field instead of the TextureView's own.
     */
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    private Uri videoUri;
    /**
     * True while the stored URI still needs a player built on the next available texture.
     */
    private boolean pendingPlay = false;

    private boolean surfaceAvailable = false;

    MediaPlayer mediaPlayer;

    View coverView;
    View overlayView;

    public CustomTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        context = this.getContext();
        this.setSurfaceTextureListener(this);
        setFocusable(true);
        // 得到焦点触屏
        setFocusableInTouchMode(false);
        // 请求得到焦点
        requestFocus();
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    /**
     * Sets the video to play; the player is built once a texture is available.
     */
    public final void setVideoUri(Uri uri) {
        videoUri = uri;
        pendingPlay = true;
    }

    public final void startPlayback() {
        // The isPlaying check makes repeat calls do nothing, so the delayed task is posted once
        // per start; mediaPlayer must already have been prepared in onSurfaceTextureAvailable.
        if (!mediaPlayer.isPlaying()) {
            Log.w("CustomTextureView", "CustomTextureView in display " + this);
            pendingPlay = false;
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one, such as the main thread.
            new Handler().postDelayed(new TextureHideViewsTask(this), 200L);
            AppContext.logEvent(context, "duowandzs_video_playback_textureview");

        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        Log.w("CustomTextureView", "CustomTextureView in onSurfaceTextureAvailable " + this);
        surfaceTexture = texture;
        surfaceAvailable = true;

        // Nothing is built until a URI is set and playback is pending; a player left over from an
        // earlier texture is not rebuilt here.
        if (videoUri != null && pendingPlay) {

            if (mediaPlayer == null) {
                Log.w("CustomTextureView", "CustomTextureView in **************** " + this);
                Log.w("CustomTextureView", "CustomTextureView in playVideo " + this);

                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setOnPreparedListener(new TexturePreparedListener(this));
                    mediaPlayer.setOnVideoSizeChangedListener(new TextureSizeChangedListener(this));
                    mediaPlayer.setOnCompletionListener(new TextureCompletionListener(this));
                    mediaPlayer.setOnErrorListener(new TextureErrorListener(this));
                    mediaPlayer.setOnInfoListener(new TextureInfoListener(this));
                    mediaPlayer.setOnBufferingUpdateListener(new TextureBufferingListener(this));
                }

                try {
                    mediaPlayer.setSurface(null);
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(getContext(), videoUri);
                    Log.w("CustomTextureView", "CustomTextureView in playVideo 33333333333333333333" + this);

                    if (surfaceTexture == null) {
                        Log.w("CustomTextureView", "CustomTextureView in playVideo mSurfaceTexture is null" + this);
                    }

                    if (surfaceTexture == null) {
                        Log.w("CustomTextureView", "CustomTextureView in playVideo mSurfaceTexture is null!!! ");
                    } else {
                        // The wrapper of an earlier texture is released before it is replaced.
                        if (surface != null) {
                            surface.release();
                        }
                        // The Surface is the side the player draws into; each new texture needs
                        // its own wrapper.
                        surface = new Surface(surfaceTexture);

                        Log.w("CustomTextureView", "CustomTextureView in playVideo 55555555555555555555" + this);

                        try {
                            mediaPlayer.setSurface(surface);
                        } catch (Exception e) {
                            Log.w("CustomTextureView", "CustomTextureView in playVideo 66666666" + this);
                            e.printStackTrace();
                        }
                        // prepare() blocks until the source is ready, and runs only when a surface
                        // was attached.
                        mediaPlayer.prepare();
                    }
                } catch (Exception e) {
                    Log.w("CustomTextureView", "CustomTextureView in playVideo end  exception" + this);
                    // On failure the player is reset to idle but kept, so a later texture doesn't
                    // rebuild it until destruction releases it.
                    mediaPlayer.reset();
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Log.w("CustomTextureView", "CustomTextureView in onSurfaceTextureSizeChanged" + this);
        surfaceTexture = surface;
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Log.w("CustomTextureView", "CustomTextureView in onSurfaceTextureDestroyed " + this);
        // Marks playback pending so the next onSurfaceTextureAvailable rebuilds the player from
        // videoUri.
        pendingPlay = true;
        surfaceTexture = null;
        if (mediaPlayer != null) {
            // A player whose loading failed was reset to idle, where stop() is not allowed.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // No reference is kept, so returning true lets TextureView release the texture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

}
