/*
 * Clears the flagged mark on the ad info shared through AppContext when its broadcast arrives, and
 * does nothing if no ad info is loaded.
 */
package com.duowan.duanzishou.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.duowan.duanzishou.AppContext;

public class StopDownLoadAdApkReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (AppContext.adInfo != null)
            AppContext.adInfo.setFlagged(false);
    }
}
