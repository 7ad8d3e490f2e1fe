/*
 * Dialog button listener that closes the dialog and tells AppUpdater the update was cancelled,
 * whichever button was pressed.
 */
package com.duowan.duanzishou.common;

import android.content.DialogInterface;

final class OnClickDismissListener implements DialogInterface.OnClickListener {
    final AppUpdater updater;

    OnClickDismissListener(AppUpdater updater) {
        this.updater = updater;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        updater.onUpdateCancelled();
    }
}
