package com.duowan.duanzishou.activity;

import android.content.Intent;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

final class ResultFinishListener extends AnimatorListenerAdapter {
    final DuanziDetail duanziDetail;

    ResultFinishListener(DuanziDetail duanziDetail) {
        this.duanziDetail = duanziDetail;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        // 8 is View.GONE.
        this.duanziDetail.editLayout.setVisibility(8);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // 4 is View.INVISIBLE. Result code 200 with an empty Intent is set before finishing.
        this.duanziDetail.wrapper.setVisibility(4);
        Intent intent = new Intent();
        this.duanziDetail.setResult(200, intent);
        this.duanziDetail.finish();
    }
}
