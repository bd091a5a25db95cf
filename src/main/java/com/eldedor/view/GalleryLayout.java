/*
 * Lays its children out in a row and exposes the thumbnail side worked out from the screen width.
 * Removing an item by tap goes straight to removeView.
 */
package com.eldedor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Horizontal strip of square photo thumbnails, four to the screen width.
 */
public class GalleryLayout extends LinearLayout {

    /**
     * Side of one thumbnail in px, set when the layout is built.
     */
    public final int itemSize;

    public GalleryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Integer division of the whole display width, not the layout's own: a 1080 px screen
        // gives 270, and so does a 1081 px one.
        itemSize = context.getResources().getDisplayMetrics().widthPixels / 4;
    }

    public void removeItem(View item) {
        removeView(item);
    }

    /**
     * A tap on a thumbnail's delete icon takes that thumbnail out of the strip.
     */
    public void onTap(View item) {
        removeItem(item);
    }
}
