/*
 * Pages through fragments supplied by the caller, titled by a parallel string list; refreshPage
 * swaps both lists together and tells the pager to rebuild.
 */
package com.ixvavel.sixninexiu.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ixvavel.sixninexiu.bean.DynamicOneTitleBean;

import java.util.List;

public class DiscoveryParentAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> mFragments;
    private List<DynamicOneTitleBean> oneTitleBeans;
    private List<String> titles;

    public DiscoveryParentAdapter(@NonNull FragmentManager fm, List<Fragment> fragments, List<String> strings) {
        super(fm);
        mFragments = fragments;
        titles = strings;
    }

    @Override
    public int getCount() {
        // The count follows the title list, so the fragment list must be at least as long as the
        // titles or getItem fails.
        return titles.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    public void refreshPage(List<Fragment> fragments, List<String> strings){
        mFragments = fragments;
        titles = strings;
        // notifyDataSetChanged makes the pager read the new count and titles after both lists are
        // swapped.
        notifyDataSetChanged();
    }
}
