/*
 * Pages through a fixed list of prebuilt views, adding each to the pager when it is shown and
 * removing it when it is dropped; the view itself serves as the page key.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class FacePagerAdapter extends PagerAdapter {
	
	private List<View> views;
	
	public FacePagerAdapter(List<View> list) {
		views = list;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		   // Positions past the end of the list are ignored rather than removed.
		   if (position < views.size()) {
	            ((ViewPager) container).removeView(views.get(position));
	        }
	}


	/**
	 * 返回页卡数
	 */
	@Override
	public int getCount() {
		
		return views.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// A view still attached to another parent is detached first, since addView throws for a
		// view that already has a parent.
		if (views.get(position).getParent() != null)
			((ViewGroup) views.get(position).getParent()).removeView(views.get(position));
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		
		return view == object;
	}

}
