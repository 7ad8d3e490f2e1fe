/*
 * Modal dialog with a title plus confirm and cancel buttons, styled with MyDialog and sized to 80%
 * of the screen width. The constructor only stores the texts. onCreate inflates confirm_dialog,
 * fills the texts in and gives each button a click handler that reports the choice to the Callback
 * passed to setListener.
 */
package com.duowan.duanzishou.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.duowan.duanzishou.R;

/**
 * 普通Confirm类型对话框
 */
public final class ConfirmDialog extends Dialog {
    public ConfirmDialog(Context context, String title, String confirmText, String cancelText) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.title = title;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating with a null parent drops the layout root's own layout params; the window width
        // set below decides the size instead.
        View view = LayoutInflater.from(context).inflate(R.layout.confirm_dialog, null);
        setContentView(view);

        TextView titleView = (TextView) view.findViewById(R.id.title);
        TextView confirmView = (TextView) view.findViewById(R.id.confirm);
        TextView cancelView = (TextView) view.findViewById(R.id.cancel);
        titleView.setText(this.title);
        confirmView.setText(this.confirmText);
        cancelView.setText(this.cancelText);
        confirmView.setOnClickListener(new ButtonClickListener());
        cancelView.setOnClickListener(new ButtonClickListener());

        //设置窗口大小
        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Example: a 1080-pixel-wide screen gives a dialog 864 pixels wide.
        wlp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        window.setAttributes(wlp);
    }

    private Context context;
    private String title;
    private String confirmText;
    private String cancelText;

    /**
     * The callback must be set before a button is clicked, because the click handler calls it
     * without a null check.
     */
    public final void setListener(Callback listener) {
        this.listener = listener;
    }

    private Callback listener;

    public interface Callback {
        void onConfirm();

        void onCancel();
    }

    private final class ButtonClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            // Both buttons share this handler, which picks the callback method by view id; the
            // dialog is not dismissed here.
            switch (view.getId()) {
                case R.id.confirm:
                    listener.onConfirm();
                    break;

                case R.id.cancel:
                    listener.onCancel();
                    break;
            }
        }
    }
}
