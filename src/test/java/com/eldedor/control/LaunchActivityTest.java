/*
 * Tests how LaunchActivity hands on to the next screen. nextStarted() polls the queue of started
 * activities every 50 ms for up to 10 s of real time, idling the main looper each time, and
 * returns null when time runs out. The test first checks that a plain launch goes to
 * NewFeatureActivity no sooner than 1.5 s. It then checks that a launch with a VIEW link goes to
 * MainActivity carrying the same data.
 */
package com.eldedor.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;

import com.eldedor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    /** The launch screen hands on from a java.util.Timer, in real time. */
    private static Intent nextStarted() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The sleep sits in the loop's update part, so the first check runs without waiting.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void firstRunShowsTheIntroAfterThatTheMainScreenWithTheLaunchData() throws Exception {
        long start = System.currentTimeMillis();
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent next = nextStarted();
        // The hand-on must not come before the 1.5 s delay has passed in real time.
        assertTrue(System.currentTimeMillis() - start >= 1500);
        assertEquals(NewFeatureActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launch.isFinishing());
        // ActivityAnimDelegate: portrait, and onLowMemory handed on to it (its close transition).
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, launch.getRequestedOrientation());
        // onLowMemory must set the exit transition to the slide out to the right.
        launch.onLowMemory();
        assertEquals(R.anim.activity_slide_out_right, shadowOf(launch).getPendingTransitionExitAnimationResourceId());

        Uri link = Uri.parse("http://m.portal.example/#/cart");
        // This second launch runs in the same test, after the intro has already been shown, and
        // MainActivity is expected next.
        Robolectric.buildActivity(LaunchActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup();
        next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(link, next.getData());
    }
}
