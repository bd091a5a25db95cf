/*
 * Holds the intent keys, request codes and result actions shared by the album screens, and stores
 * a check box's state in its view tag as the string "true" or "false", swapping the drawable to
 * match.
 */
package com.eldedor.album;

import android.view.View;
import android.widget.ImageView;

import cn.tortatix.android.lib.AppInfo;

import com.eldedor.R;

public class CheckBoxState
{
    public static final String selectedImgData = "selected_img_data";
    public static final String imgPosition = "img_position";
    
    public static final int requestPick = 1000;
    public static final int requestPreview = 1001;
    
    public static final String funcKey = "func";
    public static final String updateAction = "update";
    public static final String okAction = "ok";
    public static final String cancelAction = "cancel";
    
    public static final String dirPathKey = "dirPath";
    public static final String isPreviewKey = "isPreview";
    public static final String sendTextKey = "sendText";
    public static final String fromIdKey = "from_id";
    
    /**
     * Compared with the browser's fromId; in this mode, pressing OK with nothing selected picks
     * the photo on screen.
     */
    public static final int singleSelectMode = 2001;
    
    public static void setCheckState(ImageView checkBox, String state)
    {
        checkBox.setTag(state);
        
        // Any state other than "true", null included, shows the unchecked image.
        if ("true".equals(state))
        {
            checkBox.setImageDrawable(AppInfo.context.getResources().getDrawable(R.drawable.checkbox_checked));
        }
        else
        {
            checkBox.setImageDrawable(AppInfo.context.getResources().getDrawable(R.drawable.checkbox_normal));
        }
    }
    
    public static boolean isChecked(View checkBox)
    {
        boolean result = false;
        
        // A view with no tag makes getTag() return null and toString() throw; the catch turns that
        // into unchecked.
        try
        {
            String state = checkBox.getTag().toString();
            result = "true".equals(state);
        }
        catch (Exception e)
        {
        }
        
        return result;
    }
}
