/*
 * Receives the downloaded image zip and finishes the update. It checks that every entry stays
 * inside MainImageLoader.zipDir, unpacks it there, deletes the zip and clears the bitmap cache. It
 * then reports the cached list through the callback. Any failure zeroes the stored update time and
 * reports false.
 */
package com.eldedor.mainimage;

import cn.tortatix.android.lib.api.ApiRequest;
import cn.tortatix.android.lib.api.Response;
import cn.tortatix.android.lib.api.ResponseListener;
import cn.tortatix.android.lib.utils.FileUtil;
import cn.tortatix.android.lib.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

final class ZipDownloadListener implements ResponseListener {

    final File zipFile;
    final MainImageLoader.Callback callback;

    ZipDownloadListener(File zipFile, MainImageLoader.Callback callback) {
        this.zipFile = zipFile;
        this.callback = callback;
    }

    @Override
    public void onStatus(boolean isStart, long current, long total) {

    }

    /**
     * Returns true only if every entry name resolves, after canonicalizing, to destDir or a path
     * below it. With destDir /x/zip, entry ../a.png resolves to /x/a.png and fails. A zip that
     * cannot be opened or read also gives false.
     */
    private static boolean entriesStayInside(File zip, String destDir) {
        ZipFile zf = null;
        try {
            zf = new ZipFile(zip);
            String base = new File(destDir).getCanonicalPath();
            Enumeration<? extends ZipEntry> entries = zf.entries();
            while (entries.hasMoreElements()) {
                String target = new File(destDir, entries.nextElement().getName()).getCanonicalPath();
                // Appending the separator keeps a sibling such as /x/zipper from passing as inside
                // /x/zip.
                if (!target.equals(base) && !target.startsWith(base + File.separator)) {
                    return false;
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (zf != null) {
                try {
                    zf.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    @Override
    public void onResponse(ApiRequest request, Response response) {
        Logger.debug("req", "图片下载成功返回来，去解压");
        if (!response.isSuccess()) {
            VersionParser.saveUpdateTime(0);
            if (callback != null) {
                callback.onResult(false, null);
            }
            return;
        }
        // Short-circuit: FileUtil.unzip runs only after every entry has passed the check.
        boolean unzipResult = entriesStayInside(zipFile, MainImageLoader.zipDir)
                && FileUtil.unzip(zipFile.getAbsolutePath(), MainImageLoader.zipDir);
        Logger.debug("req", "图片解压成功返回来");
        if (unzipResult) {
            // The downloaded zip is removed only after a successful unpack.
            zipFile.delete();
            // 重置缓存
            MainImageLoader.bitmapCache.clear();
            Logger.debug("req", "图片版本保存成功");
            if (callback != null) {
                ArrayList<MainImageItem> imageList = MainImageStore
                        .loadCachedImageList();
                callback.onResult(true, imageList);
            }
        } else {
            // A failed check or unzip makes the next version check retry.
            VersionParser.saveUpdateTime(0);
            if (callback != null) {
                callback.onResult(false, null);
            }
        }
    }
}
