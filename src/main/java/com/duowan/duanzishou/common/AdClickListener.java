package com.duowan.duanzishou.common;

import android.content.Context;
import android.view.View;

import com.duowan.duanzishou.AppContext;
import com.duowan.duanzishou.model.AdInfo;
import com.duowan.duanzishou.util.ApkDownloader;
import com.qihoo.gamead.a_2;

final class AdClickListener implements View.OnClickListener {
    private final Context context;
    private final AdInfo ad;

    AdClickListener(Context context, AdInfo ad) {
        this.context = context;
        this.ad = ad;
    }

    @Override
    public final void onClick(View v) {
        AppContext.logEvent(context, "duowandzs_adclick");
        // For "360" ads the a_2 setup calls run first, but only while AppContext.initialized is
        // false. "package" ads start the shared downloader. Other types are only tracked.
        if ("360".equals(ad.getType())) {
            if (!AppContext.initialized) {
                a_2.a(context);
                a_2.a();
                AppContext.initialized = true;
            }
            a_2.b(context);
        } else if ("package".equals(ad.getType())) {
            ApkDownloader downloader = ApkDownloader.getInstance();
            downloader.setContext(context);
            downloader.startDownload();
        }
    }
}
