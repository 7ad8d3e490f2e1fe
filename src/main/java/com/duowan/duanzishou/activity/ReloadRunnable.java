package com.duowan.duanzishou.activity;

/**
 * Runs close after the delay that InputClickListener posts, on the thread that posted it.
 */
final class ReloadRunnable implements Runnable {
    final InputClickListener inputClickListener;

    ReloadRunnable(InputClickListener inputClickListener) {
        this.inputClickListener = inputClickListener;
    }

    @Override
    public final void run() {
        DuanziDetail.close(this.inputClickListener.duanziDetail);
    }
}
