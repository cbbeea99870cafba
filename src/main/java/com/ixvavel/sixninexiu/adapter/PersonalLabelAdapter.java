/*
 * Pages a fixed list of prebuilt views, where each page's object is the view itself. The titles
 * list gives each page's tab label by the same index.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class PersonalLabelAdapter extends PagerAdapter {

    /**
     * Must have at least as many entries as mView, since getPageTitle indexes it by page position.
     */
    private List<String> mTitles;
    private List<View> mView;

    public PersonalLabelAdapter(List<String> mTitles, List<View> mView){
        this.mTitles = mTitles;
        this.mView = mView;
    }
    @Override
    public int getCount() {
        return mView.size();
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as its
        // key.
        return view == object;
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can have only one parent, so each view is added here and removed in destroyItem.
        container.addView(mView.get(position));
        return mView.get(position);
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mView.get(position));
    }
    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
