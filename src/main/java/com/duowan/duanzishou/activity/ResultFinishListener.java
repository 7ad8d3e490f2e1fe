/*
 * Drives the detail screen's closing animation. The edit bar is hidden when the animation starts.
 * When it ends, the wrapper is made invisible and the activity finishes with a result.
 */
package com.duowan.duanzishou.activity;

import android.content.Intent;
import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

final class ResultFinishListener extends AnimatorListenerAdapter {
    final DuanziDetail duanziDetail;

    ResultFinishListener(DuanziDetail duanziDetail) {
        this.duanziDetail = duanziDetail;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        // GONE rather than INVISIBLE also releases the bar's layout space for the rest of the
        // animation.
        this.duanziDetail.editLayout.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Result code 200 with an empty Intent is set before finishing.
        this.duanziDetail.wrapper.setVisibility(View.INVISIBLE);
        Intent intent = new Intent();
        this.duanziDetail.setResult(200, intent);
        this.duanziDetail.finish();
    }
}
