/*
 * Serves two badge-page fragments through a FragmentStatePagerAdapter and takes the page count and
 * tab titles from a fixed title array.
 */
package com.ixvavel.sixninexiu.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public  class PersonalBadgesAdapter extends FragmentStatePagerAdapter {
    /**
     * Its length sets the page count, so the fragment list must hold at least two entries.
     */
    private String[] mTitile = {"主播徽章","用户徽章"};
    private List<Fragment> mFragments;

    public PersonalBadgesAdapter(FragmentManager fm,List<Fragment> fragments) {
        super(fm);
        this.mFragments = fragments;
    }
    @Override
    public int getCount() {
        return mTitile.length;
    }
    @Override
    public Fragment getItem(int position) {
        // Position i shows fragment i, and its tab title is title i.
        return mFragments.get(position);
    }
    @Override
    public CharSequence getPageTitle(int pos) {
        return mTitile[pos];
    }
}
