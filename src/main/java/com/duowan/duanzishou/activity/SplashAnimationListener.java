/*
 * Decides where the app goes once the splash animation ends. When no isFirstStartApp setting is
 * stored, the Guild screen opens and this activity finishes; otherwise AppStart.startMain runs.
 */
package com.duowan.duanzishou.activity;

import android.content.Intent;
import android.view.animation.Animation;

final class SplashAnimationListener implements Animation.AnimationListener {
    final AppStart appStart;

    SplashAnimationListener(AppStart appStart) {
        this.appStart = appStart;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // When started is set, the thread delivering this callback is blocked for 1.5 seconds; an
        // interrupt is only printed and the flow continues.
        if (this.appStart.started) {
            try {
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // the guide is shown only on the first start
        if (this.appStart.appContext.getSetting("isFirstStartApp") == null) {
            Intent intent = new Intent(this.appStart.context, Guild.class);
            this.appStart.context.startActivity(intent);
            // Together with the return, finishing here keeps startMain from also running.
            this.appStart.finish();
            return;
        }
        AppStart.startMain(this.appStart);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
