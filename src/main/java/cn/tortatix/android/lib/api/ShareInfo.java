/*
 * Plain holder for the title, text, image, link and length of shared content.
 */
package cn.tortatix.android.lib.api;

import android.net.Uri;

public class ShareInfo {
    public String title;
    public String description;
    public String imagePath;
    public Uri imageUri;
    public String url;
    public long length;
}
