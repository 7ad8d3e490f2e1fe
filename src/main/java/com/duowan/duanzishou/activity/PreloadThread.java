package com.duowan.duanzishou.activity;

/**
 * Background thread for appContext.cacheZanSums(). Priority 10 is THREAD_PRIORITY_BACKGROUND and
 * applies to this thread only.
 */
final class PreloadThread extends Thread {
    final AppStart appStart;

    PreloadThread(AppStart appStart) {
        this.appStart = appStart;
    }

    @Override
    public final void run() {
        // background priority so startup is not slowed down
        android.os.Process.setThreadPriority(10);
        this.appStart.appContext.cacheZanSums();
    }
}
