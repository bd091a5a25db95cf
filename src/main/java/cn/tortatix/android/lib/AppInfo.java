/*
 * Holds process-wide app and device facts in static fields that other code reads directly. init
 * stores the Application and package name, and loadInfo then fills the version, model, client
 * agent, Android ID and screen metrics from them. loadInfo must therefore run after init, and
 * every field stays null or zero until both have run.
 */
package cn.tortatix.android.lib;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

/**
 * 应用与设备信息
 */
public class AppInfo {
	public static Context context;
	public static String packageName;
	public static String version, versionName;
	public static String model, clientAgent, deviceId;
	/** Getui client id, set by the push receiver. */
	public static String gtId;
	public static int screenWidth, screenHeight, screenWidthPx;
	public static float density;
	public static Bitmap.Config decodeConfig = Bitmap.Config.ARGB_8888;
	public static boolean STRICT_MODE = false;

	/**
	 * Keeps the Application itself: during attachBaseContext its getApplicationContext() is still
	 * null.
	 */
	public static void init(Application application) {
		context = application;
		packageName = application.getPackageName();
	}

	/**
	 * When the package record is missing, the version falls back to "0", so clientAgent keeps its
	 * packageName/version form and ends in "/0".
	 */
	public static void loadInfo() {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
			version = String.valueOf(info.versionCode);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			version = "0";
			versionName = "";
		}
		model = Build.MODEL;
		clientAgent = packageName + "/" + version;
		deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Both width fields get the same pixel width read here, and screenHeight and density come
		// from the same metrics.
		screenWidth = screenWidthPx = dm.widthPixels;
		screenHeight = dm.heightPixels;
		density = dm.density;
	}
}
