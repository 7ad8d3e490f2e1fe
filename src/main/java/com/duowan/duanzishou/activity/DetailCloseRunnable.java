/*
 * Second half of the delayed close started by DetailCloseClickListener; it keeps that listener and
 * reaches the detail screen through it.
 */
package com.duowan.duanzishou.activity;

/**
 * Runs close after the delay that DetailCloseClickListener posts, on the thread that posted it.
 */
final class DetailCloseRunnable implements Runnable {
    final DetailCloseClickListener closeClickListener;

    DetailCloseRunnable(DetailCloseClickListener closeClickListener) {
        this.closeClickListener = closeClickListener;
    }

    @Override
    public final void run() {
        DuanziDetail.close(this.closeClickListener.duanziDetail);
    }
}
