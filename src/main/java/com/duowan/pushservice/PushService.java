/*
 * Background service that keeps one WebSocket open to the push server and relays its traffic as
 * app-local broadcasts. connect() builds the URL from the stored server, app id and device token,
 * starts a heartbeat executor and opens a PushSocketListener. The listener's main-thread callbacks
 * update connected and failureCount and call sendBindBroadcast or sendMessageBroadcast.
 * heartbeat() pings the server and reconnects when the socket is down. A stop action broadcasts
 * unbind, closes the socket and stops the service; any other action only calls connect().
 */
package com.duowan.pushservice;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import java.net.URISyntaxException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.java_websocket.client.WebSocketClient;

public class PushService extends Service {

    static final String logTag = PushService.class.getSimpleName();
    protected WebSocketClient connection;
    private ScheduledExecutorService heartbeatExecutor;
    /**
     * Counts pings sent since the last frame arrived; the listener resets it to zero on every
     * socket event.
     */
    protected int failureCount;
    /**
     * Set to true when an attempt starts and false on close or on a bad URL, so that connect()
     * does not open a second socket while one is still pending.
     */
    boolean connected;

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.w(logTag, this + " onCreate ");
        connected = false;
        connect();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.w(logTag, this + " onDestroy ");
        if (isConnected()) connection.close();
        connected = false;
        shutdownExecutor();
    }

    @SuppressLint("NewApi")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            Log.w(logTag, this + " action " + action);
            if (action != null) {
                if (action.equals("com.duowan.pushservice.PushService.stop")) {
                    // Unbind is broadcast before the socket is closed.
                    sendTypeBroadcast("unbind");
                    if (isConnected()) {
                        try {
                            connection.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    shutdownExecutor();
                    stopSelf();
                } else {
                    connect();
                }
            }
        }
        // After the system kills the service it restarts it with a null intent, which is skipped
        // above, and onCreate connects again.
        return START_STICKY;
    }

    private boolean isConnected() {
        return (connection != null) && connection.isOpen();
    }

    /**
     * Synchronized because it is called from onCreate and onStartCommand on the main thread and
     * from heartbeat on the executor thread.
     */
    private synchronized void connect() {
        Log.w(logTag, "Status: Connecting... " + connected + " " + this);
        if (!connected) {
            Log.w(logTag, "Status: Connecting.... " + isConnected() + " " + this);
            if (!isConnected()) {
                Context context = getApplicationContext();
                boolean isConnected = Connectivity.isAvailable(context);
                Log.w(logTag, "Status: Connecting..... " + isConnected + " " + this);
                if (isConnected) {
                    String appId = PushPrefs.getAppId(context);
                    String deviceToken = DeviceInfo.generateDeviceToken(context);
                    // The built-in default applies only when no server is stored; a stored empty
                    // server leaves url null, so no connection is made.
                    String server = context.getSharedPreferences("DW_PUSH", Context.MODE_PRIVATE).getString("server", "ws://push.service.example");
                    String url = null;
                    if (!TextUtils.isEmpty(server)) {
                        url = String.format("%s/connet?appId=%s&osType=%s&deviceToken=%s", server, appId, "adr", deviceToken);
                    }
                    Log.w(logTag, "Status: Connecting...... to " + url + " ..");
                    try {
                        if (url != null) {
                            // Set before the asynchronous connect so that overlapping calls return
                            // early; onOpen sets it again once the socket is actually open.
                            connected = true;
                            // The previous executor is shut down so that only one schedule runs:
                            // the first heartbeat comes after 10 s, then each one 58 s after the
                            // previous one ends.
                            shutdownExecutor();
                            heartbeatExecutor = Executors.newSingleThreadScheduledExecutor();
                            heartbeatExecutor.scheduleWithFixedDelay(new HeartbeatRunnable(this), 10000L, 58000L, TimeUnit.MILLISECONDS);
                            connection = new PushSocketListener(this, url);
                            connection.connect();
                        }
                    } catch (URISyntaxException ie) {
                        Log.d(logTag, ie.toString());
                        failureCount = 0;
                        connected = false;
                    }
                }
            }
        }
    }

    public final void heartbeat() {
        if (isConnected()) {
            try {
                connection.send("p");
                // Any incoming frame resets the count, so only unanswered pings add up; three in a
                // row, roughly two minutes of silence at 58 s apart, close the socket.
                failureCount++;
                if (failureCount >= 3) {
                    failureCount = 0;
                    connection.close();
                }
            } catch (Throwable e) {
                connection.close();
                e.printStackTrace();
                failureCount = 0;
            }
            try {
                // Right after a close, connected can stay true until onClose runs on the main
                // thread, so this connect may do nothing; the next heartbeat finds the socket
                // closed and reconnects.
                if (!connection.isOpen()) connect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            connect();
        }
        Log.w(logTag, this + " heartbeat " + System.currentTimeMillis());
    }

    protected final void sendBindBroadcast() {
        sendTypeBroadcast("bind");
        Log.w(logTag, "send: com.duowan.pushservice.AbstractPushMessageReceiver.RECEIVE");
    }

    protected final void sendMessageBroadcast(String message) {
        Context context = getApplicationContext();
        Intent messageIntent = new Intent("com.duowan.pushservice.AbstractPushMessageReceiver.MESSAGE");
        Uri channel = Uri.parse("dw_push://" + PushPrefs.getAppId(context));
        messageIntent.putExtra("channel", channel.toString());
        messageIntent.putExtra("message", message);
        // Limits delivery to receivers inside this app's own package.
        messageIntent.setPackage(context.getPackageName());
        context.sendBroadcast(messageIntent);
        Log.w(logTag, "send: com.duowan.pushservice.AbstractPushMessageReceiver.MESSAGE");
    }

    protected static void onBinaryMessage() {
    }

    protected static void onConnectionLost() {
    }

    private void sendTypeBroadcast(String type) {
        Context context = getApplicationContext();
        String appId = PushPrefs.getAppId(context);
        Intent messageIntent = new Intent("com.duowan.pushservice.AbstractPushMessageReceiver.RECEIVE");
        Uri channel = Uri.parse("dw_push://" + appId);
        messageIntent.putExtra("channel", channel.toString());
        messageIntent.putExtra("type", type);
        messageIntent.putExtra("os", "adr");
        messageIntent.putExtra("appid", appId);
        // The user id is the same device token sent in the connect URL.
        messageIntent.putExtra("userId", DeviceInfo.generateDeviceToken(context));
        messageIntent.setPackage(context.getPackageName());
        context.sendBroadcast(messageIntent);
    }

    private void shutdownExecutor() {
        // shutdown lets a heartbeat that is already running finish but stops any further runs.
        if (heartbeatExecutor != null && !heartbeatExecutor.isShutdown()) {
            heartbeatExecutor.shutdown();
        }
    }
}
