package com.duowan.duanzishou.activity;

import android.view.View;

final class VideoShowMoreListener implements View.OnClickListener {
    final /* synthetic */ VideoShow videoShow;

    VideoShowMoreListener(VideoShow videoshow) {
        videoShow = videoshow;
    }

	@Override
	public final void onClick(View v) {
        // Opens MoreActivity for the duanzi this screen is showing.
        MoreActivity.start(videoShow.context, this.videoShow.duanzi);
	}
}
