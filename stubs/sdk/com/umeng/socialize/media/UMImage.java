// Stand-in for the Umeng social SDK's share image: a drawable resource, an image URL or a file path.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage implements UMediaObject {
    public final int resId;
    public final String urlOrPath;

    /**
     * Only keeps the reference, whereas Umeng's UMImage loads the image.
     */
    public UMImage(Context context, int resId) {
        this.resId = resId;
        this.urlOrPath = null;
    }

    public UMImage(Context context, String urlOrPath) {
        this.resId = 0;
        this.urlOrPath = urlOrPath;
    }
}
