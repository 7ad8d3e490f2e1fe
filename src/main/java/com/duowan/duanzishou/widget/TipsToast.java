/*
 * Builds short, vertically centred toasts from tips_toast_layout, which holds a message TextView
 * and an icon that can switch to a network-error image. Instances come only from createTips, which
 * inflates the layout and sets it as the toast's view. setText and showNetworkError look up
 * children of that view and throw a RuntimeException when the view or the expected child is
 * missing.
 */
package com.duowan.duanzishou.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.duanzishou.R;

/**
 * 自定义Toast
 */
public final class TipsToast extends Toast {
    /**
     * Private, so every instance goes through createTips and gets the custom layout.
     */
    private TipsToast(Context context) {
        super(context);
    }

    public static TipsToast createTips(Context context, CharSequence tips) {
        TipsToast result = new TipsToast(context);

        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View toastView = inflate.inflate(R.layout.tips_toast_layout, null);
        TextView tv = (TextView) toastView.findViewById(R.id.tips_msg);
        tv.setText(tips);
        result.setView(toastView);
        // Centred vertically with no offset, using the short duration preset.
        result.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        result.setDuration(Toast.LENGTH_SHORT);
        return result;
    }

    /**
     * Replaces the icon with network_error and leaves the message text as it is.
     */
    public final void showNetworkError() {
        if (getView() == null) {
            throw new RuntimeException("This Toast was not created with Toast.makeText()");
        }
        ImageView tipsImg = (ImageView) getView().findViewById(R.id.tips_icon);
        if (tipsImg == null) {
            throw new RuntimeException("This Toast was not created with Toast.makeText()");
        }
        tipsImg.setImageResource(R.drawable.network_error);
    }

    /**
     * Overridden to write into the tips_msg view of the custom layout.
     */
    @Override
    public final void setText(CharSequence s) {
        if (getView() == null) {
            throw new RuntimeException("This Toast was not created with Toast.makeText()");
        }
        TextView tv = (TextView) getView().findViewById(R.id.tips_msg);
        if (tv == null) {
            throw new RuntimeException("This Toast was not created with Toast.makeText()");
        }
        tv.setText(s);
    }
}
