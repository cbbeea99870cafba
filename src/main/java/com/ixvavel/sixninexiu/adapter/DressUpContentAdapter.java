/*
 * Creates one DressUpContentFragment per dress-up tab and titles each page with its tab name;
 * destroying a page also empties the parent of the pager container before the base class handles
 * the fragment.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixvavel.sixninexiu.bean.DressUpTab;
import com.ixvavel.sixninexiu.fragment.store.DressUpContentFragment;

import java.util.List;

/**
 * 装扮 商城
 */
public class DressUpContentAdapter extends FragmentPagerAdapter {

  private List<DressUpTab> dressUpTabs;

  public DressUpContentAdapter(FragmentManager fm, List<DressUpTab> dressUpTabs) {
    super(fm);
    this.dressUpTabs = dressUpTabs;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {

    // 清空容器父布局中的所有子 View
    ViewGroup pager = (ViewGroup) container.getParent();
    if (pager != null) {
      pager.removeAllViews();
    }

    // The base class still detaches the fragment after the views are removed.
    super.destroyItem(container, position, object);

  }

  @Override
  public int getCount() {
    // The count reads dressUpTabs without a null check, so the constructor must get a non-null
    // list, even though getPageTitle guards against null.
    return dressUpTabs.size();
  }

  @Override
  public Fragment getItem(int position) {
    // A fresh fragment is built for each position the pager asks for, with newInstance called on a
    // new instance and given that position's tab.
    return new DressUpContentFragment().newInstance(dressUpTabs.get(position));
  }

  @Nullable
  @Override
  public CharSequence getPageTitle(int position) {
    if(null != dressUpTabs){
      return dressUpTabs.get(position).getName();
    }
    return null;
  }
}
