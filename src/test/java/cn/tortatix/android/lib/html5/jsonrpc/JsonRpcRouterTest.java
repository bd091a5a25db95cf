/*
 * Tests the JsonRpcRouter path from a page's GJNativeAPI.send call to the answer script loaded
 * back into the same WebView. call() is the shared helper: it sends raw JSON, idles the main
 * looper so the posted answer runs, and returns the last loaded URL. page() parses the JSON
 * message back out of such a script. FailingServer is installed through DelegateFactory before the
 * activity is built, so the router dispatches to its two methods as well as to the inherited ones.
 */
package cn.tortatix.android.lib.html5.jsonrpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import cn.tortatix.android.lib.common.DelegateFactory;
import cn.tortatix.android.lib.html5.WebViewWrapper;

import com.eldedor.ComponentFactory;
import com.eldedor.R;
import com.eldedor.control.MainActivity;
import com.eldedor.h5.WMJsonRpcServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A tab page's call through GJNativeAPI reaches the server method and its answer comes back as a javascript: call. */
@RunWith(RobolectricTestRunner.class)
public class JsonRpcRouterTest {

	/** A page method that fails on its params, and one that fails inside. */
	public static class FailingServer extends WMJsonRpcServer {
		/**
		 * Reads a required name param. getString throws JSONException when the params lack it, and
		 * the test expects that to come back as error -32602.
		 */
		public JSONObject needsName(JsonRpcRequest req) throws JSONException {
			return new JSONObject().put("name", req.params.getString("name"));
		}

		/**
		 * Throws from inside the method body; the test expects this to come back as error -32603.
		 */
		public JSONObject breaks(JsonRpcRequest req) {
			throw new IllegalStateException("broken");
		}
	}

	/**
	 * Returns the last loaded URL, which is not always an answer to this call. When a request
	 * produces no answer, it returns whatever was loaded before, and the JSON-RPC 1.0 check relies
	 * on that.
	 */
	static String call(WebView webView, String json) {
		((JsonRpcRouter.GJNativeAPI) shadowOf(webView).getJavascriptInterface("GJNativeAPI")).send(json);
		// Answers are delivered through the main looper, so without this idle the URL would not
		// have changed yet.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(webView).getLastLoadedUrl();
	}

	@Test
	public void tabPageCallGetsAnswerOrError() {
		// The factory must be set before buildActivity, because the server is created while the
		// activity sets up.
		DelegateFactory.setInstance(new ComponentFactory() {
			@Override public DefaultJsonRpcServer createRpcServer() {
				return new FailingServer();
			}
		});
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		WebView webView = ((WebViewWrapper) main.findViewById(R.id.webview)).getWebView();

		String answer = call(webView, "{\"jsonrpc\":\"2.0\",\"id\":\"1\",\"method\":\"getDeviceInfo\"}");
		assertTrue(answer, answer.startsWith("javascript:window.GJNativeAPI.onMessage"));
		assertTrue(answer, answer.contains("\"productid\":\"eldedor\"") && answer.contains("\"version\":\"211\""));
		assertTrue(call(webView, "{\"jsonrpc\":\"2.0\",\"id\":\"2\",\"method\":\"getUserInfo\"}").contains("请登录后再试"));
		// -32601, -32602 and -32603 are the JSON-RPC 2.0 codes for method not found, invalid
		// params and internal error.
		assertTrue(call(webView, "{\"jsonrpc\":\"2.0\",\"id\":\"3\",\"method\":\"nope\"}").contains("-32601"));
		assertTrue(call(webView, "{\"jsonrpc\":\"2.0\",\"id\":\"4\",\"method\":\"needsName\"}").contains("-32602"));
		assertTrue(call(webView, "{\"jsonrpc\":\"2.0\",\"id\":\"5\",\"method\":\"breaks\"}").contains("-32603"));
		// Not JSON-RPC 2.0: no answer.
		String before = call(webView, "{\"jsonrpc\":\"2.0\",\"id\":\"6\",\"method\":\"getCityInfo\"}");
		// An unchanged last URL shows that the 1.0 request loaded nothing.
		assertEquals(before, call(webView, "{\"jsonrpc\":\"1.0\",\"id\":\"7\",\"method\":\"getCityInfo\"}"));
	}

	@Test
	public void answersAndEventsReachPageIntact() throws JSONException {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		WebViewWrapper wrapper = (WebViewWrapper) main.findViewById(R.id.webview);
		// Once the JSON is read, the stored value is a, newline, b, backslash, c. Reading it back
		// through the answer script checks that escaping into the script literal and back leaves
		// it unchanged.
		String set = "{\"jsonrpc\":\"2.0\",\"id\":\"1\",\"method\":\"storage\",\"params\":{\"action\":\"set\",\"key\":\"note\",\"value\":\"a\\nb\\\\c\"}}";
		assertEquals("a\nb\\c", page(call(wrapper.getWebView(), set)).getJSONObject("result").getString("value"));

		// A dispatcher wired to the wrapper's router pushes a native chooseImage event to the
		// page. Its script is read with page(), the same way as an answer.
		NativeEventDispatcher events = new NativeEventDispatcher();
		events.setRouter(wrapper.getRpcRouter());
		events.chooseImage(new String[] {"wm1t:///a.jpg", "wm1t:///b.jpg"});
		shadowOf(Looper.getMainLooper()).idle();
		JSONObject chosen = page(shadowOf(wrapper.getWebView()).getLastLoadedUrl());
		assertEquals("chooseImage", chosen.getString("method"));
		// Reading index 1 also checks that the order of the ids is kept.
		assertEquals("wm1t:///b.jpg", chosen.getJSONObject("params").getJSONArray("localIds").getString(1));
	}

	/** The message a script hands the page's onMessage: its string literal as JavaScript reads it. */
	static JSONObject page(String script) throws JSONException {
		// The literal runs from just after onMessage(' (11 characters) up to the quote that starts
		// ') :. So a script of the form onMessage('{...}') : ... yields {...}.
		String literal = script.substring(script.indexOf("onMessage('") + 11, script.indexOf("') :"));
		// Each backslash and the character after it become that character alone, which undoes one
		// level of escaping: two backslashes become one, and backslash-quote becomes a quote. The
		// JSON parser then handles the JSON escapes that remain.
		return new JSONObject(literal.replaceAll("\\\\(.)", "$1"));
	}
}
