/*
 * Opens each of the app's own screens by resolving an intent through the manifest, then checks
 * each screen's titles and what its clicks lead to: an activity, a toast, a dialog or a stored
 * authorization. The open helper builds and sets up the resolved class and then idles the main
 * looper. That way work the screen posts has run before a test reads its views, and text and idle
 * are shortcuts every test shares.
 */
package com.eldedor.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import cn.tortatix.android.lib.AppInfo;
import cn.tortatix.android.lib.ResourceIds.ViewIds;
import cn.tortatix.android.lib.common.IntentActions;
import cn.tortatix.android.lib.utils.FileUtil;
import cn.tortatix.android.lib.utils.UpdateManager;

import com.eldedor.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.OauthHelper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The app's own screens beside the tabs, each opened from its manifest entry. */
@RunWith(RobolectricTestRunner.class)
public class OwnScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aboutShowsTitleWithVersionAndOpensQrCode() {
        Activity about = open(new Intent(IntentActions.ACTION_VIEW_ABOUT));
        assertEquals("关于我们", text(about.findViewById(R.id.center_text)));
        // The title joins AppInfo's version name with the saved H5 version, so the expected string
        // follows whatever those hold when the test runs.
        assertEquals("悦享1天" + AppInfo.versionName + "-" + UpdateManager.getSavedH5Version(), text(about.findViewById(R.id.wm_title)));

        about.findViewById(R.id.wm_down_view).performClick();
        // The QR code screen comes from the intent the click started, resolved again through the
        // manifest.
        Activity qrCode = open(shadowOf(app).getNextStartedActivity());
        assertTrue(qrCode instanceof ShowQrCodeActivity);
        assertEquals("二维码", text(qrCode.findViewById(R.id.center_text)));
    }

    @Test
    public void evaluateWithoutMarketSaysSo() {
        Activity about = open(new Intent(IntentActions.ACTION_VIEW_ABOUT));
        // With activity checking on, starting an intent that no activity resolves fails, which is
        // how a device without a market is set up here.
        shadowOf(app).checkActivities(true);
        about.findViewById(R.id.wm_evaluation_view).performClick();
        assertEquals("没有发现安卓应用市场", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginButtonAuthorizesItsPlatform() {
        Activity login = open(new Intent().setClassName(app, LoginActivity.class.getName()));
        // Clearing the stored authorization first means the later check can only pass if this
        // click wrote it.
        OauthHelper.remove(app, SHARE_MEDIA.QQ);
        login.findViewById(R.id.tv_qq).performClick();
        idle();
        assertTrue(OauthHelper.isAuthenticated(app, SHARE_MEDIA.QQ));
    }

    @Test
    public void shareOpensTheBoard() {
        Activity share = open(new Intent().setClassName(app, ShareActivity.class.getName()));
        share.findViewById(R.id.tv_share).performClick();
        // Clicks the first entry of the share board's list dialog; the idle after it lets the
        // posted callback show its toast.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("友盟分享成功"));
    }

    @Test
    public void h5MainBackThenQuitFinishes() {
        Activity h5Main = open(new Intent().setClassName(app, H5MainActivity.class.getName()));
        // Created before the back press; the test expects confirming the quit dialog to remove it.
        File tmpJpg = FileUtil.createTempFile(".jpg");
        h5Main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("确定要退出悦享1天", text(exit.findViewById(ViewIds.message)));
        exit.findViewById(ViewIds.right_btn).performClick();
        assertTrue(h5Main.isFinishing());
        assertFalse(tmpJpg.exists());
    }

    /** Builds the activity the manifest resolves the intent to. */
    private Activity open(Intent intent) {
        // An intent with no manifest match makes resolveActivity return null, so this line throws
        // and the test fails.
        String name = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        try {
            Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            // A class the manifest names but the classpath lacks becomes a test failure instead of
            // a checked exception.
            throw new AssertionError(e);
        }
    }

    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
