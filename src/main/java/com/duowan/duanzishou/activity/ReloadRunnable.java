package com.duowan.duanzishou.activity;

/**
 * Runs access$4100 after the delay that InputClickListener posts, on the thread that posted it.
 */
final class ReloadRunnable implements Runnable {
    final InputClickListener inputClickListener;

    ReloadRunnable(InputClickListener inputClickListener) {
        this.inputClickListener = inputClickListener;
    }

    @Override
    public final void run() {
        DuanziDetail.access$4100(this.inputClickListener.duanziDetail);
    }
}
