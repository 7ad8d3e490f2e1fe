/*
 * Receives the result of the update check on the main thread and decides what to show.
 * UpdateFetchThread sends what 1 with a ChannelUpdate on success, and what 0 otherwise. A newer
 * version fills downloadUrl and updateLog on AppUpdater and opens the offer dialog, whose buttons
 * lead to ConfirmUpdateListener or CancelUpdateListener. When showProgress is set, the loading
 * dialog is closed and "already current" or "check failed" is reported through showResult.
 */
package com.duowan.duanzishou.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.duowan.duanzishou.R;
import com.duowan.duanzishou.model.ChannelUpdate;

final class UpdateCheckHandler extends Handler {
    final AppUpdater updater;
    private final boolean showProgress;
    private final Context context;

    UpdateCheckHandler(final AppUpdater updater, boolean showProgress, Context context) {
        this.updater = updater;
        this.showProgress = showProgress;
        this.context = context;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Ignore the result if the loading dialog was shown and has since been closed.
        if (updater.loadingDialog == null || updater.loadingDialog.isShowing()) {
            // Only a check with visible progress owns the loading dialog, so a silent check leaves
            // it alone.
            if (showProgress) {
                if (updater.loadingDialog != null) {
                    updater.loadingDialog.dismiss();
                    updater.onLoadingDismissed();
                }
            }

            if (msg.what == 1) {
                // Stored on the updater because DownloadTask later reads the channel name from it
                // to build file names.
                updater.channelUpdate = (ChannelUpdate) msg.obj;
                if (updater.channelUpdate != null) {
                    // Integer version compare: for example current 5 against channel 6 offers the
                    // update, and 6 against 6 does not.
                    if (updater.currentVersion < updater.channelUpdate.getChannelVersion()) {
                        updater.downloadUrl = updater.channelUpdate.getChannelPackage();
                        updater.updateLog = updater.channelUpdate.getUpdateLog();
                        ChannelUpdate update = updater.channelUpdate;
                        View view = LayoutInflater.from(context).inflate(R.layout.update_dialog, null);
                        Dialog dialog = new Dialog(context, R.style.MyDialog);
                        dialog.setContentView(view);
                        Window window = dialog.getWindow();
                        WindowManager.LayoutParams attributes = window.getAttributes();
                        // Dialog takes 80% of the screen width.
                        attributes.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
                        window.setAttributes(attributes);
                        // Shown before the texts are set; the views already belong to the dialog,
                        // so setting them afterwards still shows.
                        dialog.show();
                        ((TextView) view.findViewById(R.id.update_title))
                                .setText(context.getResources().getString(R.string.update_dialog_title)
                                        + "v" + update.getChannelName());
                        ((TextView) view.findViewById(R.id.update_content))
                                .setText(update.getUpdateLog().replace(";", ";\n"));
                        view.findViewById(R.id.confirm_update)
                                .setOnClickListener(new ConfirmUpdateListener(updater, dialog));
                        view.findViewById(R.id.cancel_update)
                                .setOnClickListener(new CancelUpdateListener(updater, dialog));
                    } else if (showProgress) {
                        // Already up to date; reported only for a check with visible progress.
                        updater.showResult(0);
                    }
                }
            } else if (showProgress) {
                // A failed fetch arrives with what 0; a silent check reports nothing.
                updater.showResult(1);
            }
        }
    }
}
