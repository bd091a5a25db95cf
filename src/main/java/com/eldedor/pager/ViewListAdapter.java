/*
 * Pages through a fixed list of ready-made views, adding each to the ViewPager when its page is
 * created and removing it when the page is destroyed. The page object is the view itself, so
 * isViewFromObject is an identity check, and no state is saved or restored.
 */
package com.eldedor.pager;

import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import java.util.List;

public class ViewListAdapter extends PagerAdapter {
	
	private List<View> views;
	
	public ViewListAdapter(List<View> views){
		this.views = views;
	}

	@Override
	public void destroyItem(View pager, int index, Object view) {
		((ViewPager)pager).removeView(this.views.get(index));
		// A garbage collection is requested after every page removal.
		System.gc();
	}

	@Override
	public void finishUpdate(View pager) {
		
	}

	/**
	 * 作用--记录一共分多少页 0，1，2，3，4，5...n-1
	 */
	@Override
	public int getCount() {
		// A null list counts as zero pages.
		return views != null ? this.views.size() : 0;
	}
	/**
	 * 把对应位置的View加载到ViewPager上,然后返回该View
	 */
	@Override
	public Object instantiateItem(View pager, int index) {
		((ViewPager)pager).addView(views.get(index), 0);
		// The view just added at child index 0 also serves as the page key.
		return views.get(index);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		
	}
	

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View pager) {
		
	}

}
