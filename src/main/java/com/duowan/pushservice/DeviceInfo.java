/*
 * Derives a device token that stays stable across runs from build fields, portrait screen size,
 * density, IMEI and Android ID, hashed into a name-based UUID. PushService sends this token as
 * deviceToken in its connect URL and as userId in its bind and unbind broadcasts.
 */
package com.duowan.pushservice;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.UUID;

public final class DeviceInfo {

    public static String generateDeviceToken(Context context) {
        String model = Build.MODEL;
        String device = Build.DEVICE;
        String brand = Build.BRAND;
        String product = Build.PRODUCT;
        String display = Build.DISPLAY;
        String manufacture = Build.MANUFACTURER;

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The portrait sizes, so that the token stays the same when the device rotates.
        int screenWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
        int screenHeight = Math.max(metrics.widthPixels, metrics.heightPixels);
        float density = metrics.density;
        String deviceInfo = "MODEL " + model;
        deviceInfo += "\nDEVICE " + device;
        deviceInfo += "\nBRAND " + brand;
        deviceInfo += "\nPRODUCT " + product;
        deviceInfo += "\nDISPLAY " + display;
        deviceInfo += "\nMANUFACTURE " + manufacture;
        deviceInfo += "\nSCREEN_WIDTH " + screenWidth;
        deviceInfo += "\nSCREEN_HEIGHT " + screenHeight;
        deviceInfo += "\nDENSITY " + density;

        // StringBuilder appends a null IMEI or Android ID as the text "null", so a token is still
        // produced, just from fewer inputs.
        String id = new StringBuilder(deviceInfo).append(getImei(context)).append(getAndroidId(context)).toString();
        // A name-based UUID is an MD5 hash of the bytes, so the same device details always give
        // the same 36-character string.
        UUID uniqueId = UUID.nameUUIDFromBytes(id.getBytes());
        return uniqueId.toString();
    }

    /**
     * Any failure, such as no telephony service or a missing permission, is swallowed and gives
     * null.
     */
    private static String getImei(Context context) {
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
        } catch (Exception e) {
        }
        return imei;
    }

    /**
     * Failures are swallowed here too and give null.
     */
    private static String getAndroidId(Context context) {
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }
        return androidId;
    }
}
