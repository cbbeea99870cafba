/*
 * Builds the message-tab fragments from a title array. The title "消息" yields a conversation
 * fragment created with the stored type, and any other title yields a LiaoLiaoFragment. The page
 * count and page titles come straight from the array, so the titles fix both the number and kind
 * of pages.
 */
package com.ixvavel.sixninexiu.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixvavel.sixninexiu.fragment.LiaoLiaoFragment;
import com.ixvavel.sixninexiu.fragment.tencentim.NsTConversationFragment;

public class LiveRoomMessageAdapter extends FragmentPagerAdapter {
    private String[] titles;
    private int type;

    public LiveRoomMessageAdapter(FragmentManager fm, String[] titles, int type) {
        super(fm);
        this.titles = titles;
        this.type = type;
    }

    @Override
    public Fragment getItem(int position) {
        // The match is on the exact title string, so any other spelling falls through to the
        // LiaoLiaoFragment.
        if (TextUtils.equals(titles[position], "消息")) {
            return NsTConversationFragment.newInstance(type);
        }
        return LiaoLiaoFragment.Companion.newInstance("LivingRoomMessageFragment");
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Before the default destroy runs, every child of the container's parent is removed, if
        // that parent exists.
        ViewGroup parent = (ViewGroup) container.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if(titles != null){
            return titles[position];
        }
        return null;
    }
}
