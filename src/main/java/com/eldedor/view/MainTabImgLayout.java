/*
 * Shows one home-page tab as an icon over a background image. It uses images that MainImageLoader
 * returns for the item's image fields, and falls back to bundled drawable resources when they are
 * missing. Callers store the item with setMainTabInfo, then pass the fallback resource ids to
 * initTab, then switch state with setIsSelect. Both showSelected and showDefault read tabInfo and
 * the stored resource ids. When a loaded background's height differs from the bundled one, the
 * background and the icon heights are scaled by the same ratio. The tallest and shortest heights
 * recorded along the way are read back through the two getters.
 */
package com.eldedor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.tortatix.android.lib.AppInfo;
import cn.tortatix.android.lib.utils.Logger;

import com.eldedor.R;
import com.eldedor.mainimage.MainImageItem;
import com.eldedor.mainimage.MainImageLoader;

/**
 * 用于显示首页运营tab的控件
 */
public class MainTabImgLayout extends RelativeLayout {
    private Context context;
    private LayoutInflater inflater;
    private MainImageItem tabInfo;
    
    private ImageView icon;
    private ImageView background;
    
    /**
     * Resource ids stored by initTab; showSelected and showDefault fall back to them, so initTab
     * must run before setIsSelect.
     */
    private int bgRes;
    private int iconRes;
    private int heightRes;
    /**
     * Pixel heights of the tallest and shortest image, set by initTab or showDefault but never by
     * showSelected; both stay 0 until one of those runs.
     */
    private int maxHeight;
    private int minHeight;
    
    public MainTabImgLayout(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Inflated with no parent; the icon and background views are looked up in it before it is
        // added as this layout's child.
        View view = inflater.inflate(R.layout.tabchildview, null);
        icon = (ImageView)view.findViewById(R.id.tab_icon);
        background = (ImageView)view.findViewById(R.id.tab_bg);
        this.addView(view);
    }
    
    /**
     * 设置首页运营活动tab需要的信息
     * @param info
     */
    public void setMainTabInfo(MainImageItem info) {
        tabInfo = info;
    }
    
    /**
     * A null info uses only bundled resources: min height is the normal background's height and
     * max is the height of the resHeight image. A non-null info goes through showDefault, which
     * reads tabInfo rather than info, so setMainTabInfo must be called first.
     */
    public void initTab(MainImageItem info, int resIcon, int resBg, int resHeight) {
        //  如果info == null说明本地没有数据，设置本地已知的图片资源。
        bgRes = resBg;
        iconRes = resIcon;
        heightRes = resHeight;
        if (info == null) {
            icon.setImageResource(iconRes);
            //根据不同资源的宽高来获取bitmap对象
            Bitmap bitmapBg = BitmapFactory.decodeResource(AppInfo.context.getResources(), bgRes);
            //设置背景
            background.setImageBitmap(bitmapBg);
            //根据bitmap来获取背景图的高度值
            int bgHeight = bitmapBg.getHeight();
            //根据bitmap来获取选中背景图的高度值
            Bitmap bitmapMax = BitmapFactory.decodeResource(AppInfo.context.getResources(), heightRes);
            maxHeight = bitmapMax.getHeight();
            minHeight = bgHeight;
        } else {
           showDefault();
        }
    }
    
    /**
     * 是否是被选中状态，如果是被选中状态，则设置 “选中态”的资源图。
     * @param isSelect
     */
    public void setIsSelect(boolean isSelect) {
        // Without tab info only the view's selected flag changes and the images set earlier stay
        // as they are; with tab info the downloaded images are applied instead.
        if (isSelect) {
            // 如果被选中，则显示选中状态的图标，背景图，及缓存中选中状态的大背景图图。
            if (tabInfo != null) {
                showSelected();
            } else {
                this.setSelected(true);
            }
        } else {
            if (tabInfo != null) {
                // 取消选中，则显示默认图标，如果对应的资源图已经被缓存了，则使用缓存中的资源图。
                showDefault();
            } else {
                this.setSelected(false);
            }
        }
    }
    
    /**
     * Uses the item's selected-state image fields. If the icon bitmap is missing it falls back to
     * the bundled icon and background and marks the view selected.
     */
    private void showSelected() {
        
        Bitmap b = MainImageLoader.getBitmap(tabInfo.imageSelect);
        String bgStr = tabInfo.backgroundImageSelect;
        Bitmap bg = MainImageLoader.getBitmap(bgStr);
        if (b != null) {
            icon.setImageBitmap(b);
            if (bg != null) {
                //资源图的大小
                Drawable drawable = AppInfo.context.getResources().getDrawable(bgRes);
                int h = drawable.getIntrinsicHeight();
                // Only heights are scaled and widths are kept, so the aspect ratio can change.
                // Example: bundled height 100, downloaded background 200 tall, icon 150 tall gives
                // ratio 0.5, so the background becomes 100 tall and the icon 75.
                if (bg.getHeight() != h) {
                    Bitmap scaledBg = Bitmap.createScaledBitmap(bg, bg.getWidth(), h, true);
                    background.setImageBitmap(scaledBg);
                    int imgHeight = b.getHeight();
                    float bgScaleSize = (float) h / (float) bg.getHeight();
                    // The int cast truncates, e.g. 151 × 0.5 = 75.5 becomes 75.
                    imgHeight = (int)((float)imgHeight * bgScaleSize);
                    Bitmap resizeB = Bitmap.createScaledBitmap(b, b.getWidth(), imgHeight, true);
                    icon.setImageBitmap(resizeB);
                } else {
                    background.setImageBitmap(bg);
                }
            } else {
                // With no downloaded background the bundled one is shown and the downloaded icon
                // stays unscaled.
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), bgRes);
                background.setImageBitmap(bitmap);
            }
        
        } else {
            icon.setImageResource(iconRes);
            background.setBackgroundResource(bgRes);
            this.setSelected(true);
        }
    }

    /**
     * 如果需要运营子活动tab的控件执行设置“默认图片”的逻辑，则需要调用此方法，且，此方法目前只供
     * 运营活动tab控件操作默认图片时使用，请谨慎使用。执行此方法时务必调用setMainTabInfo(info);
     */
    private void showDefault() {
        // Both start at 0 and each branch sets them before the shared max/min step at the end.
        int imgHeight = 0;
        int bgHeight = 0;
        // Reads the normal-state image fields, where showSelected reads the selected-state ones.
        Bitmap b = MainImageLoader.getBitmap(tabInfo.image);
        String bgStr = tabInfo.backgroundImage;
        Bitmap bg = MainImageLoader.getBitmap(bgStr);
        
        if (b != null) {
            icon.setImageBitmap(b);
            imgHeight = b.getHeight();
            if (bg != null) {
                //获取资源中的图片大小，以便下载的底图与资源对比，从而缩放背景图和图标的大小。
                Drawable drawable = AppInfo.context.getResources().getDrawable(bgRes);
                //资源图的高
                bgHeight = drawable.getIntrinsicHeight();
                // Same height-only scaling as showSelected; here imgHeight ends as the scaled icon
                // height and bgHeight as the bundled height, and both feed the max/min step.
                if (bg.getHeight() != bgHeight) {
                    //如果已下载的背景图片高度与资源图要设置的图片高度不一样则进行缩放操作
                    Bitmap scaledBg = Bitmap.createScaledBitmap(bg, bg.getWidth(), bgHeight, true);
                    background.setImageBitmap(scaledBg);
                    //缩放icon图标。
                    imgHeight = b.getHeight();
                    float bgScaleSize = (float)bgHeight / (float)bg.getHeight();
                    imgHeight = (int)((float)imgHeight * bgScaleSize);
                    Bitmap resizeB = Bitmap.createScaledBitmap(b, b.getWidth(), imgHeight, true);
                    icon.setImageBitmap(resizeB);
                    
                } else {
                    background.setImageBitmap(bg);
                    bgHeight = bg.getHeight();
                }
            } else {
                bg = BitmapFactory.decodeResource(context.getResources(), bgRes);
                background.setImageBitmap(bg);
                bgHeight = bg.getHeight();
            }
            

        } else {
            //默认图标和背景图的高
            Bitmap res = BitmapFactory.decodeResource(AppInfo.context.getResources(), bgRes);
            // With no downloaded icon, bundled images are used and bg is reassigned, so bg is
            // non-null on every path when the log line reads its width.
            background.setImageBitmap(res);
            bgHeight = res.getHeight();
            //选中背景图的高
            bg = BitmapFactory.decodeResource(AppInfo.context.getResources(), heightRes);
            // These values are overwritten by the shared max/min step below.
            maxHeight = bg.getHeight();
            minHeight = bgHeight;
            imgHeight = maxHeight;
            icon.setImageResource(iconRes);
            background.setBackgroundResource(bgRes);
            this.setSelected(false);
            
        }
        // This runs on every path. In the no-icon branch imgHeight holds the selected background's
        // height, so max and min are the larger and smaller of it and the background height.
        maxHeight = (imgHeight > bgHeight) ? imgHeight : bgHeight;
        minHeight = (imgHeight > bgHeight) ? bgHeight : imgHeight;
        //对比图标和背景图谁最大，为了图片撑开的控件可以设置到对应的高度，以免底部贴边
        Logger.debug("req", "\u83b7\u53d6\u5230\u5404\u4e2a\u56fe\u7247\u7684icon,\u548cbg\u9ad8\u5ea6\u6700\u5927\uff0c\u6700\u5c0f\u4e3a\uff1a" + imgHeight + "," + bgHeight + ",\u5bbd\u5ea6" + (b != null ? b.getWidth() : 0) + "\uff0c" + bg.getWidth());
    }
    
    /**
     * Returns 0 if neither initTab nor showDefault has run.
     */
    public int getTabImgMaxHightFromLocal() {
        return maxHeight;
    }

    public int getTabImgMinHightFromLocal() {
        return minHeight;
    }
}
