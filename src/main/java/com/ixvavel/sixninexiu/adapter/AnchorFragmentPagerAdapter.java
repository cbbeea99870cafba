/*
 * Supplies a two-tab pager whose titles come from a fixed array and whose pages come from a
 * fragment list given by the caller, matched by index.
 */
package com.ixvavel.sixninexiu.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class AnchorFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private String[] mTitile = {"主播日榜", "主播月榜"};

    private List<Fragment> mList;

    public AnchorFragmentPagerAdapter(@NonNull FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        mList = fragmentList;
    }

    @Override
    public int getCount() {
        // The page count comes from the title array, not the fragment list, so the list must hold
        // at least two fragments or getItem throws for the missing index.
        return mTitile.length;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mList.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mTitile[position];
    }
}
