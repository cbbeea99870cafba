/*
 * Supplies three fixed tabs for one room id. Position 0 is the room rank fragment, and positions 1
 * and 2 are AnchorFanFragment with a second argument of 1 or 2. The state-saving pager base lets
 * pages that are off screen be destroyed and rebuilt.
 */
package com.ixvavel.sixninexiu.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ixvavel.sixninexiu.fragment.AnchorFanFragment;
import com.ixvavel.sixninexiu.fragment.SoundsRoomRankFragment;

public class MBLiveActivityListsAdapter extends FragmentStatePagerAdapter {

  private String[] mTitile = {"出场主播","今日主播榜单","主播月榜"};
  private String mRid;
  public MBLiveActivityListsAdapter(FragmentManager fm,String rid) {
    super(fm);
    mRid = rid;
  }

  @Override public int getCount() {
    return mTitile.length;
  }

  @Override public Fragment getItem(int position) {
    if (position == 0) {
      return SoundsRoomRankFragment.newInstance(mRid);
    }else if (position == 1){
      return AnchorFanFragment.newInstance(mRid,1,0);
    }else
    {
      return AnchorFanFragment.newInstance(mRid,2,0);
    }
  }

  @Override public CharSequence getPageTitle(int position) {
    return mTitile[position];
  }
}
