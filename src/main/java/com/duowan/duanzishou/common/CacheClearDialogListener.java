/*
 * Reacts to the clear-cache confirmation: confirming dismisses the dialog and clears the cache on
 * a background thread whose outcome a CacheClearHandler shows as a toast; cancelling only
 * dismisses.
 */
package com.duowan.duanzishou.common;

import android.widget.TextView;

import com.duowan.duanzishou.AppContext;
import com.duowan.duanzishou.widget.ConfirmDialog;

final class CacheClearDialogListener implements ConfirmDialog.Callback {
    private final ConfirmDialog dialog;
    private final TextView cacheLable;

    CacheClearDialogListener(ConfirmDialog dialog, TextView cacheLable) {
        this.dialog = dialog;
        this.cacheLable = cacheLable;
    }

    @Override
    public final void onConfirm() {
        dialog.dismiss();
        AppContext appContext = AppContext.getInstance();
        CacheClearHandler handler = new CacheClearHandler(appContext);
        Thread clearThread = new CacheClearThread(appContext, handler);
        clearThread.start();
        // Set at once, before the thread has finished and even if clearing later fails.
        cacheLable.setText("0KB");
    }

    @Override
    public final void onCancel() {
        dialog.dismiss();
    }
}
