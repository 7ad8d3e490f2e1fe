/*
 * Exits the video screen on a touch down and consumes that event. Every other action returns
 * false, so the touch passes on unconsumed.
 */
package com.duowan.duanzishou.activity;

import android.view.MotionEvent;
import android.view.View;

final class VideoShowTouchListener implements View.OnTouchListener {
    final VideoShow videoShow;

    VideoShowTouchListener(VideoShow videoShow) {
        this.videoShow = videoShow;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            videoShow.exitWithAnimation();
            return true;
        }
        return false;
    }
}
