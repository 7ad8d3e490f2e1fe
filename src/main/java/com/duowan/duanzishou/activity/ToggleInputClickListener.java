/*
 * Toggles the soft keyboard on click; HIDE_NOT_ALWAYS means a keyboard opened with SHOW_FORCED is
 * not hidden by this toggle.
 */
package com.duowan.duanzishou.activity;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ToggleInputClickListener implements View.OnClickListener {
    final DuanziDetail duanziDetail;

    ToggleInputClickListener(DuanziDetail duanziDetail) {
        this.duanziDetail = duanziDetail;
    }

    @Override
    public final void onClick(View view) {
        this.duanziDetail.inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
