/*
 * Keeps the browser's check box and count text in step with the page shown, and records that page
 * as the current image position.
 */
package com.eldedor.album;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener
{
    final PhotoBrowseActivity activity;
    
    PageChangeListener(PhotoBrowseActivity activity)
    {
        this.activity = activity;
    }
    
    /**
     * Scroll progress and scroll state are not used; only the settled page matters.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    
    }
    
    @Override
    public void onPageScrollStateChanged(int state)
    {
    
    }
    
    @Override
    public void onPageSelected(int position)
    {
        // 翻页之后同样需要重新设置选择状态，要么就已经被选择，要么没有
        if (activity.selectedPaths.contains(activity.photoPaths.get(position)))
        {
            CheckBoxState.setCheckState(activity.checkBox, "true");
        }
        else
        {
            CheckBoxState.setCheckState(activity.checkBox, "false");
        }
        
        activity.setCountText(activity.selectedPaths.size());
        // The check box and OK handlers read this position on later taps.
        activity.imagePosition = position;
    }
}
