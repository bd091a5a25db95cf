/*
 * Handles the cancel button of the album directory list by calling the activity's cancelAndFinish.
 */
package com.eldedor.album;

import android.view.View;

class DirCancelClickListener implements View.OnClickListener
{
    final ImgDirsActivity activity;
    
    DirCancelClickListener(ImgDirsActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        activity.cancelAndFinish();
    }
}
