/*
 * Serves a fixed list of fragments as ViewPager pages, with one page per list entry in list order.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class NoHorizontalScrollerVPAdapter extends FragmentPagerAdapter {
    /**
     * Must be set to a non-null list before getCount is called.
     */
    private List<Fragment> datas = null;


    public NoHorizontalScrollerVPAdapter(FragmentManager fm,List<Fragment> datas) {
        super(fm);
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Fragment getItem(int position) {
        return datas.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Delegates to FragmentPagerAdapter, which keeps fragment instances in the FragmentManager
        // instead of dropping them.
        super.destroyItem(container, position, object);
    }

}
