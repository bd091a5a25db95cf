/*
 * Splash screen that records when it started, logs an app-start event and starts a LaunchThread
 * named "launch-init". launchAfterDelay keeps the splash visible at least SPLASH_DELAY_MS before
 * the next screen, either at once or through a one-shot Timer. startTarget first checks the stored
 * version code; after an install or upgrade it shows NewFeatureActivity instead of the target.
 * Otherwise it opens the target with the given extras and, for MainActivity, the launch data URI.
 * Both paths finish the splash.
 */
package com.eldedor.control;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;

import cn.tortatix.android.lib.utils.AppUtils;

import com.eldedor.R;

import java.util.Timer;

/**
 * 本类实现功能：程序启动时展示的页面
 *
 */
public class LaunchActivity extends WMBaseActivity {
    private static final String TAG = "LaunchActivity";
    /**
     * Minimum time in milliseconds that the splash stays visible, measured from startTime.
     */
    private static final long SPLASH_DELAY_MS = 1500;
    private long startTime;
    /*
     * 功能：该Activity的创建函数
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acivity_launch);
        if (this.isFinishing()) return;
        // elapsedRealtime is monotonic, so changes to the wall clock cannot stretch or cut the
        // wait.
        startTime = SystemClock.elapsedRealtime();  //当前属于系统开机的运行时间（ms）
        AppUtils.trackEvent(this, "app_start"); //APP开启
        new LaunchThread(this, "launch-init").start(); //启动初始化线程
    }
    /*
     * 功能：启动页至少显示固定时间后再启动下一个页面
     */
    final void launchAfterDelay(Class<?> clazz,Bundle bundle) {   //clazz 是下一个activity的类
        // If the caller arrives 400 ms after startTime, delay is 1500 - 400 = 1100 ms; at 1800 ms
        // it is -300, so the target starts at once.
        long delay = SPLASH_DELAY_MS - (SystemClock.elapsedRealtime() - startTime); //还需等待的时间
        if (delay<=0) {
            startTarget(clazz,bundle);  //启动下一个窗口
        } else {
            //固定的时间后再启动窗口
            new Timer().schedule(new LaunchTask(this, clazz, bundle), delay);
        }
    }
    /*
     * 功能：启动下一个页面(activity)
     */
    final void startTarget(Class<?> clazz,Bundle bundle) {
        //这个方法在启动指定页面前会判断是否需要显示新功能页面
        if (showNewFeatureIfUpdated()) {
        	// The new-feature screen has already been started and this activity finished, so clazz
        	// and bundle are dropped.
        	return;
        }

        Intent intent = new Intent(this,clazz);
        if (bundle != null) {
        	intent.putExtras(bundle);
        }
        // Only MainActivity receives the launch intent's data URI.
        if (clazz == MainActivity.class && getIntent() != null) {
            intent.setData(getIntent().getData());  //如果从外部激活MainActivity，需要将Data传递
        }
        startActivity(intent);  //启动指定页面
        finish();
    }
    /*
     * 功能：当有安装升级的时候显示新功能页面
     */
    private boolean showNewFeatureIfUpdated() {
        boolean result = false;
        // If the package lookup fails the version stays 0, which equals the stored default, so on
        // a fresh install no feature screen is shown.
        int curVersion = 0;
        try {
            curVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 获取失败时版本号按0处理
        }
        SharedPreferences prefs = getSharedPreferences("wm_generic", MODE_PRIVATE);
        // Defaults to 0, so on a first install with versionCode 12 the values differ (0 != 12) and
        // the feature screen is shown.
        int version = prefs.getInt("new_feature_shown_for_version_code", 0);
        if (version != curVersion) {
            result = true;
        }
        if (result) {
            // The current versionCode is written before the screen starts, so it appears once per
            // version code; commit() writes synchronously.
            prefs.edit().putInt("new_feature_shown_for_version_code", curVersion).commit();
            startActivity(new Intent(this, NewFeatureActivity.class));  //显示新功能介绍页面
            finish();
        }
        return result;
    }
}
