/*
 * Turns a cache-clear result into a toast: what 1 reports success, and any other value, such as
 * the -1 sent when clearing throws, reports failure.
 */
package com.duowan.duanzishou.common;

import android.os.Handler;
import android.os.Message;

import com.duowan.duanzishou.AppContext;

final class CacheClearHandler extends Handler {
    private final AppContext appContext;

    CacheClearHandler(AppContext appContext) {
        super();
        this.appContext = appContext;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 1) {
            UiHelper.showToast(appContext, "缓存清除成功");
        } else {
            UiHelper.showToast(appContext, "缓存清除失败");
        }
    }
}
