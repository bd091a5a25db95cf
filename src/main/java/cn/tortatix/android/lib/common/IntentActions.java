/*
 * Declares a custom intent action string shared by the code that sends it and the code that
 * filters for it.
 */
package cn.tortatix.android.lib.common;

public class IntentActions {
    public static final String ACTION_VIEW_ABOUT = "cn.llpp.ACTION_VIEW_ABOUT_WM";
}
