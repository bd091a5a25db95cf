/*
 * Shows a list dialog of image sources for chooseImage and hands the chosen item to
 * ChooseItemListener.
 */
package com.eldedor.util;

import android.app.Activity;

import cn.tortatix.android.lib.dialog.ListDialog;

/**
 * 显示图片选择的对话框
 *
 */
public class ImageChooser {

    public static void showChooseDialog(Activity activity, String[] itemNames, int imageCount, String sizeType) {

        if (itemNames != null) {
            for (int i = 0; i < itemNames.length; i++) {
                // Maps the H5 names album and camera to the dialog labels in place; other names
                // stay as given, and null itemNames shows no dialog.
                if ("album".equals(itemNames[i])) {
                    itemNames[i] = "相册";
                } else if ("camera".equals(itemNames[i])) {
                    itemNames[i] = "拍照";
                }
            }


            ListDialog chooseDialog = new ListDialog(activity, "选择", itemNames, new ChooseItemListener(activity,imageCount,sizeType));
            chooseDialog.show();
        }
    }
}
