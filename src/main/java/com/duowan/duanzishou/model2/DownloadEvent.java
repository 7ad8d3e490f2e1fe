/*
 * Carries one download's id, its bytes so far out of the total, and the result file. Every field
 * except handled is final.
 */
package com.duowan.duanzishou.model2;

import java.io.File;

/**
 * Posted by VideoDownloader on every chunk of a video download; file is set only on the last one.
 */
public final class DownloadEvent {
    private final int duanziId;
    private final int downloaded;
    private final int total;
    private final File file;
    /**
     * Starts false; notifyHandled sets it, and no code here clears it.
     */
    private boolean handled;

    public DownloadEvent(int duanziId, int downloaded, int total, File file) {
        this.duanziId = duanziId;
        this.downloaded = downloaded;
        this.total = total;
        this.file = file;
    }

    public final int getDuanziId() {
        return duanziId;
    }

    public final int getDownloaded() {
        return downloaded;
    }

    public final int getTotal() {
        return total;
    }

    public final void notifyHandled() {
        handled = true;
    }
}
