/*
 * WebSocket client for PushService that hands each socket callback to the main thread through a
 * Handler and then updates the service. On open it marks the service connected and broadcasts
 * bind; text frames are broadcast as messages; binary frames and closes only update state and call
 * the service's static hooks. Every event resets failureCount, which is how any reply clears the
 * heartbeat's count of missed pings.
 */
package com.duowan.pushservice;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

final class PushSocketListener extends WebSocketClient implements Handler.Callback {

    /**
     * Values for Message.what, one for each kind of socket event.
     */
    private static final int OPEN = 0;
    private static final int TEXT_MESSAGE = 1;
    private static final int BINARY_MESSAGE = 2;
    private static final int CLOSE = 3;

    final PushService service;
    private final String url;
    // The socket calls back on its own thread; each event is handled on the main thread.
    private final Handler mainHandler = new Handler(Looper.getMainLooper(), this);

    PushSocketListener(PushService pushService, String pushUrl) throws URISyntaxException {
        super(new URI(pushUrl));
        service = pushService;
        url = pushUrl;
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
        mainHandler.sendEmptyMessage(OPEN);
    }

    @Override
    public void onMessage(String payload) {
        mainHandler.obtainMessage(TEXT_MESSAGE, payload).sendToTarget();
    }

    @Override
    public void onMessage(ByteBuffer payload) {
        // Copies the remaining bytes into an array, so the queued message carries its own data.
        byte[] bytes = new byte[payload.remaining()];
        payload.get(bytes);
        mainHandler.obtainMessage(BINARY_MESSAGE, bytes).sendToTarget();
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        // The close code travels in arg1 and the reason in obj; the remote flag is dropped.
        mainHandler.obtainMessage(CLOSE, code, 0, reason).sendToTarget();
    }

    @Override
    public void onError(Exception ex) {
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case OPEN:
            onOpen();
            break;
        case TEXT_MESSAGE:
            onTextMessage((String) msg.obj);
            break;
        case BINARY_MESSAGE:
            onBinaryMessage((byte[]) msg.obj);
            break;
        case CLOSE:
            onClose(msg.arg1, (String) msg.obj);
            break;
        }
        // Returning true marks every message as handled by this callback.
        return true;
    }

    private void onOpen() {
        service.failureCount = 0;
        service.connected = true;
        Log.w(PushService.logTag, "Status: Connected " + url);
        service.sendBindBroadcast();
    }

    private void onTextMessage(String payload) {
        service.failureCount = 0;
        if (payload != null)
            Log.w(PushService.logTag, "Status: onTextMessage: " + payload);
        // A null payload is still broadcast; AbstractPushMessageReceiver drops empty messages.
        service.sendMessageBroadcast(payload);
    }

    private void onBinaryMessage(byte[] payload) {
        service.failureCount = 0;
        if (payload != null)
            Log.w(PushService.logTag, "Status: onBinaryMessage: length " + payload.length);
        PushService.onBinaryMessage();
    }

    private void onClose(int code, String reason) {
        service.failureCount = 0;
        // Clearing connected lets the next heartbeat or start command open a new socket.
        service.connected = false;
        Log.w(PushService.logTag, String.format("Status: Connection lost %s (%d, %s)  ", url, code, reason));
        PushService.onConnectionLost();
    }
}
