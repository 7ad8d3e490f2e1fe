/*
 * Entry point that decides whether PushService should run. A broadcast is accepted only when its
 * app id, or for system broadcasts the stored one, matches the stored app id. Boot, connectivity,
 * START and package-replaced actions start the service if push is enabled, and every other
 * accepted action sends it the stop action.
 */
package com.duowan.pushservice;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.Log;

@SuppressLint("NewApi")
public class PushServiceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) return;
        String appId;
        boolean sameApp;
        try {
            appId = intent.getStringExtra("appId");
            // Boot, connectivity and package broadcasts come from the system without an app id.
            if (appId == null && intent.getAction() != null && intent.getAction().startsWith("android.")) {
                appId = PushPrefs.getAppId(context);
            }
            // A null app id, from a non-system broadcast without one or from no stored id, throws
            // here and the catch drops the broadcast.
            sameApp = appId.equals(PushPrefs.getAppId(context));
        } catch (Exception e) {
            return;
        }
        if (!sameApp) return;
        if (TextUtils.isEmpty(appId)) return;

        String action = intent.getAction();
        Log.i("Push", appId + ": " + action);
        if (TextUtils.isEmpty(action)) return;

        if (Intent.ACTION_BOOT_COMPLETED.equals(action) || ConnectivityManager.CONNECTIVITY_ACTION.equals(action) || "com.duowan.pushservice.PushServiceReceiver.START".equals(action) || Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
            boolean isPushEnabled = PushPrefs.isPushEnabled(context);
            Log.i("Push", PushPrefs.getAppId(context) + ": " + isPushEnabled);
            if (isPushEnabled) {
                Intent service = new Intent(context, PushService.class);
                service.setAction("com.duowan.pushservice.PushService.start");
                context.startService(service);
            }
        } else {
            Intent pushService = new Intent(context, PushService.class);
            pushService.setAction("com.duowan.pushservice.PushService.stop");
            context.startService(pushService);
        }
    }
}
