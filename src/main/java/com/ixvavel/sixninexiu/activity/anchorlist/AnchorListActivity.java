/*
 * Builds tabs over a pager in code and gives each of the four titles its own fragment page. The
 * adapter creates a fragment for each position, and TabLayoutMediator labels each tab from TITLES
 * at the same index. This keeps the tab count, the page count and the titles array in step.
 */
package com.ixvavel.sixninexiu.activity.anchorlist;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.ixvavel.sixninexiu.fragment.anchor.AnchorListFragment;
import com.ixvavel.sixninexiu.fragment.anchor.AnchorListFragment2;
import com.ixvavel.sixninexiu.fragment.anchor.AnchorListFragment3;
import com.ixvavel.sixninexiu.fragment.anchor.AnchorListFragment4;

/**
 * 交友主播榜：四个榜单（getRankInfo 的 type 1–4）各占一页
 */
public class AnchorListActivity extends AppCompatActivity {

    /**
     * Its length sets the page count, so a new title also needs a case in createFragment.
     */
    private static final String[] TITLES = {"榜单一", "榜单二", "榜单三", "榜单四"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TabLayout tabs = new TabLayout(this);
        ViewPager2 pager = new ViewPager2(this);
        // A view id lets the pager's state be saved and restored along with the window's views.
        pager.setId(View.generateViewId());
        root.addView(tabs, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 lets the pager fill whatever space the tabs leave.
        root.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        pager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Position 0 falls to the default; positions 1, 2 and 3 map to fragments 2, 3 and
                // 4.
                switch (position) {
                    case 1:
                        return AnchorListFragment2.newInstance();
                    case 2:
                        return AnchorListFragment3.newInstance();
                    case 3:
                        return AnchorListFragment4.newInstance();
                    default:
                        return AnchorListFragment.newInstance();
                }
            }

            @Override
            public int getItemCount() {
                return TITLES.length;
            }
        });
        // attach comes after setAdapter because the mediator needs the adapter in order to create
        // the tabs.
        new TabLayoutMediator(tabs, pager, (tab, position) -> tab.setText(TITLES[position])).attach();
    }
}
