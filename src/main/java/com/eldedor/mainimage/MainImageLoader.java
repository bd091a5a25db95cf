/*
 * Runs the main image update and serves the unpacked images. checkVersion asks the server for the
 * theme version, and the handlers it starts call back into downloadZip and then downloadImageZip,
 * whose zip is unpacked into zipDir. getBitmap serves images by file name, first from the static
 * bitmapCache and then from zipDir, caching each decode. ZipDownloadListener also uses zipDir and
 * bitmapCache: it unpacks into the directory and clears the cache after each successful unzip.
 * isCheckedRecently keeps a separate hourly throttle in lastCheckTime.
 */
package com.eldedor.mainimage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import cn.tortatix.android.lib.AppInfo;
import cn.tortatix.android.lib.api.ApiRequest;
import cn.tortatix.android.lib.api.RequestRunner;
import cn.tortatix.android.lib.utils.FileUtil;
import cn.tortatix.android.lib.utils.IoUtils;
import cn.tortatix.android.lib.utils.Logger;
import com.eldedor.util.H5UrlRouter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;

public class MainImageLoader {

    private static final String ZIP_PATH_KEY = "main_zip_path";
    /**
     * Unzip target under the app's private files directory. It ends in a separator so file names
     * can be appended; it is read by ZipDownloadListener and deleted by clearZipDir.
     */
    public static String zipDir = AppInfo.context.getFilesDir().getAbsolutePath() + File.separator + "zip" + File.separator;

    /**
     * Decoded bitmaps keyed by bare file name. Nothing here evicts entries; ZipDownloadListener
     * clears the map after a new zip is unpacked.
     */
    static HashMap<String, Bitmap> bitmapCache = new HashMap<>();

    public static void checkVersion(Callback onResult) {
        H5UrlRouter.requestTabThemes(new VersionCheckHandler(onResult));
    }


    /**
     * Second step of an update, started by VersionCheckHandler when the version changed; the
     * package URL rides along in the handler for the third step.
     */
    static void downloadZip(final int versionId, final Callback onResult, String packageUrl) {
        H5UrlRouter.requestTabThemeTabs(versionId, new ImageZipHandler(onResult, packageUrl));
    }


    static void downloadImageZip(Callback onResult, String image_zip_url) {
        final File zipFile = FileUtil.getCacheFile("zip", extractFileName(image_zip_url, true));
        // Name without extension, used only in the log line; it is null when the name has no dot.
        String filename = stripExtension(zipFile.getName());
        Logger.debug("req", "获取图片减压目录：" + zipFile.getName() + ",获取文件名：" + filename);

        ApiRequest request = new ApiRequest();
        request.setUrl(image_zip_url);
        request.setMethod("GET");
        request.setSavePath(zipFile.getAbsolutePath());
        // The listener checks and unpacks the saved file and then reports to onResult.
        request.setListener(new ZipDownloadListener(zipFile, onResult));
        RequestRunner.getInstance().enqueue(request);
    }


    //本地获取存储的图片
    public synchronized static Bitmap getBitmap(String imageName) {
        // Null or empty names return null without touching the cache or disk.
        if (!TextUtils.isEmpty(imageName)) {
            // Callers may pass a full URL; only its last path segment is used, both as cache key
            // and as file name.
            imageName = extractFileName(imageName, false);
            //从内存中取
            if (bitmapCache.get(imageName) != null) {
                Logger.info("req", "缓存中有图片,返回：" + imageName);
                return bitmapCache.get(imageName);
            }
            //从硬盘取
            return loadBitmapFromDir(imageName);
        }
        return null;
    }

    private static Bitmap loadBitmapFromDir(String imageName) {
        Bitmap bitmapValue = null;
        //从硬盘取
        File imageDir = new File(zipDir);
        Logger.info("req", "去手机这个文件夹:" + imageDir.getAbsolutePath() + " ,下去找图片：" + imageName);
        if (imageDir.exists()) {
            // Linear scan comparing each file name exactly with imageName; the first match is
            // decoded and returned.
            for (File f : imageDir.listFiles()) {
                Logger.info("info", "文件名是：" + f.getName());
                if (f.exists()) {
                    if (f.getName().equals(imageName)) {
                        try {
                            FileInputStream in = new FileInputStream(f);
                            bitmapValue = BitmapFactory.decodeStream(in);
                            IoUtils.closeQuietly(in);
                            Logger.info("req", "在文件夹中拿到图片:" + imageName);
                            //记在内存
                            bitmapCache.put(imageName, bitmapValue);
                            return bitmapValue;
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (OutOfMemoryError e) {
                            // Out of memory during decode is swallowed after asking for a
                            // collection; the scan goes on and may end by returning null.
                            System.gc();
                        }
                    }
                }
            }
        }
        return null;
    }

    public static void clearZipDir() {
        // Deletes the whole unpacked image directory; bitmapCache is left as it is.
        File file = new File(zipDir + File.separator);
        if (file.exists()) {
            FileUtil.deleteRecursively(file);
        }
    }

    private static String extractFileName(String url, boolean isFormatUrl) {
        String filename;
        Uri uri = Uri.parse(url);
        // With a query string only the path part is used, so the query is dropped; without one,
        // the raw text after the last slash is taken, e.g. a/b/c.png gives c.png.
        if (uri.getQuery() != null) {
            filename = uri.getPath();
            filename = filename.substring(filename.lastIndexOf("/") + 1);
        } else {
            filename = url.substring(url.lastIndexOf("/") + 1);
        }
        return filename;
    }

    private static String stripExtension(String str) {
        int pos = str.lastIndexOf(".");
        // No dot gives null; "a.b.zip" gives "a.b", since only the last dot counts.
        if (pos == -1) return null;
        return str.substring(0, pos);
    }

    public interface Callback {
        /**
         * Called with false and null on failure, or with true and the cached list; that list can
         * still be null if the list file is missing or unreadable.
         */
        void onResult(boolean success, ArrayList<MainImageItem> list);
    }

    //每隔一小时检查一次
    private static final Long CHECK_INTERVAL_HOURS = 1l;
    public static long lastCheckTime = 0L;

    public static void pollInterval() {
        if (isCheckedRecently()) {
        }
    }

    /**
     * Returns false at most once per hour and records that moment. Elapsed time is floored to
     * whole hours: 59 minutes since lastCheckTime gives 0 and returns true, while 61 minutes gives
     * 1, returns false and resets the clock. With lastCheckTime at 0, the first call returns
     * false.
     */
    public static boolean isCheckedRecently() {
        boolean isRecently = true;
        long currentTime = System.currentTimeMillis();
        long ms = currentTime - lastCheckTime;
        long hour = ms / (60 * 60 * 1000);
        if (hour >= CHECK_INTERVAL_HOURS) {
            lastCheckTime = currentTime;
            isRecently = false;
        } else {
            isRecently = true;
        }
        return isRecently;
    }
}
