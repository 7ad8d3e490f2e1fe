/*
 * Opens MoreActivity for the current item, passing the screen's duanzi object when the more button
 * is clicked.
 */
package com.duowan.duanzishou.activity;

import android.view.View;

final class VideoShowMoreListener implements View.OnClickListener {
    final VideoShow videoShow;

    VideoShowMoreListener(VideoShow videoShow) {
        this.videoShow = videoShow;
    }

	@Override
	public final void onClick(View v) {
        MoreActivity.start(videoShow.context, this.videoShow.duanzi);
	}
}
