/*
 * Plain holder for one main image entry, filled field by field by MainImageStore.parseImageList
 * from one JSON object.
 */
package com.eldedor.mainimage;

public class MainImageItem {
    public int imageId;

    public String image;
    public String imageSelect;

    public String linkUrl;

    /**
     * 背景图片
     */
    public String backgroundImage;
    public String backgroundImageSelect;

    public int imageIndex;
}
