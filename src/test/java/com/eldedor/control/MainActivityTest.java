/*
 * Tests of MainActivity built with Robolectric: a tab tap, an opening link, the
 * configuration-change path through its delegate, and Back. Each test builds its own activity.
 */
package com.eldedor.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import cn.tortatix.android.lib.common.ActivityDelegate;
import cn.tortatix.android.lib.html5.Html5Activity;

import com.eldedor.R;
import com.eldedor.webpage.CartPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void tabTapShowsItsPageSlidingAndHighlightsItsButton() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ViewGroup bar = main.findViewById(R.id.main_tab);
        // Child 3 of the tab bar is the cart tab; the bar's children follow tab order.
        bar.getChildAt(3).performClick();

        assertEquals(MainActivity.TAB_CART, main.tabHost.getCurrentTabTag());
        Fragment page = main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
        assertTrue(page instanceof CartPage);
        // The new page's view carries a TranslateAnimation, which is the slide in.
        assertTrue(page.getView().getAnimation() instanceof TranslateAnimation);
        // The home fragment is detached rather than removed, so it stays in the manager under its
        // tag.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAB_HOME).isDetached());
        assertTrue(bar.getChildAt(3).isSelected());
        assertFalse(bar.getChildAt(0).isSelected());
    }

    @Test
    public void dataLinkWithAWordWithoutValueOpensItsPage() {
        // The url parameter is percent-encoded and share is a word with no value. Parsing must
        // still give back the decoded url.
        Uri link = Uri.parse("eldedor://open?url=http%3A%2F%2Fm.portal.example%2F%23%2Fgoods%2F7&share");
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup();
        Intent page;
        // Skips other activities started during setup until the Html5Activity intent turns up. If
        // there is none, page ends as null and the assertion fails.
        do {
            page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (page != null && !Html5Activity.class.getName().equals(page.getComponent().getClassName()));
        assertEquals("http://m.portal.example/#/goods/7", page.getStringExtra(Html5Activity.EXTRA_URL));
    }

    @Test
    public void rotationReachesTheFrameworkWhenTheDelegateHandlesIt() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Replaces the private delegate field with one that reports it has handled the change.
        ReflectionHelpers.setField(main, "delegate", new ActivityDelegate(main) {
            @Override
            public boolean onConfigurationChanged(Configuration newConfig) {
                return true;
            }
        });
        // The framework's own check after onConfigurationChanged.
        ReflectionHelpers.setField(Activity.class, main, "mCalled", false);
        main.onConfigurationChanged(new Configuration(main.getResources().getConfiguration()));
        assertTrue("super.onConfigurationChanged not called", (Boolean) ReflectionHelpers.getField(main, "mCalled"));
    }

    @Test
    public void backAsksAndExitCloses() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Only a down event is sent, and the exit dialog must already appear on it.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定要退出悦享1天", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        assertFalse(main.isFinishing());

        TextView exit = dialog.findViewById(R.id.right_btn);
        assertEquals("退出", exit.getText().toString());
        // right_btn is the exit button, and clicking it must finish the activity.
        exit.performClick();
        assertTrue(main.isFinishing());
    }
}
