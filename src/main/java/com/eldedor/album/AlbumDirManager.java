/*
 * Builds a folder-to-photos map from the media store's image paths in one query and serves it from
 * a process-wide singleton. The accessors load lazily on first call. init discards the singleton,
 * so the next getInstance starts empty and reloads, while an instance already held elsewhere keeps
 * its old map.
 */
package com.eldedor.album;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone's photo albums: the media store's images grouped by folder, newest first. The albums
 * are read on first use and kept until init(); the methods are synchronized, since the UI thread
 * and the load tasks share the manager.
 */
public class AlbumDirManager {
    private static AlbumDirManager instance;

    private final Context context;
    /**
     * Albums by folder path, ordered by their newest photo; null until loaded.
     */
    private Map<String, AlbumDirInfo> dirs;

    private AlbumDirManager(Context context) {
        // The application context is kept, so the singleton never holds on to an Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Drops the loaded albums, so the next use reads the media store again.
     */
    public static synchronized void init() {
        instance = null;
    }

    public static synchronized AlbumDirManager getInstance(Context context) {
        if (instance == null) {
            instance = new AlbumDirManager(context);
        }
        return instance;
    }

    /**
     * Reads every image of the media store, newest first, into one album per folder.
     */
    public synchronized void loadAll() {
        dirs = new LinkedHashMap<String, AlbumDirInfo>();
        // Sorting by modification date, with _ID breaking ties, makes the first photo seen in a
        // folder its newest. That photo becomes the cover, and the LinkedHashMap keeps folders in
        // that first-seen order.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC, " + MediaStore.Images.Media._ID + " DESC");
        // dirs is already set to an empty map, so a failed query is not retried until init.
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String photo = cursor.getString(0);
                if (TextUtils.isEmpty(photo)) {
                    continue;
                }
                File dir = new File(photo).getParentFile();
                // Keys are File.getPath() of the parent, such as /storage/emulated/0/DCIM/Camera
                // for a photo inside it, and getDirInfo needs the same form.
                AlbumDirInfo info = dirs.get(dir.getPath());
                if (info == null) {
                    info = new AlbumDirInfo(dir.getPath(), dir.getName(), photo);
                    dirs.put(info.path, info);
                }
                info.photos.add(photo);
            }
        } finally {
            cursor.close();
        }
    }

    public synchronized List<AlbumDirInfo> getDirs() {
        if (dirs == null) {
            loadAll();
        }
        // Returns a new list on each call, but the AlbumDirInfo objects in it are the shared ones.
        return new ArrayList<AlbumDirInfo>(dirs.values());
    }

    /**
     * The album of the given folder, or null when it holds no photos.
     */
    public synchronized AlbumDirInfo getDirInfo(String dirPath) {
        if (dirs == null) {
            loadAll();
        }
        return dirs.get(dirPath);
    }

    /**
     * The camera's album ("Camera"), else the album with the newest photo; null when there are no
     * photos.
     */
    public synchronized AlbumDirInfo getDefaultDir() {
        List<AlbumDirInfo> all = getDirs();
        for (AlbumDirInfo info : all) {
            // Matches on the folder name only, ignoring case. If several folders are named Camera,
            // the one with the newest photo wins.
            if ("Camera".equalsIgnoreCase(info.name)) {
                return info;
            }
        }
        return all.isEmpty() ? null : all.get(0);
    }

    /**
     * One album; it is filled while loading and not changed afterwards.
     */
    public static class AlbumDirInfo {
        public final String path;
        public final String name;
        public final String coverPath;
        public final List<String> photos = new ArrayList<String>();

        AlbumDirInfo(String path, String name, String coverPath) {
            this.path = path;
            this.name = name;
            this.coverPath = coverPath;
        }
    }
}
