/*
 * Closes the video screen through exitWithAnimation on any click of the view it is attached to.
 */
package com.duowan.duanzishou.activity;

import android.view.View;

final class VideoShowClickListener implements View.OnClickListener{
    final VideoShow videoShow;

    VideoShowClickListener(VideoShow videoShow) {
        this.videoShow = videoShow;
    }

    @Override
    public final void onClick(View arg0) {
        videoShow.exitWithAnimation();
    }
}
