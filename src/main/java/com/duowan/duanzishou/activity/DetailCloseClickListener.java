/*
 * Handles the detail screen's close button by calling DuanziDetail.close. The call is deferred
 * through DetailCloseRunnable when the keyboard has to be hidden first.
 */
package com.duowan.duanzishou.activity;

import android.os.Handler;
import android.view.View;

final class DetailCloseClickListener implements View.OnClickListener {
    final DuanziDetail duanziDetail;

    DetailCloseClickListener(DuanziDetail duanziDetail) {
        this.duanziDetail = duanziDetail;
    }

    @Override
    public final void onClick(View view) {
        // hide the keyboard first and continue once it is gone
        if (this.duanziDetail.inputMethodManager.isActive()) {
            // With no argument, isActive is true when any view holds the input method. The
            // keyboard is hidden using the window token of postEditText.
            this.duanziDetail.inputMethodManager.hideSoftInputFromWindow(this.duanziDetail.postEditText.getWindowToken(), 0);
            // The 200 ms delay lets the keyboard close before close runs. Both paths end in
            // close.
            new Handler().postDelayed(new DetailCloseRunnable(this), 200);
            return;
        }
        DuanziDetail.close(this.duanziDetail);
    }
}
