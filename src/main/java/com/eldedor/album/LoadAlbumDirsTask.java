/*
 * Loads the album directories off the main thread through AlbumDirManager, then on the main thread
 * replaces the activity's dirs list with the result and refreshes its adapter.
 */
package com.eldedor.album;

import android.os.AsyncTask;

import java.util.List;

class LoadAlbumDirsTask extends AsyncTask<String, Void, List<AlbumDirManager.AlbumDirInfo>>
{
    final ImgDirsActivity activity;
    
    LoadAlbumDirsTask(ImgDirsActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
    }
    
    @Override
    protected List<AlbumDirManager.AlbumDirInfo> doInBackground(
            String... params)
    {
        return loadDirs(params);
    }
    
    @Override
    protected void onPostExecute(
            List<AlbumDirManager.AlbumDirInfo> imgDirs)
    {
        showDirs(imgDirs);
    }
    
    protected List<AlbumDirManager.AlbumDirInfo> loadDirs(String... params)
    {
        return AlbumDirManager.getInstance(activity).getDirs();
    }
    
    protected void showDirs(List<AlbumDirManager.AlbumDirInfo> imgDirs)
    {
        // Skipped while the activity is finishing, since its list and adapter are no longer shown.
        if (!activity.isFinishing())
        {
            activity.dirs.clear();
            
            // A null result leaves the list empty instead of keeping the old entries.
            if (null != imgDirs)
            {
                activity.dirs.addAll(imgDirs);
            }
            
            activity.adapter.notifyDataSetChanged();
        }
    }
}
