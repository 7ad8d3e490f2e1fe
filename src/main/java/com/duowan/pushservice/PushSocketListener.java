package com.duowan.pushservice;

import a.b.a.h;

import android.util.Log;

final class PushSocketListener extends h {

    final PushService service;
    private final String url;

    PushSocketListener(PushService pushService, String pushUrl) {
        service = pushService;
        url = pushUrl;
    }

    @Override
    public final void a() {
        service.failureCount = 0;
        service.connected = true;
        Log.w(PushService.logTag, "Status: Connected " + url);
        service.sendBindBroadcast();
    }

    @Override
    public final void a(String payload) {
        service.failureCount = 0;
        if (payload != null)
            Log.w(PushService.logTag, "Status: onTextMessage: " + payload);
        service.sendMessageBroadcast(payload);
    }

    @Override
    public final void a(byte[] payload) {
        service.failureCount = 0;
        if (payload != null)
            Log.w(PushService.logTag, "Status: onBinaryMessage: length " + payload.length);
        PushService.onBinaryMessage();
    }

    @Override
    public final void a(int code, String reason) {
        service.failureCount = 0;
        service.connected = false;
        Log.w(PushService.logTag, String.format("Status: Connection lost %s (%d, %s)  ", url, code, reason));
        PushService.onConnectionLost();
    }
}
