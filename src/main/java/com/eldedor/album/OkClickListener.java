/*
 * Confirms the photo selection: with at least one photo chosen the browser finishes with the ok
 * action; otherwise single select mode first selects the photo on screen, and any other mode shows
 * a toast.
 */
package com.eldedor.album;

import android.view.View;

import cn.tortatix.android.lib.utils.AppUtils;

class OkClickListener implements View.OnClickListener
{
    final PhotoBrowseActivity activity;
    
    OkClickListener(PhotoBrowseActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        if (activity.selectedPaths.size() > 0)
        {
            activity.finishWithFunc(CheckBoxState.okAction);
        }
        else
        {
            // fromId is compared with CheckBoxState.singleSelectMode, 2001.
            if (activity.fromId == CheckBoxState.singleSelectMode)
            {
                // Relies on imagePosition being a valid index into photoPaths.
                String tempPath = activity.photoPaths.get(activity.imagePosition);
                activity.selectedPaths.add(tempPath);
                
                activity.setCountText(activity.selectedPaths.size());
                CheckBoxState.setCheckState(activity.checkBox, "true");
                
                activity.finishWithFunc(CheckBoxState.okAction);
            }
            else
            {
                AppUtils.showToast("请先选择图片！");
            }
        }
    }
}
