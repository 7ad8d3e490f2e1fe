/*
 * Dialog cancel listener that closes the dialog and tells AppUpdater the update was cancelled, for
 * example when the back key is pressed.
 */
package com.duowan.duanzishou.common;

import android.content.DialogInterface;

final class OnCancelDismissListener implements DialogInterface.OnCancelListener {
    final AppUpdater updater;

    OnCancelDismissListener(AppUpdater updater) {
        this.updater = updater;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        updater.onUpdateCancelled();
    }
}
