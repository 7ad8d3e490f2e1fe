/*
 * Handles the leave-without-finishing confirmation: confirming dismisses the dialog and finishes
 * the Activity, and cancelling only dismisses it.
 */
package com.duowan.duanzishou.common;

import android.app.Activity;
import android.content.Context;

import com.duowan.duanzishou.widget.ConfirmDialog;

final class ExitDialogListener implements ConfirmDialog.Callback {
    private final ConfirmDialog dialog;
    private final Context context;

    /**
     * context must be an Activity, since onConfirm casts it to one to finish it.
     */
    ExitDialogListener(ConfirmDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public final void onConfirm() {
        dialog.dismiss();
        ((Activity) context).finish();
    }

    @Override
    public final void onCancel() {
        dialog.dismiss();
    }
}
