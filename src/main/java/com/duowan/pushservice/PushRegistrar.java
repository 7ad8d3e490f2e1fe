/*
 * Turns push on by storing the enabled flag and then sending a START broadcast with the stored app
 * id to PushServiceReceiver, which starts PushService.
 */
package com.duowan.pushservice;

import android.content.Context;
import android.content.Intent;

public final class PushRegistrar {

    public static void enablePush(Context context) {
        PushPrefs.setPushEnabled(context, true);
        Intent push = new Intent(context, PushServiceReceiver.class);
        push.setAction("com.duowan.pushservice.PushServiceReceiver.START");
        push.putExtra("appId", PushPrefs.getAppId(context));
        context.sendBroadcast(push);
    }
}
