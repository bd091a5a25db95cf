/*
 * init must run before notify, because notify uses the stored context for the pending intent, the
 * builder and the notification manager. Keeping the application context rather than the caller's
 * avoids holding on to an activity.
 */
package com.eldedor.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.eldedor.R;

/**
 * Posts the app's notifications. init keeps the application context; each notification gets its
 * own id, so a later one neither replaces an earlier one nor its tap intent.
 */
public class NotificationService {
    private static Context context;
    /**
     * notify takes the current value and then advances it, so ids run 1, 2, 3 in call order for
     * the life of the process.
     */
    private static int nextId = 1;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /**
     * Shows title and text; tapping the notification starts the activity intent and removes it.
     * Returns the notification id.
     */
    public static int notify(String title, String text, Intent intent) {
        int id = nextId++;
        // The id is also the request code, so pending intents for the same activity stay distinct.
        // FLAG_UPDATE_CURRENT then only rewrites the extras of an intent with that same id.
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(id, notification);
        return id;
    }
}
