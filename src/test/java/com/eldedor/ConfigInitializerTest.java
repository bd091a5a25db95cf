/*
 * Checks that the agency settings are applied when the application starts, so
 * WMApplication.recommendAppUrl already holds the configured value before any test code runs.
 */
package com.eldedor;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigInitializerTest {

    @Test
    public void agencySettingsApplyAtStart() {
        // agency.txt: recommendappurl=http://m.portal.example/ (the default is "").
        assertEquals("http://m.portal.example/", WMApplication.recommendAppUrl);
    }
}
