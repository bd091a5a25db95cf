/*
 * Loads a folder's photo list off the main thread and writes it into AlbumActivity's grid state.
 * The background step either looks up the given folder or, for an empty path, scans every folder
 * and takes the default one. On the main thread it then copies the photos, name and path into the
 * activity and refreshes the title and the grid.
 */
package com.eldedor.album;

import android.os.AsyncTask;
import android.text.TextUtils;

import cn.tortatix.android.lib.AppInfo;
import cn.tortatix.android.lib.utils.AppUtils;

class LoadPhotosTask extends AsyncTask<String, Integer, AlbumDirManager.AlbumDirInfo> {
    final AlbumActivity activity;

    LoadPhotosTask(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    protected AlbumDirManager.AlbumDirInfo doInBackground(String... params) {
        return loadDirs(params);
    }

    @Override
    protected void onPostExecute(AlbumDirManager.AlbumDirInfo dirInfo) {
        showResult(dirInfo);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected AlbumDirManager.AlbumDirInfo loadDirs(String... params) {
        AlbumDirManager.init();
        AlbumDirManager.AlbumDirInfo info;
        // An empty or null path means no folder has been chosen yet, so the full scan has to run
        // before getDefaultDir.
        if (TextUtils.isEmpty(params[0])) {
            AlbumDirManager.getInstance(AppInfo.context).loadAll();
            info = AlbumDirManager.getInstance(AppInfo.context).getDefaultDir();
        } else {
            info = AlbumDirManager.getInstance(AppInfo.context).getDirInfo(params[0]);
        }
        return info;
    }

    protected void showResult(AlbumDirManager.AlbumDirInfo result) {
        // A finishing activity is left untouched, so a late result does not refresh a closing
        // screen.
        if (!activity.isFinishing()) {
            if (result != null) {
                activity.dirPhotos.clear();
                activity.dirPhotos.addAll(result.photos);
                // The folder's own name and path replace the provisional ones set by reloadPhotos.
                activity.dirName = result.name;
                activity.dirPath = result.path;
            } else {
                // When no folder is found, the grid empties, the title falls back to the default
                // label and a toast explains why.
                activity.dirPhotos.clear();
                activity.dirPath = null;
                activity.dirName = null;
                AppUtils.showToast("您的相机里似乎没有可以上传的照片哦！");
            }
            activity.updateTitle();
            activity.adapter.notifyDataSetChanged();
        }
    }
}
