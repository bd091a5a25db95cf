/*
 * Extending ShadowViewGroup keeps the ordinary view-group shadow behaviour for TabHost and adds
 * nothing specific to TabHost. The nested class does the same for TabSpec, which needs its own
 * @Implements.
 */
package com.eldedor;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost and TabSpec shadows fake addTab (the indicators go into the TabHost
 * itself and no tab gets selected). These empty shadows take their place, so the real classes run,
 * as on a device. robolectric.properties names them.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
