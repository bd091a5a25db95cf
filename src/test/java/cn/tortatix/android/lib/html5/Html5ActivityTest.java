/*
 * Runs MainActivity and Html5Activity under Robolectric and talks to their pages the way a page
 * script would, through the GJNativeAPI JavaScript interface. Calls back into a page are read as
 * the last URL its shadow WebView loaded. The tests cover a deep link handed on to Html5Activity,
 * a page opened by createWebView and its return to the opener, and an activity finished before
 * create.
 */
package cn.tortatix.android.lib.html5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import cn.tortatix.android.lib.html5.jsonrpc.JsonRpcRouter;

import com.eldedor.R;
import com.eldedor.control.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The web page screen: reached by a deep link and by a page's createWebView, its title bar, and back to the opener. */
@RunWith(RobolectricTestRunner.class)
public class Html5ActivityTest {

	/**
	 * Sends one JSON-RPC message as the page would and idles the main looper so queued work runs.
	 * It then returns the last URL loaded, where calls back into the page appear.
	 */
	static String call(WebView webView, String json) {
		((JsonRpcRouter.GJNativeAPI) shadowOf(webView).getJavascriptInterface("GJNativeAPI")).send(json);
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(webView).getLastLoadedUrl();
	}

	static WebView webViewOf(Activity activity) {
		// The webview id holds a WebViewWrapper, not the WebView itself.
		return ((WebViewWrapper) activity.findViewById(R.id.webview)).getWebView();
	}

	@Test
	public void deepLinkOpensPageOnItsUrl() {
		Intent launch = new Intent(Intent.ACTION_VIEW,
				Uri.parse("eldedor://open?url=http%3A%2F%2Fm.portal.example%2F%23%2Fitem%2F7&isShowTitleBar=true"));
		Robolectric.buildActivity(MainActivity.class, launch).setup();
		// MainActivity does not show the page itself; it starts Html5Activity, taken here from the
		// application's queue of started activities.
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Html5Activity.class.getName(), open.getComponent().getClassName());

		Html5Activity page = Robolectric.buildActivity(Html5Activity.class, open).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		WebView webView = webViewOf(page);
		assertEquals("http://m.portal.example/#/item/7", shadowOf(webView).getLastLoadedUrl());

		// The page loads with its title: the bar shows it.
		shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "商品详情");
		shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://m.portal.example/#/item/7");
		assertEquals(View.VISIBLE, page.findViewById(R.id.titlebar).getVisibility());
		assertEquals("商品详情", page.centerText.getText().toString());
	}

	@Test
	public void createWebViewOpensPageAndItsCloseResumesOpener() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		WebView tab = webViewOf(main);
		// A relative url such as #/detail is resolved against the portal page's address, as the
		// assert on the child's loaded URL shows.
		call(tab, "{\"jsonrpc\":\"2.0\",\"id\":\"1\",\"method\":\"createWebView\",\"params\":{\"url\":\"#/detail\",\"isShowTitleBar\":true}}");
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		// The page is started for a result with request code 3, so its close can come back to
		// MainActivity.
		assertEquals(3, started.requestCode);
		assertEquals(Html5Activity.class.getName(),
				main.getPackageManager().resolveActivity(started.intent, 0).activityInfo.name);

		// A copy of the started intent builds the page; the original is used again at
		// receiveResult to return the result.
		Html5Activity page = Robolectric.buildActivity(Html5Activity.class, new Intent(started.intent)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		WebView child = webViewOf(page);
		assertEquals("http://m.portal.example/#/detail", shadowOf(child).getLastLoadedUrl());

		// The page sets a phone button; its click tells the page with the data.
		call(child, "{\"jsonrpc\":\"2.0\",\"id\":\"2\",\"method\":\"updateHeaderRightBtn\",\"params\":{\"action\":\"show\",\"icon\":\"phone\",\"data\":{\"tel\":\"10086\"}}}");
		assertEquals(View.VISIBLE, page.rightImageButton.getVisibility());
		// The click reaches the page through the main looper, so the looper is idled before the
		// URL is read.
		page.rightImageButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		String click = shadowOf(child).getLastLoadedUrl();
		assertTrue(click, click.contains("headerRightBtnClick") && click.contains("10086"));

		// close finishes the page, and the test hands its result code and intent to MainActivity
		// by hand with receiveResult.
		call(child, "{\"jsonrpc\":\"2.0\",\"id\":\"3\",\"method\":\"close\"}");
		assertTrue(page.isFinishing());
		shadowOf(main).receiveResult(started.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		String resume = shadowOf(tab).getLastLoadedUrl();
		// Receiving the result makes MainActivity send a resume call to its own page.
		assertTrue(resume, resume.contains("\"method\":\"resume\""));

		// An absolute https address opens as it is.
		call(tab, "{\"jsonrpc\":\"2.0\",\"id\":\"4\",\"method\":\"createWebView\",\"params\":{\"url\":\"https://m.portal.example/#/pay\"}}");
		assertEquals("https://m.portal.example/#/pay", shadowOf(main).getNextStartedActivityForResult().intent.getStringExtra(Html5Activity.EXTRA_URL));
	}

	@Test
	public void pageFinishedBeforeItsCreateIsDestroyedCleanly() {
		// finish runs before create, so destroy meets an activity whose setup never happened. The
		// test passes if no exception escapes and the activity ends up destroyed.
		ActivityController<Html5Activity> page = Robolectric.buildActivity(Html5Activity.class);
		page.get().finish();
		page.create().destroy();
		assertTrue(page.get().isDestroyed());
	}
}
