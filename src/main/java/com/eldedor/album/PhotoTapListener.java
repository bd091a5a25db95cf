/*
 * A tap on a zoomable photo view calls toggleBars on the activity reached through the owning pager
 * adapter.
 */
package com.eldedor.album;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

class PhotoTapListener implements PhotoViewAttacher.OnViewTapListener
{
    final PhotoBrowseActivity.PhotoPagerAdapter owner;
    
    PhotoTapListener(PhotoBrowseActivity.PhotoPagerAdapter owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void onViewTap(View view, float x, float y)
    {
        owner.activity.toggleBars();
    }
}
