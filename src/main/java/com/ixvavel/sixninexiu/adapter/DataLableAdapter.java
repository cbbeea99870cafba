/*
 * Holds a replaceable fragment list for a pager; until setData supplies a list it reports zero
 * pages and returns null for any item.
 */
package com.ixvavel.sixninexiu.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class DataLableAdapter extends FragmentPagerAdapter {
    private List<Fragment> mDatas;

    public DataLableAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Fragment getItem(int position) {
        return mDatas == null ? null : mDatas.get(position);
    }

    /**
     * Only swaps the reference and notifies nothing, so the caller must refresh the pager itself.
     */
    public void setData(List<Fragment> datas) {
        this.mDatas = datas;
    }
}
