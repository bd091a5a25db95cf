/*
 * Application class that loads configuration before onCreate and puts itself in front of the
 * previous default uncaught-exception handler. It starts the router cache, push and notification
 * services only in the main process. The public static flags are defaults that ConfigInitializer
 * can switch off during attachBaseContext, so they are settled before onCreate runs.
 */
package com.eldedor;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import cn.tortatix.android.lib.html5.WebViewManager;
import cn.tortatix.android.lib.utils.Logger;

import com.igexin.sdk.PushManager;
import com.eldedor.receiver.PushHandler;
import com.eldedor.receiver.PushReceiver;
import com.eldedor.service.NotificationService;

import java.util.List;

public class WMApplication extends Application implements Thread.UncaughtExceptionHandler {
    public static final int RESULT_CODE_205 = 205;
    public static final int RESULT_CODE_808 = 808;
    public static final int RESULT_CODE_909 = 909;
    public static final int RESULT_CODE_910 = 910;
    public static final int RESULT_CODE_911 = 911;
    public static final int RESULT_CODE_912 = 912;
    public static Class launcherClass = null;
    private Thread.UncaughtExceptionHandler defaultExceptionHandler;
    public static boolean updateEnabled = true;
    public static boolean showMoreApps = true;
    public static boolean showAppList = true;
    public static boolean showMoreLinks = true;
    public static String recommendAppUrl = "";
    public static boolean pushEnabled = false;
    public static boolean showTimeDebugLog = false;
    public static boolean showTimeDebugImage = false;
    public static boolean uiAdapterEnabled = true;

    @Override protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in every process of the app, so the static flags and the delegate factory are in
        // place before onCreate or any activity.
        new ConfigInitializer().init(this);
    }

    @Override public void onCreate() {
        super.onCreate();

        // Saves the previous handler before replacing it so uncaughtException can pass crashes on
        // to it.
        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        initMainProcessServices();
    }

    private void initMainProcessServices() {
        String packageName = getPackageName();
        // The main process is the one named after the package. Other processes of the app skip
        // these services.
        if (isCurrentProcess(packageName)) {
            Logger.info("common", "initialize for main process...");

            WebViewManager.getInstance().initRouterCache();

            Logger.debug("push", "initializing PushManager...");
            PushManager.getInstance().initialize(getApplicationContext());
            PushReceiver.setHandler(PushHandler.getInstance());
            NotificationService.init(this);
        }
    }
    /**
     * 判断进程是否是当前进程名
     * @param pName  进程名字
     */
    public boolean isCurrentProcess(String pName){
        return pName.equals(getCurrentProcessName()) ;
    }

    /**
     * 获取当前进程的名字
     */
    public String getCurrentProcessName() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Returns null when the service is missing or no running process has this pid.
        // isCurrentProcess then yields false.
        if (activityManager == null) return null ;

        List<ActivityManager.RunningAppProcessInfo> appProcessList = activityManager .getRunningAppProcesses() ;
        int pid = android.os.Process.myPid() ;
        if(appProcessList != null){
            for (int i = 0; i <appProcessList.size() ; i++) {
                if(appProcessList.get(i).pid == pid){
                    return appProcessList.get(i).processName  ;
                }
            }
        }

        return null ;
    }

    @Override public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }

    @Override public void uncaughtException(Thread thread, Throwable ex) {
        Logger.info("info", "上报程序出错" + ex.getMessage());
        // Logs first, then hands the crash to the saved handler when there was one.
        if (null != defaultExceptionHandler) {
            defaultExceptionHandler.uncaughtException(thread, ex);
        }
    }
}
