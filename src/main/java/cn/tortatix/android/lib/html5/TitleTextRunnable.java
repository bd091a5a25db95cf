/*
 * Switches the activity's title bar to show the given text. It shows the text container, sets the
 * text, requests a relayout and hides the input container.
 */
package cn.tortatix.android.lib.html5;

import android.view.View;

//只能主线程调用
class TitleTextRunnable implements Runnable {
    final Html5Activity activity;
    final String text;

    TitleTextRunnable(Html5Activity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        activity.centerTextContainer.setVisibility(View.VISIBLE);
        activity.centerText.setText(text);
        activity.centerText.requestLayout();
        activity.centerInputContainer.setVisibility(View.GONE);
    }
}
