package com.duowan.duanzishou.activity;

final class ShowInputRunnable implements Runnable {
    final DuanziDetail duanziDetail;

    ShowInputRunnable(DuanziDetail duanziDetail) {
        this.duanziDetail = duanziDetail;
    }

    @Override
    public final void run() {
        // Flag 2 is SHOW_FORCED, so the keyboard stays open until it is hidden explicitly.
        this.duanziDetail.inputMethodManager.showSoftInput(this.duanziDetail.postEditText, 2);
    }
}
