package com.duowan.duanzishou.activity;

/**
 * Background thread for appContext.cacheZanSums(). The background priority applies to this thread
 * only.
 */
final class PreloadThread extends Thread {
    final AppStart appStart;

    PreloadThread(AppStart appStart) {
        this.appStart = appStart;
    }

    @Override
    public final void run() {
        // background priority so startup is not slowed down
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        this.appStart.appContext.cacheZanSums();
    }
}
