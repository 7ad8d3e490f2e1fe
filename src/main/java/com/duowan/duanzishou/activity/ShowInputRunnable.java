package com.duowan.duanzishou.activity;

import android.view.inputmethod.InputMethodManager;

final class ShowInputRunnable implements Runnable {
    final DuanziDetail duanziDetail;

    ShowInputRunnable(DuanziDetail duanziDetail) {
        this.duanziDetail = duanziDetail;
    }

    @Override
    public final void run() {
        // SHOW_FORCED keeps the keyboard open until it is hidden explicitly.
        this.duanziDetail.inputMethodManager.showSoftInput(this.duanziDetail.postEditText, InputMethodManager.SHOW_FORCED);
    }
}
