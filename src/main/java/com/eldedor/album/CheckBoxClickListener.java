/*
 * Toggles whether the photo shown in the browser is selected, keeping the check box image, the
 * selectedPaths list and the count text in step with each other.
 */
package com.eldedor.album;

import android.view.View;

import cn.tortatix.android.lib.utils.AppUtils;

class CheckBoxClickListener implements View.OnClickListener
{
    final PhotoBrowseActivity activity;
    
    CheckBoxClickListener(PhotoBrowseActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        // An index outside photoPaths, for example -1 or size() or more, only resets the box to
        // unchecked and leaves the selection alone.
        if (activity.imagePosition < 0 || activity.imagePosition >= activity.photoPaths.size())
        {
            CheckBoxState.setCheckState(activity.checkBox, "false");
            return;
        }
        
        String tempPath = activity.photoPaths.get(activity.imagePosition);
        
        // 1、从已经选择更改到不选择
        if (CheckBoxState.isChecked(activity.checkBox))
        {
            // The box is unchecked and the count refreshed only when removeSelected reports
            // success.
            if (activity.removeSelected(tempPath))
            {
                CheckBoxState.setCheckState(activity.checkBox, "false");
                
                activity.setCountText(activity.selectedPaths.size());
            }
        }
        // 2、从未选择到选择
        else
        {
            // The limit is photoRemain minus photoCount; with 9 and 3 up to 6 photos can be
            // picked, so a seventh is refused with a toast.
            if (activity.selectedPaths.size() >= activity.photoRemain - activity.photoCount)
            {
                AppUtils.showToast("最多只能上传"
                    + (activity.photoRemain - activity.photoCount) + "张图片");
            }
            else if (!activity.selectedPaths.contains(tempPath))
            {
                // A path already in the list is not added a second time.
                activity.selectedPaths.add(tempPath);
                
                activity.setCountText(activity.selectedPaths.size());
                
                CheckBoxState.setCheckState(activity.checkBox, "true");
            }
        }
    }
}
