package com.duowan.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractPushMessageReceiver extends BroadcastReceiver {

    private String logTag = PushService.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) return;

        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) return;

        String channel = intent.getStringExtra("channel");
        if (TextUtils.isEmpty(channel)) return;

        Log.w(logTag, "onReceive: " + channel + " - " + action);

        Uri channelUri = Uri.parse("dw_push://" + PushPrefs.getAppId(context));
        if (!channel.equals(channelUri.toString())) return;

        if (action.equals("com.duowan.pushservice.AbstractPushMessageReceiver.MESSAGE")) {
            String message = intent.getStringExtra("message");
            Log.w(logTag, "onReceive: message:" + message);
            if (TextUtils.isEmpty(message)) return;
            message = message.trim();

            // A quick check that the payload looks like a JSON object, so plain text or arrays are
            // ignored without parsing.
            if (!(message.startsWith("{") && message.endsWith("}"))) return;
            try {
                JSONObject jsonObject = new JSONObject(message);
                if (jsonObject.has("code")) {
                    String code = jsonObject.getString("code");
                    // Only code "message" with a message list is handled; other codes are ignored
                    // silently.
                    if (code.equals("message") && jsonObject.has("responseMessageList")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("responseMessageList");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject msg = jsonArray.getJSONObject(i);
                            // getString throws if content or custom is missing, and the catch
                            // below ends the whole loop, so the entries after a bad one are
                            // skipped.
                            onPushMessage(context, msg.getString("content"), msg.getString("custom"));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (action.equals("com.duowan.pushservice.AbstractPushMessageReceiver.RECEIVE")) {
            String type = intent.getStringExtra("type");
            if (TextUtils.isEmpty(type))
                return;

            // Passed on even when null; PushService fills it with the device token.
            String userId = intent.getStringExtra("userId");

            if (type.equals("bind")) {
                onBindUser(context, userId);
            } else if (type.equals("unbind")) {
                onUnbindUser(context, userId);
            }
        }
    }

    public abstract void onPushMessage(Context context, String message, String custom);

    public abstract void onBindUser(Context context, String userId);

    public abstract void onUnbindUser(Context context, String userId);
}
