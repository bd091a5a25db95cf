/*
 * Groups static configuration values: update-type names, numeric error codes, the web host chosen
 * from AppConfig.environment, where H5 pages live locally and remotely, and the share URL. Each
 * nested class computes its values when it is first loaded. So H5Config needs AppInfo.context set
 * by then, and ShareConfig reads HOST as it stands at that moment.
 */
package cn.tortatix.android.lib.common;

import cn.tortatix.android.lib.AppConfig;
import cn.tortatix.android.lib.AppInfo;

import java.io.File;

public class AppConstants {
	
	public static final String ENCODED_VALUE = "aS5IM3ZCLHo=";

	/**
	 * updateType
	 *
	 */
	public static class UpdateType {
		public static final String LATEST = "latest";
		public static final String FORCE = "force";
		public static final String OPTIONAL = "optional";
	}

	/**
	 * errorCode
	 *
	 */
	public static class ErrorCode {
		public static final int ERROR_10000 = 10000;
		public static final int ERROR_10001 = 10001;
		public static final int ERROR_10002 = 10002;
		public static final int ERROR_10003 = 10003;
		public static final int ERROR_10004 = 10004;
		public static final int ERROR_10005 = 10005;
		public static final int ERROR_10006 = 10006;
		public static final int ERROR_11100 = 11100;
		public static final int ERROR_11101 = 11101;
		public static final int ERROR_11102 = 11102;
		public static final int ERROR_11103 = 11103;
		public static final int ERROR_11104 = 11104;
		public static final int ERROR_11105 = 11105;
		public static final int ERROR_11106 = 11106;
		public static final int ERROR_11107 = 11107;
		public static final int ERROR_11108 = 11108;
		public static final int ERROR_11109 = 11109;
		public static final int ERROR_11110 = 11110;
	}

	public static class HostConfig {
		private static final String PROD_HOST = "m.portal.example";
		private static final String EMPTY_HOST = "";
		/**
		 * Not final, so code may reassign it, but values already built from it, such as
		 * ShareConfig.DATASHARE_URL, keep the host read when their class loaded.
		 */
		public static String HOST;

		private static final String DEFAULT_HOST = PROD_HOST;

		static {
			// The WEB6 environment gets an empty host. TEST and every other environment get the
			// production host.
			if (AppConfig.environment == AppConfig.Environment.WEB6) {
				HOST = EMPTY_HOST;
			} else if(AppConfig.environment == AppConfig.Environment.TEST) {
				HOST = DEFAULT_HOST;
			} else {
				HOST = DEFAULT_HOST;
			}
		}
	}

	/**
	 * H5地址配置
	 *
	 */
	public static class H5Config {
		public static final String BLANK_HASH = "#/__BLANK__";
		/**
		 * Resolves to the app's internal files directory followed by an h5 folder and a trailing
		 * separator.
		 */
		public static final String H5_DIR = AppInfo.context.getFilesDir().getAbsolutePath() + File.separator + "h5" +File.separator;
		public static String BASE_URL = "http://m.portal.example/";
	}

	/**
	 * 客户端分享数据
	 *
	 */
	public static class ShareConfig {
		public static final String DATASHARE_URL = "http://" + HostConfig.HOST + "/datashare/";
	}
}
