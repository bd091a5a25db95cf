/*
 * Persists and reads back the main image list. saveImageStream writes the raw response body to one
 * fixed file in a private app directory. loadCachedImageList reads that file and turns it into
 * MainImageItem objects through parseImageList. Both sides build the same path from IMAGE_DIR_KEY
 * and IMAGE_FILE_KEY.
 */
package com.eldedor.mainimage;

import android.content.Context;

import cn.tortatix.android.lib.AppInfo;
import cn.tortatix.android.lib.utils.IoUtils;
import cn.tortatix.android.lib.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainImageStore {

    private static final String IMAGE_DIR_KEY = "main_image_dir";
    private static final String IMAGE_FILE_KEY = "main_image_file";


    /**
     * Returns null if json is not a JSON array or an element is not an object. Missing keys give 0
     * or an empty string through optInt and optString, and the JSON keys backgroundImg and
     * backgroundImgSelect fill the backgroundImage fields.
     */
    public static ArrayList<MainImageItem> parseImageList(String json) {
        try {
            JSONArray jsonArray = new JSONArray(json);

            ArrayList<MainImageItem> list = new ArrayList<>();
            JSONObject imageNode = null;
            for (int i = 0, size = jsonArray.length(); i < size; i++) {
                imageNode = jsonArray.getJSONObject(i);
                MainImageItem item = new MainImageItem();
                item.imageId = imageNode.optInt("id");
                item.imageIndex = imageNode.optInt("index");
                item.image = imageNode.optString("image");
                item.imageSelect = imageNode.optString("imageSelect");
                item.linkUrl = imageNode.optString("linkUrl");
                item.backgroundImage = imageNode.optString("backgroundImg");
                item.backgroundImageSelect = imageNode.optString("backgroundImgSelect");
                list.add(item);
            }

            return list;
        } catch (JSONException e) {
            // Parse errors are printed only when logging is on; the caller just sees null.
            if (Logger.enabled) {
                e.printStackTrace();
            }
        }

        return null;
    }


    /**
     * 缓存位置：应用私有目录 main_image_dir 下的 main_image_file
     */
    public static void saveImageStream(InputStream istream) {
        // Replaces the previous list file with the full stream. IO errors are only printed, so a
        // failed write still lets the update chain go on.
        try {
            InputStream istreamImage = IoUtils.bufferStream(istream);
            // Must match the path built in loadCachedImageList.
            String path = AppInfo.context.getDir(IMAGE_DIR_KEY, Context.MODE_PRIVATE).getAbsolutePath() + File.separator + IMAGE_FILE_KEY;
            IoUtils.writeToFile(istreamImage, path);
        } catch (IOException e) {

            if (Logger.enabled) {
                e.printStackTrace();
            }
        }
    }

    public static ArrayList<MainImageItem> loadCachedImageList() {
        // Stays null when the file is missing, unreadable or not a valid list, because every
        // exception below is swallowed.
        ArrayList<MainImageItem> imageList = null;
        File file = null;
        try {
            file = new File(AppInfo.context.getDir(IMAGE_DIR_KEY, Context.MODE_PRIVATE).getAbsolutePath()
                    + File.separator + IMAGE_FILE_KEY);
            if (file.exists()) {
                // The whole file is read as one string before parsing.
                String json = IoUtils.readString(new FileInputStream(file));
                Logger.info("req", "本地获取上次活动图片集合----->:" + json);
                imageList = MainImageStore.parseImageList(json);
            }
        } catch (Exception e) {

        }
        return imageList;
    }
}
