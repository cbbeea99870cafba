/*
 * Hands a fixed list of ready-made fragments to a ViewPager2 by position.
 */
package com.ixvavel.sixninexiu.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class FragmentListAdapter extends FragmentStateAdapter {

    private List<Fragment> fragments;
    private int fragmentCount;
    private int initialPage;

    public FragmentListAdapter(@androidx.annotation.NonNull FragmentActivity fragmentActivity, List<Fragment> fragments) {
        super(fragmentActivity);
        initialPage = 1;
        this.fragments = fragments;
        // The count is captured once, so later changes to the list's size do not change
        // getItemCount.
        this.fragmentCount = fragments.size();
    }


    @androidx.annotation.NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragmentCount;
    }
}
