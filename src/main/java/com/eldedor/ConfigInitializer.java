/*
 * Application config hook that copies properties into WMApplication's static flags, then installs
 * ComponentFactory as the delegate factory.
 */
package com.eldedor;

import android.app.Application;

import cn.tortatix.android.lib.AppConfig;
import cn.tortatix.android.lib.common.DelegateFactory;

public class ConfigInitializer extends AppConfig {
    @Override public void init(Application context) {
        super.init(context);
        loadSettings();
        DelegateFactory.setInstance(new ComponentFactory());
    }

    private void loadSettings() {
        if ("true".equals(getProperty("enableprofiling", "false"))) {
        }

        if ("true".equals(getProperty("enableprofilingimage", "false"))) {
        }

        if ("false".equals(getProperty("uia", "true"))) {
        }

        // A flag is turned off only when its property is exactly "false". A missing property or
        // any other value keeps the default true.
        if ("false".equals(getProperty("enableupdate", "true"))) {
            WMApplication.updateEnabled = false;
        }

        if ("false".equals(getProperty("showmoreapps", "true"))) {
            WMApplication.showMoreApps = false;
        }

        if ("false".equals(getProperty("showmorelinks", "true"))) {
            WMApplication.showMoreLinks = false;
        }
        if ("false".equals(getProperty("showapplist", "true"))) {
            WMApplication.showAppList = false;
        }

        // Keeps the current recommendAppUrl when the property is absent.
        WMApplication.recommendAppUrl = getProperty("recommendappurl", WMApplication.recommendAppUrl);
    }

}
