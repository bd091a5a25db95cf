/*
 * Drives the intro screen to check three things: the go button under rl_btn stays hidden until a
 * page scroll goes past half a swipe, a dot switches the pager and disables itself, and the go
 * button starts MainActivity and finishes the intro.
 */
package com.eldedor.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.eldedor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewFeatureActivityTest {

    @Test
    public void dotShowsItsPageAndTheGoButtonPastHalfASwipeOpensTheMainScreen() {
        NewFeatureActivity intro = Robolectric.setupActivity(NewFeatureActivity.class);
        View go = ((ViewGroup) intro.findViewById(R.id.rl_btn)).getChildAt(0);
        assertEquals(View.GONE, go.getVisibility());
        // Page 0 at offset 0.75 is past half of the first swipe, which the test expects to reveal
        // the button; 240 is the pixel offset passed with it.
        intro.onPageScrolled(0, 0.75f, 240);
        assertEquals(View.VISIBLE, go.getVisibility());

        View dot = ((ViewGroup) intro.findViewById(R.id.ll_dots)).getChildAt(1);
        dot.performClick();
        assertEquals(1, ((ViewPager) intro.findViewById(R.id.viewpager)).getCurrentItem());
        assertFalse(dot.isEnabled());

        go.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }
}
