/*
 * Receives an ad-load result on the thread that created the handler; only a what 1 message
 * carrying a non-null AdInfo is acted on, and everything else is dropped.
 */
package com.duowan.duanzishou.common;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.duowan.duanzishou.AppContext;
import com.duowan.duanzishou.model.AdInfo;

final class AdLoadHandler extends Handler {
    private final Context context;
    private final ImageView imageView;

    AdLoadHandler(Context context, ImageView imageView) {
        super();
        this.context = context;
        this.imageView = imageView;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 1) {
            AdInfo newAd = (AdInfo) msg.obj;
            if (newAd != null) {
                // Must come before bindAd, which loads the image from AppContext.adInfo rather
                // than from its argument.
                AppContext.adInfo = newAd;
                UiHelper.bindAd(context, imageView, newAd);
            }
        }
    }
}
