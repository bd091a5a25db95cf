/*
 * Declares the "html5.db" database at schema version 1 with a single table, LocalStorage, which
 * holds string key/value rows. BaseDatabase reads the name, version and table classes from these
 * overrides.
 */
package cn.tortatix.android.lib.html5;

import java.util.ArrayList;
import java.util.List;

import cn.tortatix.android.lib.db.Column;
import cn.tortatix.android.lib.db.BaseDatabase;
import cn.tortatix.android.lib.db.Record;
import cn.tortatix.android.lib.db.Table;

public class Html5DatabaseHelper extends BaseDatabase {
    public static final String dbName = "html5.db";

    @Override
    protected String getDatabaseName() {
        return dbName;
    }

    @Override
    protected int getDatabaseVersion() {
        return 1;
    }

    @Override
    protected List<Class<? extends Record>> getTableClasses() {
        // A new list is built on each call; adding a table means adding its Record class here.
        List<Class<? extends Record>> result = new ArrayList<>();

        result.add(LocalStorageEntry.class);

        return result;
    }

    @Table(name = LocalStorageEntry.TABLE_NAME)
    public static class LocalStorageEntry extends Record {
        public static final String TABLE_NAME = "LocalStorage";
        public static final String KEY_COLUMN = "key";
        public static final String VALUE_COLUMN = "value";

        @Column(name = KEY_COLUMN)
        public String key;
        @Column(name = VALUE_COLUMN)
        public String value;
    }
}
