/*
 * Redraws the MarqueeBar every 300 ms by invalidating it and reposting itself on the bar's
 * handler.
 */
package com.duowan.duanzishou.widget;

final class MarqueeTicker implements Runnable {
    final MarqueeBar bar;

    MarqueeTicker(MarqueeBar bar) {
        this.bar = bar;
    }

    @Override
    public final void run() {
        bar.invalidate();
        bar.handler.postDelayed(this, TICK_DELAY);
    }

    private static final int TICK_DELAY = 300;
}
