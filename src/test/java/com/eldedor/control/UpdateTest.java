/*
 * Starts MainActivity against a local PortalServer and follows each update path it triggers: a
 * forced app upgrade, an optional one that downloads and installs an APK, a forced H5 package, and
 * a manual check. setUp starts a fresh server and sets UpdateManager.lastCheckTime to zero, so a
 * check made by an earlier test cannot hold this one back. The await helpers sleep and idle the
 * main looper in turns, because answers arrive on worker threads and reach the UI only when the
 * looper runs.
 */
package com.eldedor.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.eldedor.R;
import com.eldedor.portal.PortalServer;

import cn.tortatix.android.lib.AppConfig;
import cn.tortatix.android.lib.AppInfo;
import cn.tortatix.android.lib.common.AppConstants;
import cn.tortatix.android.lib.utils.ApkInstallerService;
import cn.tortatix.android.lib.utils.UpdateManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The update jobs from MainActivity's start against the portal stand-in (its data: app 212, lowest supported 200, H5 1.1.0, lowest 1.0.0). */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private PortalServer portal;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        portal = new PortalServer().start();
        UpdateManager.lastCheckTime = 0;
    }

    @After
    public void tearDown() {
        portal.stop();
    }

    /** Idles the main looper while the worker threads talk to the portal, until the condition holds (5 s at most). */
    private void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // At most 50 rounds of 100 ms, about 5 s. The condition is tested before each sleep, so a
        // condition that already holds costs no wait. A timeout just returns and leaves the
        // failure to the caller's assertion.
        for (int i = 0; i < 50 && !done.call(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private Dialog awaitDialog(final String message) throws Exception {
        // After waiting, the message is asserted again, so a timeout fails with the expected and
        // the actual text.
        await(() -> ShadowDialog.getLatestDialog() != null && message.equals(text(ShadowDialog.getLatestDialog(), R.id.message)));
        assertEquals(message, text(ShadowDialog.getLatestDialog(), R.id.message));
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private Intent awaitStartedActivity() throws Exception {
        final Intent[] started = new Intent[1];
        // The array lets the lambda keep the intent it took, because getNextStartedActivity
        // removes it from the queue and a second call would not see it.
        await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void forceAnswerShowsForceDialog() throws Exception {
        // Version 100 is below the lowest app version the portal supports, which the test expects
        // to turn into the forced dialog.
        AppInfo.version = "100";
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        Dialog dialog = awaitDialog("是否进行强制升级");
        // The forced dialog must not be cancelable, so back cannot dismiss the upgrade.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.right_btn).performClick();
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://m.portal.example/download/apk/eldedor-212.apk", browser.getDataString());
        assertTrue(main.isFinishing());
    }

    @Test
    public void optionalAnswerConfirmDownloadsApkAndOpensInstaller() throws Exception {
        Robolectric.setupActivity(MainActivity.class);
        awaitDialog("新版本212：修复了一些问题").findViewById(R.id.right_btn).performClick();
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(ApkInstallerService.ACTION_DOWNLOAD_APK, download.getAction());
        // A started service does not run here by itself, so the test builds it from the captured
        // intent and delivers one start command.
        Robolectric.buildService(ApkInstallerService.class, download).create().startCommand(0, 1);
        Intent installer = awaitStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The file the installer intent points at must hold exactly the bytes the portal serves
        // for version 212.
        assertEquals("placeholder apk of version 212\n", new String(Files.readAllBytes(new File(installer.getData().getPath()).toPath()), "UTF-8"));
    }

    @Test
    public void forcedH5PackageIsUnzippedAndAppRestarts() throws Exception {
        // App 212 is current, so only the H5 side can trigger; a saved H5 version of 0.9 is below
        // the lowest supported, which forces the package.
        AppInfo.version = "212";
        UpdateManager.saveH5Version("0.9");
        Robolectric.setupActivity(MainActivity.class);
        Intent restart = awaitStartedActivity();
        // Once the package is unzipped, the app restarts through LaunchActivity, and the update
        // message is still in the newest dialog.
        assertEquals(LaunchActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals("正在更新HTML5模块，请稍后···", text(ShadowDialog.getLatestDialog(), R.id.message));
        assertEquals("1.1.0", AppConfig.h5Version);
        assertEquals("1.1.0", UpdateManager.getSavedH5Version());
        assertTrue(new File(AppConstants.H5Config.H5_DIR + "1.1.0/index.html").isFile());
    }

    @Test
    public void manualCheckOnNewestVersionSaysSo() throws Exception {
        AppInfo.version = "212";
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.checkUpdate(true);
        assertEquals("正在检查更新", text(ShadowDialog.getLatestDialog(), R.id.message));
        await(() -> "当前应用版本是最新的".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("当前应用版本是最新的", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // With no active network, the second manual check answers at once with a toast, so no
        // await is needed before the assertion.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        main.checkUpdate(true);
        assertEquals("请检查网络配置", ShadowToast.getTextOfLatestToast());
    }
}
