/*
 * Defines a lazily created, process-wide SQLite database "apk.db" at version 1 that holds a single
 * ApkInfo table, one row per APK download URL. ApkInfo's annotated fields give the table's
 * columns.
 */
package cn.tortatix.android.lib.utils;

import cn.tortatix.android.lib.db.BaseDatabase;
import cn.tortatix.android.lib.db.Column;
import cn.tortatix.android.lib.db.Record;
import cn.tortatix.android.lib.db.Table;

import java.util.ArrayList;
import java.util.List;

public class ApkInfoDatabase extends BaseDatabase {

	/**
	 * Created on first use by getInstance and shared by every caller afterwards.
	 */
	static private ApkInfoDatabase instance;

	/**
	 * Synchronized so two threads calling at the same time cannot each create a separate instance.
	 */
	static synchronized ApkInfoDatabase getInstance() {
		if (instance == null) {
			instance = new ApkInfoDatabase();
		}
		return instance;
	}

	@Override
	protected String getDatabaseName() {
		return "apk.db";
	}

	@Override
	protected int getVersion() {
		return 1;
	}

	@Override
	protected List<Class<? extends Record>> getTables() {
		// Only ApkInfo is listed, so it is the database's only record class.
		List<Class<? extends Record>> tables = new ArrayList<Class<? extends Record>>();
		tables.add(ApkInfo.class);
		return tables;
	}

	@Table(name = "ApkInfo")
	public static class ApkInfo extends Record {
        public final static String TABLE_NAME = "ApkInfo";
		// 应用名称
        public static final String COLUMN_APP_NAME = "AppName";
		@Column(name = COLUMN_APP_NAME)
        public String appName;

		// 下载链接
        public static final String COLUMN_APK_URL = "ApkUrl";
		@Column(name = COLUMN_APK_URL)
		public String apkUrl;

		// 当前状态
        public static final String COLUMN_STATE = "State";
		@Column(name = COLUMN_STATE)
		public int state;

		// 文件总大小
        public static final String COLUMN_TOTAL_BYTE = "TotalByte";
		@Column(name = COLUMN_TOTAL_BYTE)
		public long totalByte;

		// 文件路径
        public static final String COLUMN_FILE_PATH = "FilePath";
		@Column(name = COLUMN_FILE_PATH)
		public String filePath;

		// 创建时间
        public static final String COLUMN_CREATE_TIME = "CreateTime";
		@Column(name = COLUMN_CREATE_TIME)
		public long createTime;
	}
}
