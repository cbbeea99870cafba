/*
 * Serves a caller-supplied list of fragments by position, with the count following the list's
 * size. Because it uses the state-saving pager base, pages that are off screen can be destroyed,
 * and getItem hands back the same fragment instance each time a position is requested.
 */
package com.ixvavel.sixninexiu.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class MainTabPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> mFragments;

    public MainTabPagerAdapter(@NonNull FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
