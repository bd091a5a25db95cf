/*
 * Downloads APKs in a started service and records each URL's progress in ApkInfoDatabase, then
 * hands finished files to the system package installer. Callers use downloadOrInstall or
 * startDownloadService, which sends an ACTION_DOWNLOAD_APK intent. onStartCommand looks up or
 * creates the URL's row and, based on its state, resumes, ignores, installs or starts the
 * download. startDownload shows a foreground notification and queues a GET request whose callback
 * receives the row, the target file and the notification. The database row is the shared state
 * between these steps, and stopIfIdle ends the service once no row is still marked as downloading.
 */
package cn.tortatix.android.lib.utils;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import cn.tortatix.android.lib.AppInfo;
import cn.tortatix.android.lib.ResourceIds;
import cn.tortatix.android.lib.api.ApiRequest;
import cn.tortatix.android.lib.api.RequestRunner;
import cn.tortatix.android.lib.dialog.DialogFactory;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ApkInstallerService extends Service {

    public static final String ACTION_DOWNLOAD_APK = "cn.llpp.ApkInstallerService.action.DOWNLOAD_APK";
    public static final String EXTRA_APK_URL = "extra_apk_url";
    public static final String EXTRA_APP_NAME = "extra_app_name";

    /**
     * These states are stored in the State column; STATE_READY and STATE_ACTIVE below are separate
     * values and are not used by the code here.
     */
    static final int STATE_INIT = 1, STATE_DOWNLOADING = 2, STATE_PAUSED = 3, STATE_DONE = 4;

    private static final int STATE_READY = 1, STATE_ACTIVE = 2;

    public ApkInstallerService() {
        this.handler = new InstallHandler(this);
    }

    Handler handler;

    /**
     * Each download takes the next value (19546, 19547, ...), so concurrent downloads get separate
     * notifications.
     */
    static private AtomicInteger notificationIdCounter = new AtomicInteger(19546);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Rows still marked as downloading when the service is created are set to paused. The next
        // request for that URL then takes the paused branch and calls startDownload again instead
        // of only reporting that it has already started.
        ApkInfoDatabase.getInstance().execSQL("UPDATE ApkInfo SET State=" + STATE_PAUSED + " WHERE State=" + STATE_DOWNLOADING);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null && ACTION_DOWNLOAD_APK.equals(intent.getAction())) {

            String url = intent.getStringExtra(EXTRA_APK_URL);
            String appName = intent.getStringExtra(EXTRA_APP_NAME);

            // A request missing a name or URL is not processed; a ServiceStarter is posted on the
            // handler to run after 3000 ms.
            if (TextUtils.isEmpty(appName) || TextUtils.isEmpty(url)) {
                handler.postDelayed(new ServiceStarter(this), 3000);
            } else {

                ApkInfoDatabase.ApkInfo apkInfo = findApkInfo(url);

                if (apkInfo == null) {
                    apkInfo = new ApkInfoDatabase.ApkInfo();
                    apkInfo.appName = appName;
                    apkInfo.apkUrl = url;
                    apkInfo.state = STATE_INIT;
                    apkInfo.createTime = System.currentTimeMillis();
                    ApkInfoDatabase.getInstance().insert(apkInfo);
                    // The row is re-read after insert so that later code works with the stored
                    // record.
                    apkInfo = findApkInfo(url);
                }

                // Paused resumes the download, and downloading only shows a toast. Done installs
                // if the file still exists. Anything else, including STATE_INIT or a done row
                // whose file was deleted, starts a fresh download.
                if (apkInfo.state == STATE_PAUSED) {
                    startDownload(apkInfo);
                    AppUtils.showToast("\u7ee7\u7eed\u4e0b\u8f7d" + appName);
                } else if (apkInfo.state == STATE_DOWNLOADING) {

                    AppUtils.showToast(appName + "\u5df2\u7ecf\u5f00\u59cb\u4e0b\u8f7d\uff01");

                } else if (apkInfo.state == STATE_DONE && new File(apkInfo.filePath).exists()) {
                    openApk(Uri.fromFile(new File(apkInfo.filePath)));
                } else {
                    startDownload(apkInfo);
                    AppUtils.showToast("\u5f00\u59cb\u4e0b\u8f7d" + appName + "...");
                }
            }
        }

        // The return value is the base Service's start mode; no restart policy is chosen here.
        return super.onStartCommand(intent, flags, startId);
    }

    NotificationManager notificationManager;

    private void startDownload(ApkInfoDatabase.ApkInfo apkInfo) {

        final int notificationId = notificationIdCounter.getAndAdd(1);

        NotificationCompat.Builder builder = buildNotification("\u6b63\u5728\u4e0b\u8f7d" + apkInfo.appName + "...");
        builder.setProgress(0, 0, true);

        notificationManager = (NotificationManager) getApplicationContext().getSystemService(
                Context.NOTIFICATION_SERVICE);

        notificationManager.notify(notificationId, builder.build());

        // The same id and builder are passed to notify and startForeground, so the foreground
        // notification is the progress notification.
        startForeground(notificationId, builder.build());

        // The file is named after the URL's last path segment and placed under the "apk" cache
        // directory, so two URLs ending in the same name share one file.
        File file = FileUtil.getCacheFile("apk", getFileName(apkInfo.apkUrl));

        ApiRequest request = new ApiRequest();
        request.setUrl(apkInfo.apkUrl);
        request.setMethod("GET");
        request.setSavePath(file.getAbsolutePath());
        request.setCallback(new DownloadCallback(this, 0L, apkInfo, false, file, notificationId, builder));
        RequestRunner.getInstance().enqueue(request);
    }

    private String getFileName(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * Returns true only when it called stopSelf, which happens when no row is in the downloading
     * state.
     */
    final boolean stopIfIdle() {
        int count = ApkInfoDatabase.getInstance()
                .query("SELECT * FROM ApkInfo WHERE State=" + STATE_DOWNLOADING, ApkInfoDatabase.ApkInfo.class).size();
        if (count == 0) {
            stopSelf();
            return true;
        }
        return false;
    }

    class NotificationState {
        long bytesDone, bytesTotal;
        NotificationCompat.Builder builder;
        int notificationId;
    }

    /**
     * 通知栏下载通知UI
     */
    private NotificationCompat.Builder buildNotification(String title) {

        Intent launchIntent = new Intent();
        // Tapping the notification opens the app's own launcher activity.
        // getLaunchIntentForPackage is expected to return non-null for this package.
        launchIntent.setComponent(this.getPackageManager().getLaunchIntentForPackage(this.getPackageName()).getComponent());
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launchIntent.setAction(Intent.ACTION_MAIN);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        // Request code 0 with FLAG_UPDATE_CURRENT means every notification built here shares one
        // PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setContentTitle(title)
                .setSmallIcon(ResourceIds.DrawableIds.icon)
                .setLargeIcon(
                        BitmapFactory.decodeResource(AppInfo.context.getResources(),
                                ResourceIds.DrawableIds.icon)).setAutoCancel(true).setContentIntent(pendingIntent);
        return builder;
    }

    public static void openApk(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required because the activity is started from AppInfo.context rather than
        // from an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        AppInfo.context.startActivity(intent);
    }

    /**
     * Asks first only when a finished file is already on disk. Otherwise it defers to the service,
     * which handles the new, paused and in-progress cases. Empty arguments are ignored.
     */
    public static void downloadOrInstall(Context context, String appName, String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(appName)) {
            return;
        }
        ApkInfoDatabase.ApkInfo apkInfo = findApkInfo(url);

        if (apkInfo != null && apkInfo.state == STATE_DONE && new File(apkInfo.filePath).exists()) {
            showInstallDialog(context, apkInfo);
        } else {
            startDownloadService(appName, url);
        }
    }

    private static ApkInfoDatabase.ApkInfo findApkInfo(String url) {
        // Quotes are doubled so the URL stays inside the SQL string literal
        List<ApkInfoDatabase.ApkInfo> records = ApkInfoDatabase.getInstance().query(
                "SELECT * FROM ApkInfo WHERE ApkUrl='" + url.replace("'", "''") + "'",
                ApkInfoDatabase.ApkInfo.class);

        // Only the first matching row is used; other rows with the same URL are ignored. Returns
        // null when none exist.
        if (records.size() > 0) {
            return records.get(0);
        }
        return null;
    }

    static void startDownloadService(String appName, String url) {
        Intent intent = new Intent(AppInfo.context, ApkInstallerService.class);
        intent.setAction(ACTION_DOWNLOAD_APK);
        intent.putExtra(EXTRA_APP_NAME, appName);
        intent.putExtra(EXTRA_APK_URL, url);
        AppInfo.context.startService(intent);
    }

    private static void showInstallDialog(Context context, final ApkInfoDatabase.ApkInfo apkInfo) {
        // A dialog needs an Activity. With any other context the installer opens directly, without
        // offering a re-download.
        if (context instanceof Activity) {
            new DialogFactory.DialogBuilder((Activity) context)
                    .setType(DialogFactory.TYPE_TWO_BUTTON)
                    .setTitle("\u63d0\u793a").setMessage(apkInfo.appName + "\u5df2\u7ecf\u4e0b\u8f7d\uff0c\u8bf7\u9009\u62e9\u64cd\u4f5c")
                    .setPositiveButton("\u7acb\u5373\u5b89\u88c5", new InstallClickListener(apkInfo))
                    .setNegativeButton("\u91cd\u65b0\u4e0b\u8f7d", new DeleteClickListener(apkInfo)).create().show();
        } else {
            openApk(Uri.fromFile(new File(apkInfo.filePath)));
        }
    }
}
