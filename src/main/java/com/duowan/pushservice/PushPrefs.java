/*
 * Reads and writes the "DW_PUSH" preferences: the app id, which is null if it was never stored,
 * and the push-enabled flag, which defaults to true.
 */
package com.duowan.pushservice;

import android.content.Context;

public final class PushPrefs {

    public static String getAppId(Context context) {
        return context.getSharedPreferences("DW_PUSH", Context.MODE_PRIVATE).getString("appId", null);
    }

    public static boolean isPushEnabled(Context context) {
        return context.getSharedPreferences("DW_PUSH", Context.MODE_PRIVATE).getBoolean("enable", true);
    }

    public static void setPushEnabled(Context context, boolean enable) {
        // commit writes the change synchronously, and its boolean result is ignored.
        context.getSharedPreferences("DW_PUSH", Context.MODE_PRIVATE).edit().putBoolean("enable", enable).commit();
    }
}
