/*
 * Handles the confirm button of the update offer dialog by closing that dialog and then handing
 * control to AppUpdater.startDownload.
 */
package com.duowan.duanzishou.common;

import android.app.Dialog;
import android.view.View;

final class ConfirmUpdateListener implements View.OnClickListener {
    final AppUpdater updater;
    private final Dialog dialog;

    ConfirmUpdateListener(AppUpdater updater, Dialog dialog) {
        this.updater = updater;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        updater.startDownload();
    }
}
