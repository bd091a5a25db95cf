/*
 * Builds one notification from a push payload, and its tap opens MainActivity with the target page
 * attached as an extra. The singleton holds no state, so one shared instance serves every
 * broadcast. A payload that is not JSON is only logged and posts nothing. A missing field reads as
 * an empty string through optString, so a message without a title or text still posts.
 */
package com.eldedor.receiver;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.URLUtil;

import cn.tortatix.android.lib.html5.Html5Activity;
import cn.tortatix.android.lib.utils.Logger;

import com.eldedor.control.MainActivity;
import com.eldedor.service.NotificationService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a push message into a notification. A message is JSON {title, text, url, type}; tapping
 * the notification opens MainActivity, which starts the page the message names: an http(s) url
 * in Html5Activity, any other uri as a view intent.
 */
public class PushHandler {
    private static final PushHandler instance = new PushHandler();

    public static PushHandler getInstance() {
        return instance;
    }

    public void handleMessage(Context context, String payload) {
        try {
            JSONObject message = new JSONObject(payload);
            String url = message.optString("url");
            Intent page;
            if (URLUtil.isNetworkUrl(url)) {
                page = new Intent(context, Html5Activity.class);
                page.putExtra(Html5Activity.EXTRA_URL, url);
            } else {
                page = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            }
            Intent intent = new Intent(context, MainActivity.class);
            // Needed because this intent is not started from an activity but later, through the
            // notification's pending intent.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(MainActivity.EXTRA_PENDING_INTENT, page);
            // Marks the launch as coming from a notification, with the message's type, which is
            // empty when absent, for the receiving activity to read.
            intent.putExtra("from", "notification");
            intent.putExtra("notification_type", message.optString("type"));
            NotificationService.notify(message.optString("title"), message.optString("text"), intent);
        } catch (JSONException e) {
            Logger.error("push", "bad push message: " + payload);
        }
    }
}
