/*
 * Handles push-service callbacks. Bind and unbind hand the tag to background threads that register
 * it with the server, and each incoming push becomes a system notification. A push needs a JSON
 * content body with both a title and a description. The optional custom JSON carries a nested JSON
 * string whose art_id, sort, url and tag choose which screen the notification opens. Without a
 * positive article id or a tag, no notification is shown.
 */
package com.duowan.duanzishou.broadcast;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.duowan.duanzishou.AppContext;
import com.duowan.duanzishou.R;
import com.duowan.duanzishou.activity.AppStart;
import com.duowan.duanzishou.util.DateTextUtils;
import com.duowan.pushservice.AbstractPushMessageReceiver;
import com.duowan.pushservice.PushPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class DuowanPushReceiver extends AbstractPushMessageReceiver {

    /**
     * Counts the notifications posted by this receiver instance; its value modulo 3 is both the
     * notification id and the PendingIntent request code.
     */
    private int notificationId = 0;

    @Override
    public final void onBindUser(Context context, String tag) {
        // Skips the network call when the bound flag is already stored, so repeated bind callbacks
        // do not register again.
        if (AppContext.isDuowanPushBound(context)) return;
        new PushSubscribeThread(this, tag, context).start();
    }

    @Override
    public final void onUnbindUser(Context context, String tag) {
        new PushUnsubscribeThread(this, tag, context).start();
    }

    @Override
    public final void onPushMessage(Context context, String content, String custom) {
        if (!PushPrefs.isPushEnabled(context)) {
            return;
        }

        String title;
        String description;
        int artId;
        int sort;
        String url;
        String tag;

        if (DateTextUtils.isBlank(content)) {
            return;
        }

        title = null;
        description = null;

        try {
            JSONObject json = new JSONObject(content);
            if (json.has("title")) {
                title = json.getString("title");
            }
            if (json.has("description")) {
                description = json.getString("description");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A malformed content body leaves title null, so parse errors also end here without a
        // notification.
        if (DateTextUtils.isBlank(title) || DateTextUtils.isBlank(description)) {
            return;
        }

        artId = 0;
        sort = 0;
        url = null;
        tag = null;

        if (!DateTextUtils.isBlank(custom)) {
            try {
                JSONObject json = new JSONObject(custom);
                if (json.has("content")) {
                    String jsonString = json.getString("content");
                    if (!DateTextUtils.isBlank(jsonString)) {
                        // The content field holds JSON as a string, so it is parsed a second time;
                        // an error partway through keeps the fields already read.
                        json = new JSONObject(jsonString);
                        if (json.has("art_id")) {
                            artId = json.getInt("art_id");
                        }
                        if (json.has("sort")) {
                            sort = json.getInt("sort");
                        }
                        if (json.has("url")) {
                            url = json.getString("url");
                        }
                        if (json.has("tag")) {
                            tag = json.getString("tag");
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(
                R.drawable.ic_launcher,
                title,
                System.currentTimeMillis()
        );
        notification.sound = null;
        notification.vibrate = null;
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        Intent intent = null;
        if (artId > 0) {
            // Sorts 4 and 5 that have a url open mode 3 with that url; any other article opens
            // mode 1 by id. For example, art_id 42 with sort 4 and no url gives mode 1.
            if ((sort == 4 || sort == 5) && !DateTextUtils.isBlank(url)) {
                intent = AppStart.createPushIntent(context, 3, artId, null, url);
            } else {
                intent = AppStart.createPushIntent(context, 1, artId, null, null);
            }
        } else if (!DateTextUtils.isBlank(tag)) {
            intent = AppStart.createPushIntent(context, 2, 0, tag, null);
        }

        if (null != intent) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The request code is the id the notification is shown under, so intents that differ
            // only in extras still get a PendingIntent each.
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    context,
                    notificationId % 3,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
            );

            notification = Notification.Builder.recoverBuilder(context, notification).setContentTitle(title)
                    .setContentText(description).setContentIntent(pendingIntent).build();
            // Ids cycle 0, 1, 2, 0, and so on, so at most three of these notifications stay up and
            // the fourth replaces the first.
            int id = notificationId % 3;
            notificationId++;
            notificationManager.notify(id, notification);
        }
    }
}
