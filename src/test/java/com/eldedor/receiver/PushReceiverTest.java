package com.eldedor.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.webkit.WebView;

import cn.tortatix.android.lib.html5.Html5Activity;
import cn.tortatix.android.lib.html5.WebViewWrapper;
import cn.tortatix.android.lib.html5.jsonrpc.JsonRpcRouter;

import com.eldedor.R;
import com.eldedor.control.MainActivity;
import com.igexin.sdk.PushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The test plays the push server: it sends the broadcasts the push SDK would. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void push(String extra, String value) {
        app.sendBroadcast(new Intent(PushManager.ACTION_PUSH).setPackage(app.getPackageName()).putExtra(extra, value));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the message's notification and builds the MainActivity the tap starts. */
    private MainActivity tapNotification(String title) throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(title, notification.extras.getString(Notification.EXTRA_TITLE));
        notification.contentIntent.send();
        Intent tap = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, tap).setup().get();
    }

    @Test
    public void clientIdReachesThePagesDeviceInfo() {
        push(PushManager.EXTRA_CLIENT_ID, "cid-4711");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        WebView page = ((WebViewWrapper) main.findViewById(R.id.webview)).getWebView();
        ((JsonRpcRouter.GJNativeAPI) shadowOf(page).getJavascriptInterface("GJNativeAPI"))
                .send("{\"jsonrpc\":\"2.0\",\"id\":1,\"method\":\"getDeviceInfo\",\"params\":{}}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().contains("\"gtid\":\"cid-4711\""));
    }

    @Test
    public void messageNotificationTappedOpensItsPage() throws Exception {
        String url = "http://m.portal.example/#/item/7";
        push(PushManager.EXTRA_PAYLOAD, "{\"title\":\"到货了\",\"text\":\"您关注的商品到货了\",\"url\":\"" + url + "\",\"type\":\"arrival\"}");
        MainActivity main = tapNotification("到货了");
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(Html5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals(url, page.getStringExtra(Html5Activity.EXTRA_URL));
    }

    @Test
    public void pageOfAnotherAppIsNotStarted() throws Exception {
        ComponentName other = new ComponentName("com.other.shop", "com.other.shop.ViewActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(other);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("othershop");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(other, filter);
        push(PushManager.EXTRA_PAYLOAD, "{\"title\":\"活动\",\"text\":\"去看看\",\"url\":\"othershop://sale\",\"type\":\"promo\"}");
        MainActivity main = tapNotification("活动");
        Intent page = main.getIntent().getParcelableExtra(MainActivity.EXTRA_PENDING_INTENT);
        assertEquals(other, page.resolveActivity(app.getPackageManager()));
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
