/*
 * Drives the storage method of the page's JSON-RPC server through JsonRpcRouterTest.call. That
 * helper sends a request over the GJNativeAPI bridge and returns the javascript: URL in which the
 * answer is loaded. The actions run in the order set, set, get, getKeys, remove, getKeys, so each
 * assertion depends on the calls made before it.
 */
package cn.tortatix.android.lib.html5.jsonrpc;

import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import cn.tortatix.android.lib.html5.WebViewWrapper;

import com.eldedor.R;
import com.eldedor.control.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Page methods answered by the library's server. */
@RunWith(RobolectricTestRunner.class)
public class DefaultJsonRpcServerTest {

	@Test
	public void storageSetGetRemoveAndKeys() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		WebView webView = ((WebViewWrapper) main.findViewById(R.id.webview)).getWebView();
		// Shared request prefix; each call appends its params object and the two closing braces.
		String call = "{\"jsonrpc\":\"2.0\",\"id\":\"1\",\"method\":\"storage\",\"params\":";

		JsonRpcRouterTest.call(webView, call + "{\"action\":\"set\",\"key\":\"city\",\"value\":\"北京\"}}");
		// A key containing an apostrophe tests quoting. In the returned script that quote appears
		// with a backslash before it, so the expected key lists include the backslash.
		JsonRpcRouterTest.call(webView, call + "{\"action\":\"set\",\"key\":\"it's\",\"value\":\"1\"}}");
		String got = JsonRpcRouterTest.call(webView, call + "{\"action\":\"get\",\"key\":\"city\"}}");
		assertTrue(got, got.contains("{\"value\":\"北京\"}"));
		String keys = JsonRpcRouterTest.call(webView, call + "{\"action\":\"getKeys\"}}");
		assertTrue(keys, keys.contains("[\"city\",\"it\\'s\"]"));
		String removed = JsonRpcRouterTest.call(webView, call + "{\"action\":\"remove\",\"key\":\"city\"}}");
		// remove answers with the value it removed.
		assertTrue(removed, removed.contains("{\"value\":\"北京\"}"));
		keys = JsonRpcRouterTest.call(webView, call + "{\"action\":\"getKeys\"}}");
		// After city is removed, only the apostrophe key is left.
		assertTrue(keys, keys.contains("[\"it\\'s\"]"));
	}
}
