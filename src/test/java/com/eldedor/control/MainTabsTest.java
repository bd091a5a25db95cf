/*
 * Tests MainActivity's tab bar and its page bridge, mostly against a PortalServer started in the
 * test. start() resets MainImageLoader's last check time and builds the activity into the shared
 * controller; tearDown destroys it after each test and stops any portal. awaitThemedBar polls
 * until the first tab button carries a tag_second tag, which these tests treat as the sign that a
 * downloaded theme was applied. assertShows compares the center pixel of a theme image file with
 * the icon shown, and page() and call() reach a tab's WebView and send it a JSON-RPC request over
 * GJNativeAPI.
 */
package com.eldedor.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.tortatix.android.lib.ResourceIds;
import cn.tortatix.android.lib.html5.WebViewWrapper;
import cn.tortatix.android.lib.html5.jsonrpc.JsonRpcRouter;

import cn.tortatix.android.lib.utils.ExpiringCache;

import com.eldedor.R;
import com.eldedor.album.AlbumActivity;
import com.eldedor.mainimage.MainImageLoader;
import com.eldedor.mainimage.VersionParser;
import com.eldedor.portal.PortalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

/** MainActivity's tab jobs: themes from the portal stand-in, back to a root tab, Back, results. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainTabsTest {
    /**
     * Set by start(). tearDown uses it, so every test must call start().
     */
    private ActivityController<MainActivity> controller;
    /**
     * Set only by tests that start a server; tearDown stops it when it is not null.
     */
    private PortalServer portal;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        if (portal != null) {
            portal.stop();
        }
    }

    private MainActivity start() {
        MainImageLoader.lastCheckTime = 0; // as in a new process, whatever ran before in this JVM
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The theme comes over the network and its zip is unpacked on worker threads. */
    private ViewGroup awaitThemedBar(MainActivity main) throws InterruptedException {
        ViewGroup bar = main.findViewById(R.id.main_tab);
        // Waits up to 20 s of real time, idling the main looper every 50 ms so that results posted
        // by worker threads are applied. On timeout the assertion fails with the message no theme.
        for (long end = System.currentTimeMillis() + 20000; bar.getChildAt(0).getTag(R.id.tag_second) == null; Thread.sleep(50)) {
            assertTrue("no theme", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return bar;
    }

    private static void assertShows(String themeImage, View button) throws IOException {
        // Theme images are read from the server's data folder, under tabtheme/1/2/.
        Bitmap want = BitmapFactory.decodeStream(new FileInputStream(new File(PortalServer.DATA, "tabtheme/1/2/" + themeImage)));
        Bitmap shown = ((BitmapDrawable) ((ImageView) button.findViewById(R.id.tab_icon)).getDrawable()).getBitmap();
        // Only the center pixel is compared because the shown bitmap may be scaled. For example, a
        // 40 px theme image shown at 48 px keeps the same middle colour.
        assertEquals(themeImage, want.getPixel(want.getWidth() / 2, want.getHeight() / 2), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    private static WebView page(MainActivity main, String tab) {
        View view = main.getSupportFragmentManager().findFragmentByTag(tab).getView();
        // Tab pages are fragments found by their tab tag, with the WebView inside a
        // WebViewWrapper.
        return ((WebViewWrapper) view.findViewById(ResourceIds.ViewIds.webview)).getWebView();
    }

    /** The home page calls the app over its bridge. */
    private static void call(MainActivity main, String method, String params) {
        ((JsonRpcRouter.GJNativeAPI) shadowOf(page(main, MainActivity.TAB_HOME)).getJavascriptInterface("GJNativeAPI"))
                .send("{\"jsonrpc\":\"2.0\",\"id\":1,\"method\":\"" + method + "\",\"params\":" + params + "}");
        // The answer is delivered through the main looper, so idling lets the call take effect
        // before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void changedThemeRebuildsBarWithItsImages() throws Exception {
        portal = new PortalServer().start();
        MainActivity main = start();
        ViewGroup bar = awaitThemedBar(main);
        // The selected home tab shows its selected image, and the cart tab shows its plain image.
        assertShows("home_s.png", bar.getChildAt(0));
        assertShows("cart.png", bar.getChildAt(3));
        // The theme's 40 px images are scaled to the bundled background's 48 px (bundled bar: 56).
        assertEquals(48, main.findViewById(R.id.tabLayout).getLayoutParams().height);

        // After the tap, the cart tab switches to its selected image and its page URL carries the
        // theme's query.
        bar.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.TAB_CART, main.tabHost.getCurrentTabTag());
        assertShows("cart_s.png", bar.getChildAt(3));
        assertEquals("http://m.portal.example/#/cart?theme=spring", shadowOf(page(main, MainActivity.TAB_CART)).getLastLoadedUrl());
    }

    @Test
    public void unchangedThemeKeepsTheCache() throws Exception {
        portal = new PortalServer().start();
        awaitThemedBar(start());
        File unpacked = new File(MainImageLoader.zipDir, "cart.png");
        // A set modification time on an unpacked file shows whether the second start unpacks the
        // zip again.
        assertTrue(unpacked.setLastModified(1000));
        // The first activity is fully torn down before the second start; tearDown later destroys
        // the second controller.
        controller.pause().stop().destroy();

        ViewGroup bar = awaitThemedBar(start());
        assertShows("cart.png", bar.getChildAt(3));
        // An unchanged time means the unpacked theme files were reused.
        assertEquals(1000, unpacked.lastModified());
    }

    @Test
    public void recreatedOnAnotherTabKeepsItWhenTheThemeRebuildsTheBar() throws Exception {
        portal = new PortalServer().start();
        // Selects the cart tab and then recreates the activity. The restored tab must survive the
        // theme rebuilding the bar.
        awaitThemedBar(start()).getChildAt(3).performClick();
        controller.recreate();
        ViewGroup bar = awaitThemedBar(controller.get());
        assertEquals(MainActivity.TAB_CART, controller.get().tabHost.getCurrentTabTag());
        assertShows("cart_s.png", bar.getChildAt(3));
        assertShows("home.png", bar.getChildAt(0));
    }

    @Test
    public void themeAnswerThatIsNotJsonKeepsTheBundledBar() throws Exception {
        // A loopback server on a free port that answers the theme path with HTML instead of JSON.
        HttpServer busy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        busy.createContext("/api/tabtheme", exchange -> {
            byte[] body = "<html>busy</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        busy.start();
        // Using it as the plain HTTP proxy sends the app's theme request there without changing
        // the request's URL.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(busy.getAddress().getPort()));
        try {
            // Saves a non-zero update time. The wait below ends once the app has reset it to 0,
            // which is taken as the sign that the answer was handled.
            VersionParser.saveUpdateTime(42);
            MainActivity main = start();
            for (long end = System.currentTimeMillis() + 20000; VersionParser.loadUpdateTime() != 0; Thread.sleep(50)) {
                assertTrue("no answer", System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // No tag_second means the bundled bar was kept.
            assertNull(((ViewGroup) main.findViewById(R.id.main_tab)).getChildAt(0).getTag(R.id.tag_second));
        } finally {
            // Cleared in finally, so later tests in the same JVM do not go through this proxy.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            busy.stop(0);
        }
    }

    @Test
    public void backToRootViewShowsItsTabAndHomeStillSwitchesBack() {
        MainActivity main = start();
        ViewGroup bar = main.findViewById(R.id.main_tab);
        bar.getChildAt(0).performClick();
        // backToRootView with a cart URL starts MainActivity again. Passing that intent back
        // through newIntent is what switches the tab.
        call(main, "backToRootView", "{\"url\":\"#/cart\"}");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        controller.newIntent(intent);

        assertEquals(MainActivity.TAB_CART, main.tabHost.getCurrentTabTag());
        assertTrue(bar.getChildAt(3).isSelected());
        assertFalse(bar.getChildAt(0).isSelected());
        // The home tab must still switch back afterwards.
        bar.getChildAt(0).performClick();
        assertEquals(MainActivity.TAB_HOME, main.tabHost.getCurrentTabTag());
    }

    @Test
    public void backGoesBackInThePageBeforeAskingToExit() {
        MainActivity main = start();
        // The page went on from its start to another page.
        shadowOf(page(main, MainActivity.TAB_HOME)).pushEntryToHistory("http://m.portal.example/#/index");
        shadowOf(page(main, MainActivity.TAB_HOME)).pushEntryToHistory("http://m.portal.example/#/goods/7");

        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first Back goes back in the page and shows no dialog. The second Back, with no
        // earlier page left, asks to exit.
        assertEquals(1, shadowOf(page(main, MainActivity.TAB_HOME)).getGoBackInvocations());
        assertNull(ShadowDialog.getLatestDialog());

        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("确定要退出悦享1天", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void cancelledResultReachesThePageAsCancelled() {
        MainActivity main = start();
        // chooseImage with only album as the source. Clicking the dialog's first list item starts
        // AlbumActivity for a result.
        call(main, "chooseImage", "{\"sourceType\":[\"album\"]}");
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(ResourceIds.ViewIds.listView)).performItemClick(0);
        Intent album = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        // Stores a picked photo list under a cache key, and the result intent names that key under
        // albumphotos.
        ExpiringCache.putDefault("picked", new ArrayList<String>(Arrays.asList(main.getFilesDir() + "/a.jpg")));

        // Even with photos in the cache, a RESULT_CANCELED result must not send localIds to the
        // page.
        shadowOf(main).receiveResult(album, Activity.RESULT_CANCELED, new Intent().putExtra("albumphotos", "picked"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(String.valueOf(shadowOf(page(main, MainActivity.TAB_HOME)).getLastLoadedUrl()).contains("localIds"));
    }
}
