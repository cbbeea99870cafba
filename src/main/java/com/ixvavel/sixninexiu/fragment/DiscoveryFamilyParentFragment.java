/*
 * Shows family pages in a ViewPager under a tab strip, with a back button that finishes the host
 * activity and a label that opens a rank-type popup. initView only looks up views. initEvents
 * wires the clicks and a page listener that shows the label on page 0 only. initVisible builds the
 * adapter and binds the indicator. A type picked in the popup becomes the label text and is passed
 * to the FamilyRankFragment at page 0.
 */
package com.ixvavel.sixninexiu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.DiscoveryFamilyParentAdapter;
import com.ixvavel.sixninexiu.common.util.liveroom.SimplePageChangeListener;
import com.ixvavel.sixninexiu.lib.view.widget.RippleImageButton;
import com.ixvavel.sixninexiu.view.DiscoveryPagerTipsTabSrip;
import com.ixvavel.sixninexiu.view.comment.FamilyTypePopup;

public class DiscoveryFamilyParentFragment extends LazyLoadFragment implements View.OnClickListener {
    private RippleImageButton ibBack;
    private TextView rankTopText;
    private DiscoveryPagerTipsTabSrip tabIndicator;
    private ViewPager viewPager;

    public static DiscoveryFamilyParentFragment newInstance() {
        return new DiscoveryFamilyParentFragment();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_back) {
            if (getHostActivity() != null) {
                getHostActivity().finish();
            }
        } else if (id == R.id.tv_rank_top) {
            showTypePopup();
        }
    }

    /**
     * A new popup is built on every click and anchored to the label; its selection is passed on to
     * onTypeSelected.
     */
    private void showTypePopup() {
        FamilyTypePopup typePopup = new FamilyTypePopup();
        typePopup.setActivity(getHostActivity());
        typePopup.show(rankTopText, 2);
        typePopup.setTabSelectListener(new FamilyTypePopup.TabSelectListener() {
            @Override
            public void onClickType(int type, String name) {
                onTypeSelected(type, name);
            }
        });
    }

    /**
     * The label text changes even before the adapter exists, but the rank type is forwarded only
     * once initVisible has set the adapter. The item the adapter returns for position 0 is cast to
     * FamilyRankFragment, so page 0 must be that type.
     */
    public void onTypeSelected(int type, String name){
        rankTopText.setText(name);
       PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null) {
            FamilyRankFragment fragment = (FamilyRankFragment) adapter.instantiateItem(viewPager, 0);
            fragment.setRankType(type);
        }
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public void initEvents() {
        super.initEvents();
        ibBack.setOnClickListener(this);
        rankTopText.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new SimplePageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The rank-type label applies only to the first page; INVISIBLE keeps its space in
                // the layout on the other pages.
                if (position == 0) {
                    rankTopText.setVisibility(View.VISIBLE);
                } else {
                    rankTopText.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.initView(inflater, container, savedInstanceState);
        ibBack = mRootView.findViewById(R.id.ib_back);
        rankTopText = mRootView.findViewById(R.id.tv_rank_top);
        tabIndicator = mRootView.findViewById(R.id.pt_indicator);
        viewPager = mRootView.findViewById(R.id.view_pager);
    }

    @Override
    public void initVisible() {
        super.initVisible();
        // An offscreen limit of 3 keeps the other pages alive while switching. The adapter uses
        // the child fragment manager, so the pages belong to this fragment.
        viewPager.setOffscreenPageLimit(3);
        DiscoveryFamilyParentAdapter viewPagerAdapter = new DiscoveryFamilyParentAdapter(getChildFragmentManager());
        viewPager.setAdapter(viewPagerAdapter);
        // Selected and unselected tabs use the same size, so only the colors mark the selection.
        tabIndicator.setTextColorResources(R.color.hall_indcator_select, R.color.hall_indcator_unselect);
        tabIndicator.setTextSize(getResources().getDimensionPixelSize(R.dimen.ns_textsize_15));
        tabIndicator.setTextSelectSize(getResources().getDimensionPixelSize(R.dimen.ns_textsize_15));
        tabIndicator.setViewPager(viewPager);
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_discovery_family_parent;
    }
}
