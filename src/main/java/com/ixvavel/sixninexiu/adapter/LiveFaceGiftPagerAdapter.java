/*
 * Pages over a caller-supplied list of prebuilt views, with each view serving as its own page key,
 * which isViewFromObject checks by identity. instantiateItem first detaches the view from any
 * current parent, because a View can have only one parent before it is added to the pager.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class LiveFaceGiftPagerAdapter extends PagerAdapter {
    private List<View> views;
    public LiveFaceGiftPagerAdapter(List<View> arrayList) {
        views = arrayList;
    }
    @Override
    public int getCount() {
        return views.size();
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Skips removal when the position is past the end of the list, for example after the list
        // has shrunk.
        if (position < views.size()) {
            ViewPager vp = (ViewPager) container;
            vp.removeView(views.get(position));
        }
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (views.get(position).getParent() != null) {
            ((ViewGroup) (views.get(position).getParent())).removeView(views
                    .get(position));
        }
        container.addView(views.get(position));
        return views.get(position);
    }

    public List<View> getView() {
        return views;
    }

}
