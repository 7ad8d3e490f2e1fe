/*
 * Waits for the detail screen's opening animation to end before showEditor runs. onAnimationStart
 * is overridden with an empty body and does nothing.
 */
package com.duowan.duanzishou.activity;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Listener on the opening animation: its end opens the editor through showEditor.
 */
final class OpenAnimationListener extends AnimatorListenerAdapter {
    final DuanziDetail duanziDetail;

    OpenAnimationListener(DuanziDetail duanziDetail) {
        this.duanziDetail = duanziDetail;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        this.duanziDetail.showEditor();
    }
}
