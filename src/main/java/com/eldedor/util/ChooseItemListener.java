/*
 * Starts the image source picked in ImageChooser's dialog: either the system camera writing to a
 * new file, or the app's album screen. Both are started for a result, which
 * WMJsonRpcServer.onActivityResult picks up by request code. Items are matched by their display
 * labels, so any label other than 拍照 or 相册 does nothing.
 */
package com.eldedor.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import cn.tortatix.android.lib.dialog.ListDialog;
import cn.tortatix.android.lib.utils.AppUtils;
import cn.tortatix.android.lib.utils.ExpiringCache;
import cn.tortatix.android.lib.utils.Logger;

import com.eldedor.R;
import com.eldedor.album.AlbumActivity;
import com.eldedor.constants.PhotoPickerConstants;

import java.io.File;

final class ChooseItemListener implements ListDialog.ItemSelectListener {
    final Activity activity;
    final int remainCount;
    final String sizeType;

    ChooseItemListener(Activity activity, int imageCount, String sizeType) {
        this.activity = activity;
        remainCount = imageCount;
        this.sizeType = sizeType;
    }

    @Override
    public void onItemSelected(int position, String itemName) {
        if ("拍照".equals(itemName)) {
            // 跳转到系统照相机拍照
            Intent intent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);

            try {
                // The photo goes to a new file in the public DCIM folder, named by the current
                // time in milliseconds plus .jpg, and the file is created empty first.
                File outputPath = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM).getPath());
                if (!outputPath.exists()) {
                    //如果目录不存在这里建立文件目录
                    outputPath.mkdirs();
                }
                File output = new File(outputPath, System
                        .currentTimeMillis() + ".jpg");

                output.createNewFile();
                Uri uri = Uri.fromFile(output);
                // The path is cached before the camera starts because onActivityResult looks it up
                // under this key.
                ExpiringCache.putDefault("camera_output_path", output.getAbsolutePath());
                Logger.info("camera","output path:"+output.getAbsolutePath());
                // 更改系统默认存储路径
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                activity.startActivityForResult(intent, PhotoPickerConstants.REQUEST_CODE_CAMERA);
            } catch (Exception e) {
                // Any failure while creating the folder or file, or while starting the camera,
                // only shows a toast.
                e.printStackTrace();
                AppUtils.showToast("无法打开相机");

            }


            Logger.error("camera", "startActivityForResult");
        } else if ("相册".equals(itemName)) {
            Intent intent = new Intent(activity, AlbumActivity.class);
            //通过extra传递过去
            intent.putExtra("photoRemain", remainCount);
            intent.putExtra("h5_choose_image_size_type", sizeType);
            intent.putExtra("extra_open_anim_in", R.anim.activity_push_up_in);
            try {
                activity.startActivityForResult(intent, PhotoPickerConstants.REQUEST_CODE_GALLERY);
            } catch (ActivityNotFoundException e) {
                AppUtils.showToast("未找到系统相册");
            }

        }
    }
}
