/*
 * Builds three ranking tabs, each a new FamilyRankFragment created with its own tab index and
 * titled from a fixed array.
 */
package com.ixvavel.sixninexiu.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ixvavel.sixninexiu.fragment.FamilyRankFragment;

public class DiscoveryFamilyParentAdapter extends FragmentStatePagerAdapter {

    private String[] mTitile = {"家族消费榜", "优秀主播榜", "富豪成员榜"};

    public DiscoveryFamilyParentAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return mTitile.length;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Each position is passed on as the same index to newInstance, and any position above 1
        // falls to index 2; the count of three titles keeps positions within 0 to 2.
        if (position == 0) {
            return FamilyRankFragment.newInstance(0);
        } else if (position == 1) {
            return FamilyRankFragment.newInstance(1);
        } else {
            return FamilyRankFragment.newInstance(2);
        }
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mTitile[position];
    }
}
