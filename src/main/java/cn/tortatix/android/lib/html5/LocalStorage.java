/*
 * Keeps a web page's key-value storage in the LocalStorage table of an SQLite database reached
 * through Html5DatabaseHelper. setItem, getItem, removeItem and clear are exposed to page scripts
 * with @JavascriptInterface. set, get and remove are Java-side wrappers over them. Each call opens
 * its own helper, and setItem deletes before it inserts, so a key maps to at most one row.
 */
package cn.tortatix.android.lib.html5;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.webkit.JavascriptInterface;

import cn.tortatix.android.lib.AppInfo;
import cn.tortatix.android.lib.html5.Html5DatabaseHelper.LocalStorageEntry;
import cn.tortatix.android.lib.utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalStorage
{
    public void set(String key, String value)
    {
        setItem(key, value);
    }

    public String get(String key)
    {
        return getItem(key);
    }

    /**
     * Reads the value before deleting it and returns that value, or null when the key was absent.
     */
    public String remove(String key)
    {
        String value = getItem(key);
        removeItem(key);
        return value;
    }

    /**
     * Counts the rows, one per key, and returns 0 when the query yields no cursor or no row.
     */
    public int getLength()
    {
        int length = 0;
        Html5DatabaseHelper helper = new Html5DatabaseHelper();
        SQLiteDatabase db = helper.getDatabaseHelper().getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM LocalStorage", null);
        if (cursor != null)
        {
            if (cursor.moveToFirst())
            {
                length = cursor.getInt(0);
            }
            cursor.close();
        }
        return length;
    }

    /**
     * Reports the byte size of the html5.db file in the app's private "database" directory.
     * File.length gives 0 when the file does not exist, and any other failure is logged and also
     * returns 0.
     */
    public long getSize()
    {
        long length = 0;
        try
        {
            String dbPath = AppInfo.context.getDir("database", Context.MODE_PRIVATE) + "/html5.db";
            File file = new File(dbPath);
            length = file.length();
        }
        catch (Exception e)
        {
            Logger.exception("html5", e);
        }
        return length;
    }

    /**
     * Returns every stored key in the order the query yields them; the query has no ORDER BY, so
     * that order is not guaranteed.
     */
    public String[] getKeys()
    {
        ArrayList<String> list = new ArrayList<String>();

        Html5DatabaseHelper helper = new Html5DatabaseHelper();
        SQLiteDatabase db = helper.getDatabaseHelper().getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT key FROM LocalStorage", null);
        if (cursor != null)
        {
            if (cursor.moveToFirst())
            {
                do
                {
                    list.add(cursor.getString(0));
                }
                while (cursor.moveToNext());
            }
            cursor.close();
        }

        return list.toArray(new String[list.size()]);
    }

    @JavascriptInterface
    public void setItem(String key, String value)
    {
        // Deleting first keeps one row per key. For example, setItem("a","1") followed by
        // setItem("a","2") leaves a single row, with value "2".
        removeItem(key);

        ArrayList<LocalStorageEntry> entries = new ArrayList<LocalStorageEntry>();
        LocalStorageEntry entry = new LocalStorageEntry();
        entry.key = key;
        entry.value = value;
        entries.add(entry);

        Html5DatabaseHelper helper = new Html5DatabaseHelper();
        helper.insertEntries(entries);
    }

    @JavascriptInterface
    public String getItem(String key)
    {
        Html5DatabaseHelper helper = new Html5DatabaseHelper();
        // 转义单引号，防止 SQL 注入
        String escapedKey = String.valueOf(key).replace("'", "''");
        List<LocalStorageEntry> entries = helper.queryList("SELECT * FROM LocalStorage WHERE key ='" + escapedKey + "'", LocalStorageEntry.class);
        if (entries != null && entries.size() > 0)
        {
            // Only the first matching row's value is used; null means the key is absent.
            return entries.get(0).value;
        }
        return null;
    }

    @JavascriptInterface
    public void removeItem(String key)
    {
        Html5DatabaseHelper helper = new Html5DatabaseHelper();
        // 转义单引号，防止 SQL 注入
        String escapedKey = String.valueOf(key).replace("'", "''");
        helper.executeSql("DELETE FROM LocalStorage WHERE key ='" + escapedKey + "'");
    }

    @JavascriptInterface
    public void clear()
    {
        Html5DatabaseHelper helper = new Html5DatabaseHelper();
        helper.executeSql("DELETE FROM LocalStorage");
    }
}
