/*
 * Draws a row of page-indicator dots. setPoints rebuilds one ImageView per page and highlights the
 * selected one. setArea later moves the highlight without rebuilding. Both cast every child to
 * ImageView, so no other child type may be added.
 */
package com.eldedor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eldedor.R;

public class TipPointView extends LinearLayout {

    private Context context;

    public TipPointView(Context context) {
        this(context, null);
        this.context = context;
    }

    /**
     * 首页三个小点点
     * 
     * @param context
     * @param attrs
     */
    public TipPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * A position outside 0..count-1 leaves every dot in the normal state; for example, position 3
     * with three dots highlights none.
     */
    public void setArea(int position) {
        int size = getChildCount();
        for (int i = 0; i < size; i++) {
            if (position != i) {
                ((ImageView) getChildAt(i)).setImageResource(R.drawable.ic_point_normal);
            } else {
                ((ImageView) getChildAt(i)).setImageResource(R.drawable.ic_point_pressed);

            }
        }
    }

    /**
     * Rebuilds one dot per page and highlights the dot at index selected. With one point or fewer,
     * the view is set to GONE and takes no space.
     */
    public void setPoints(int points, int selected) {
        this.removeAllViews();
        if (points > 1) {
            for (int i = 0; i < points; i++) {
                ImageView imageView = new ImageView(context);
                // A 5-pixel left padding spaces the dots, and the first dot gets it too.
                imageView.setPadding(5, 0, 0, 0);
                imageView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT));
                if (i == selected) {
                    imageView.setImageResource(R.drawable.ic_point_pressed);
                } else {
                    imageView.setImageResource(R.drawable.ic_point_normal);

                }

                this.addView(imageView);
            }
            this.setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

}
