/*
 * Makes a square layout: it first measures to the sizes its specs allow, then measures its
 * children again with its measured width used as an exact size in both directions.
 */
package com.eldedor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout {

    public SquareLayout(Context context) {
        super(context);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // getDefaultSize returns the spec size for AT_MOST and EXACTLY, and 0 for UNSPECIFIED.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0,
                heightMeasureSpec));

        int childMeasuredWidthSpec = getMeasuredWidth();
        int childMeasuredHeightSpec = getMeasuredHeight();

        // Example: width EXACTLY 300 and height AT_MOST 500 give 300 × 500 at first; both specs
        // then become EXACTLY 300, so the final size is 300 × 300.
        int adjustedMeasuredHeightSpec = MeasureSpec.makeMeasureSpec(childMeasuredWidthSpec,
                MeasureSpec.EXACTLY);
        super.onMeasure(adjustedMeasuredHeightSpec, adjustedMeasuredHeightSpec);
    }

}
