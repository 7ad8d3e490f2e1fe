package com.duowan.duanzishou.activity;

import android.view.View;

final class ToggleInputClickListener implements View.OnClickListener {
    final DuanziDetail duanziDetail;

    ToggleInputClickListener(DuanziDetail duanziDetail) {
        this.duanziDetail = duanziDetail;
    }

    @Override
    public final void onClick(View view) {
        // The arguments are showFlags 0 and hideFlags 2 (HIDE_NOT_ALWAYS).
        this.duanziDetail.inputMethodManager.toggleSoftInput(0, 2);
    }
}
