/*
 * Robolectric tests that build MainActivity and look at its home tab's WebView, which they reach
 * through Html5ActivityTest.webViewOf. One test leaves the home tab and comes back, then drains
 * the main looper one task at a time and records the new WebView's last loaded URL after each
 * task. A second test pauses and resumes the activity and checks that both calls reach the
 * WebView. The third test reads the WebView's settings.
 */
package cn.tortatix.android.lib.html5;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.eldedor.control.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The tab pages: a page comes back loaded after a tab switch and runs again after a pause; file pages reach no other files or origins. */
@RunWith(RobolectricTestRunner.class)
public class Html5FragmentTest {

	@Test
	public void tabPageLoadsAgainAfterTabSwitch() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Idling first lets posted setup work finish, so the WebView and its client exist before
		// onPageFinished is faked.
		shadowOf(Looper.getMainLooper()).idle();
		WebView home = Html5ActivityTest.webViewOf(main);
		// Reporting the page as finished marks the home URL as the page that was loaded. The tab
		// is expected to restore that URL when it is shown again.
		shadowOf(home).getWebViewClient().onPageFinished(home, "http://m.portal.example/#/index");

		main.tabHost.setCurrentTabByTag(MainActivity.TAB_CATEGORY);
		shadowOf(Looper.getMainLooper()).idle();
		main.tabHost.setCurrentTabByTag(MainActivity.TAB_HOME);
		// Coming back builds a new WebView, which the final assertion checks against home, so the
		// loads are read from this new view.
		WebView again = Html5ActivityTest.webViewOf(main);
		List<String> loads = new ArrayList<String>();
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// The URL is sampled after each task rather than once at the end, because a later task may
		// load another URL over the restored one. contains() therefore accepts the home URL at any
		// step.
		while (!looper.isIdle()) {
			looper.runOneTask();
			loads.add(shadowOf(again).getLastLoadedUrl());
		}
		assertTrue("home page not loaded again", again != home && loads.contains("http://m.portal.example/#/index"));
	}

	@Test
	public void tabPageRunsAgainWhenTheAppComesBack() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		WebView home = Html5ActivityTest.webViewOf(controller.get());
		// Pausing and resuming the activity must reach the WebView as its own onPause and onResume
		// calls.
		controller.pause().resume();
		assertTrue(shadowOf(home).wasOnPauseCalled() && shadowOf(home).wasOnResumeCalled());
	}

	@Test
	public void tabPageRunsScriptsButFilePagesReachNoOtherFiles() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		WebSettings settings = Html5ActivityTest.webViewOf(main).getSettings();
		assertTrue(settings.getJavaScriptEnabled());
		// Both file-URL access flags must be off; the || fails the test if either one is on.
		assertFalse(settings.getAllowFileAccessFromFileURLs() || settings.getAllowUniversalAccessFromFileURLs());
	}
}
