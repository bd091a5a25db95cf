/*
 * Feature-introduction pager shown before the main screen: two inflated pages sit in a ViewPager
 * with a row of dot indicators and a go button added in code. onCreate must run initViews before
 * building the adapter and calling initDots, because both read pageViews. Swipes reach
 * onPageSelected and dot taps reach onClick; both go through selectDot, which keeps exactly one
 * dot disabled as the selected marker. onPageScrolled crossfades pages, header images, dots and
 * the button by the scroll offset. Tapping tv_go or the go button calls goToMain, which opens
 * MainActivity and finishes this screen.
 */
package com.eldedor.control;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.tortatix.android.lib.utils.AppUtils;

import com.eldedor.R;
import com.eldedor.pager.ViewListAdapter;

import java.util.ArrayList;
import java.util.List;

public class NewFeatureActivity extends WMBaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private Context context;

    private Button btnGo;
    private ViewPager viewPager;
    private ViewListAdapter pagerAdapter;
    private List<View> pageViews;
    /**
     * One indicator per page, taken from the first children of ll_dots; a disabled dot marks the
     * current page.
     */
    private ImageView[] dotViews;
    private LinearLayout llDots; //导航的小圆点
    /**
     * Index of the dot currently disabled as selected; selectDot keeps it in step with the pager.
     */
    private int currentIndex;

    /**
     * Set false while the user drags and true on settling or idle; only onPageScrollStateChanged
     * writes it.
     */
    private boolean scrollEnabled;

    /**
     * positionOffsetPixels from the previous onPageScrolled call; comparing it with the new value
     * tells the swipe direction.
     */
    private int lastPosition;
    private RelativeLayout rlPage1;
    private ImageView ivHead1;
    private RelativeLayout rlPage2;
    private ImageView ivHead2;
    private RelativeLayout rlPage2Extra;
    private RelativeLayout rlPage3Extra;
    private ImageView ivHead3;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newfeature);
        context = this;

        // The list must exist before initViews fills it and before the adapter and initDots read
        // it.
        pageViews = new ArrayList<View>();
        initViews();

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        pagerAdapter = new ViewListAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);

        // initDots sizes its array from pageViews, so it must follow initViews.
        initDots();
        addGoButton();
    }

    /**
     * Builds the go button in code at half the screen width, e.g. 540 px on a 1080 px wide screen,
     * and adds it hidden to rl_btn; onPageScrolled later shows it and fades it in.
     */
    private void addGoButton() {
        RelativeLayout rlBtn = (RelativeLayout) findViewById(R.id.rl_btn);
        int screenWidth = AppUtils.screenWidth(context);

        btnGo = new Button(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth / 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
        btnGo.setLayoutParams(layoutParams);
        btnGo.setPadding(20, 20, 20, 20);
        btnGo.setBackgroundResource(R.drawable.bg_button_go);
        btnGo.setText("开启完美之旅");
        btnGo.setTextColor(Color.parseColor("#f15755"));
        btnGo.setTextSize(16);
        btnGo.setVisibility(View.GONE);

        btnGo.setOnClickListener(new NewFeatureGoListener(this));
        rlBtn.addView(btnGo);
    }

    /**
     * Looks up the header images and overlay layouts used by the scroll animation, then inflates
     * item_view1 and item_view2 as the pager pages; their order in pageViews is the page order.
     */
    private void initViews()
    {
        ivHead1 = (ImageView) findViewById(R.id.iv_head1);
        ivHead2 = (ImageView) findViewById(R.id.iv_head2);
        rlPage1 = (RelativeLayout) findViewById(R.id.rl_1);
        rlPage2 = (RelativeLayout) findViewById(R.id.rl_2);
        rlPage2Extra = (RelativeLayout) findViewById(R.id.rl_11);
        rlPage3Extra = (RelativeLayout) findViewById(R.id.rl_22);

        View p1 = View.inflate(context, R.layout.item_view1, null);
        View p2 = View.inflate(context, R.layout.item_view2, null);
        pageViews.add(p1);
        pageViews.add(p2);
        findViewById(R.id.tv_go).setOnClickListener(this);
    }

    /**
     * ll_dots must have at least as many children as there are pages, otherwise getChildAt returns
     * null inside the loop. Each dot's tag holds its page index, which onClick reads back.
     */
    private void initDots()
    {
        llDots = (LinearLayout) findViewById(R.id.ll_dots);

        dotViews = new ImageView[pageViews.size()];
        for (int i = 0; i < pageViews.size(); i++) {
            dotViews[i] = (ImageView) llDots.getChildAt(i);
            dotViews[i].setEnabled(true);
            dotViews[i].setTag(i);//设置位置tag，方便取出与当前位置对应
            dotViews[i].setOnClickListener(this);
        }

        currentIndex = 0;
        // Page 0 starts selected, so its dot begins disabled.
        dotViews[currentIndex].setEnabled(false); //设置为已选中状态
    }

    /**
     * Out-of-range positions are ignored, so with two pages only 0 and 1 move the pager.
     */
    private void goToPage(int position)
    {
        if ((position >= 0) && (position < pageViews.size())) {
            viewPager.setCurrentItem(position);
        }
    }

    /**
     * Moves the disabled (selected) state from the old dot to the new one. Out-of-range positions
     * and the already-selected index are ignored, which makes the second call after a dot tap
     * (once via onPageSelected, once from onClick) a no-op.
     */
    private void selectDot(int position)
    {
        if ((position >= 0) && (position <= pageViews.size() - 1) && (currentIndex != position))  //选过了不要再选
        {
            dotViews[position].setEnabled(false); //设置为已选中状态
            dotViews[currentIndex].setEnabled(true);
            currentIndex = position;
        }
    }

    /**
     * Tracks only whether a drag is in progress: dragging clears scrollEnabled, while settling and
     * idle set it.
     */
    @Override
    public void onPageScrollStateChanged(int state)
    {
        //                ViewPager.SCROLL_STATE_IDLE，表示滚动停止
        //                ViewPager.SCROLL_STATE_DRAGGING，表示开始滚动或者滚动的手势正在进行。
        //                ViewPager.SCROLL_STATE_SETTLING，表示正在完成滚动。
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1 && !scrollEnabled) {
                }
                scrollEnabled = true;

                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                scrollEnabled = false;
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                scrollEnabled = true;
                break;
            default :
                break ;
        }
    }

    /**
     * position is the left page of the pair on screen and positionOffset, from 0 to 1, how far the
     * right page has come in.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        //positionOffset表示当前页面滑动比例，如果页面向右滑动，这里的变化是0到1；如果向左滑动，这里的变化是1到0；
        // positionOffsetPixels表示当前页面滑动像素，变化情况和positionOffset一致。

        if (positionOffset > 0) {
            // A positive offset means a page to the right is partly visible, so position + 1 stays
            // within the list.
            View curr = pageViews.get(position);
            View next = pageViews.get(position + 1);
            // Example: offset 0.3 gives the current page alpha 0.7 and the next page 0.3.
            curr.setAlpha(1 - positionOffset);
            next.setAlpha( positionOffset);

            // Pixels growing since the last call means movement toward the next page, shrinking
            // toward the previous one; both branches apply the same fades, so only an unchanged
            // pixel count skips them.
            if (lastPosition < positionOffsetPixels) {
                if (position == 0) {
                    rlPage1.setVisibility(View.VISIBLE);
                    rlPage2.setVisibility(View.VISIBLE);
                    // Each half of the swipe fades one header: at offset 0.25 ivHead1 and the dots
                    // get 1 - 0.5 = 0.5; at 0.75 ivHead2 and the go button get 0.75 * 2 - 1 = 0.5
                    // while the dots hide.
                    if (positionOffset < 0.5f) {
                        ivHead1.setVisibility(View.VISIBLE);
                        ivHead2.setVisibility(View.GONE);
                        ivHead1.setAlpha(1 - positionOffset * 2);
                        btnGo.setVisibility(View.GONE);
                        llDots.setAlpha(1 - positionOffset * 2);
                        llDots.setVisibility(View.VISIBLE);
                    } else {
                        ivHead1.setVisibility(View.GONE);
                        ivHead2.setVisibility(View.VISIBLE);
                        ivHead2.setAlpha(positionOffset * 2 -1);
                        btnGo.setVisibility(View.VISIBLE);
                        btnGo.setAlpha(positionOffset * 2 -1);
                        llDots.setVisibility(View.GONE);
                    }

                    // The two overlays crossfade over the whole swipe, e.g. 0.8 and 0.2 at offset
                    // 0.2.
                    rlPage2Extra.setAlpha(1 - positionOffset);
                    rlPage3Extra.setAlpha( positionOffset);
                } else if (position == 1) {
                    rlPage1.setVisibility(View.GONE);
                    rlPage2.setVisibility(View.VISIBLE);

                    if (positionOffset < 0.5f) {
                        ivHead2.setVisibility(View.VISIBLE);
                        llDots.setVisibility(View.VISIBLE);
                        ivHead3.setVisibility(View.GONE);
                        btnGo.setVisibility(View.GONE);
                        ivHead2.setAlpha(1 - positionOffset * 2);
                        llDots.setAlpha(1 - positionOffset * 2);
                    } else {
                        ivHead2.setVisibility(View.GONE);
                        llDots.setVisibility(View.GONE);
                        ivHead3.setVisibility(View.VISIBLE);
                        btnGo.setVisibility(View.VISIBLE);
                        ivHead3.setAlpha(positionOffset * 2 - 1);
                        btnGo.setAlpha(positionOffset * 2 - 1);
                    }

                    rlPage3Extra.setAlpha(1 -positionOffset );
                }
            } else if (lastPosition > positionOffsetPixels) {
                // Mirror of the branch above for the opposite direction; the log line marks it
                // under tag main.
                Log.i("main", "left");
                if (position == 0) {
                    rlPage1.setVisibility(View.VISIBLE);
                    rlPage2.setVisibility(View.VISIBLE);
                    if (positionOffset < 0.5f) {
                        ivHead1.setVisibility(View.VISIBLE);
                        ivHead2.setVisibility(View.GONE);
                        ivHead1.setAlpha(1 - positionOffset * 2);
                        btnGo.setVisibility(View.GONE);
                        llDots.setAlpha(1 - positionOffset * 2);
                        llDots.setVisibility(View.VISIBLE);
                    } else {
                        ivHead1.setVisibility(View.GONE);
                        ivHead2.setVisibility(View.VISIBLE);
                        ivHead2.setAlpha(positionOffset * 2 -1);

                        btnGo.setVisibility(View.VISIBLE);
                        btnGo.setAlpha(positionOffset * 2 -1);
                        llDots.setVisibility(View.GONE);
                    }

                    rlPage2Extra.setAlpha(1 - positionOffset);
                    rlPage3Extra.setAlpha( positionOffset);
                } else if (position == 1) {
                    rlPage1.setVisibility(View.GONE);
                    rlPage2.setVisibility(View.VISIBLE);
                    if (positionOffset < 0.5f) {
                        ivHead2.setVisibility(View.VISIBLE);
                        llDots.setVisibility(View.VISIBLE);
                        ivHead3.setVisibility(View.GONE);
                        btnGo.setVisibility(View.GONE);
                        ivHead2.setAlpha(1 - positionOffset * 2);
                        llDots.setAlpha(1 - positionOffset * 2);
                    } else {
                        ivHead2.setVisibility(View.GONE);
                        llDots.setVisibility(View.GONE);
                        ivHead3.setVisibility(View.VISIBLE);
                        btnGo.setVisibility(View.VISIBLE);
                        ivHead3.setAlpha(positionOffset * 2 - 1);
                        btnGo.setAlpha(positionOffset * 2 - 1);
                    }

                    rlPage3Extra.setAlpha(1 -positionOffset );
                }
            }
        }

        // Stored on every call, even with zero offset, so the next call compares against the
        // latest pixel value.
        lastPosition = positionOffsetPixels;
    }

    /**
     * Keeps the dots in step with swipes as well as with programmatic page changes from goToPage.
     */
    @Override
    public void onPageSelected(int position)
    {
        selectDot(position);
    }

    /**
     * tv_go leaves for the main screen; every other view routed here is a dot whose Integer tag
     * from initDots is its page index.
     */
    @Override
    public void onClick(View view)
    {
        switch (view.getId()) {
            case R.id.tv_go:
                goToMain();
                break;
            default:
                int position = (Integer) view.getTag();
                goToPage(position);
                selectDot(position);
                break;
        }
    }


    /**
     * Package-private so NewFeatureGoListener can call it; finishing removes this screen so back
     * does not return to it.
     */
    final void goToMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

}
