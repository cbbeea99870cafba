/*
 * Broadcast room page that turns on keep-screen-on and resize-on-keyboard, then leaves fragment
 * hosting to TranslucentSubPageActivity. It also owns a banner drawer: a translucent black
 * ScrollView around a vertical list, made once and reused. The drawer opens by being added to the
 * window's decor view at the end edge and closes by being removed from it. Whether it is open is
 * judged only by whether it has a parent. Back closes an open drawer before it leaves the page.
 */
package com.ixvavel.sixninexiu.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.bean.ActivityInformation;
import com.ixvavel.sixninexiu.view.banner.live.IBanner;

import java.util.List;

/**
 * 主播开播间：和 TranslucentSubPageActivity 一样按 CLASSFRAMENT 承载 LiveRoomFragment，参数 "bundle" 里带
 * roominfo；屏幕常亮，键盘弹出时调整布局。右侧抽屉列出直播间的活动横幅
 */
public class MBPlayLiveRoomActivity extends TranslucentSubPageActivity {

    private ScrollView drawer;
    private LinearLayout drawerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both window settings are applied before super.onCreate, so they are already in place
        // when the base class runs.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
    }

    /** Opens the banner drawer filled with the room's banners, or closes it when it is open. */
    public void openOrCloseDrawer(List<IBanner> banners) {
        if (drawer != null && drawer.getParent() != null) {
            closeDrawer();
            return;
        }
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        if (drawer == null) {
            drawer = new ScrollView(this);
            drawer.setBackgroundColor(Color.argb(0xCC, 0, 0, 0));
            drawerList = new LinearLayout(this);
            drawerList.setOrientation(LinearLayout.VERTICAL);
            drawerList.setPadding(padding, padding, padding, padding);
            drawer.addView(drawerList);
        }
        // Rows are rebuilt on every open, so the list always shows the banners passed this time. A
        // null list gives an empty drawer.
        drawerList.removeAllViews();
        if (banners != null) {
            for (int i = 0; i < banners.size(); i++) {
                IBanner banner = banners.get(i);
                TextView row = new TextView(this);
                row.setTextColor(Color.WHITE);
                row.setPadding(0, padding, 0, padding);
                String name = banner instanceof ActivityInformation ? ((ActivityInformation) banner).getActivity_name() : null;
                // A banner that is not an ActivityInformation, or has no name, gets a 1-based
                // label; the third such banner reads "活动 3".
                row.setText(TextUtils.isEmpty(name) ? "活动 " + (i + 1) : name);
                drawerList.addView(row);
            }
        }
        // The drawer is two thirds of the screen width, for example 720 px on a 1080 px screen,
        // and runs full height at the end edge.
        int width = getResources().getDisplayMetrics().widthPixels * 2 / 3;
        ((ViewGroup) getWindow().getDecorView()).addView(drawer,
                new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
    }

    /**
     * Assumes drawer has a parent; both callers check this before calling.
     */
    private void closeDrawer() {
        ((ViewGroup) drawer.getParent()).removeView(drawer);
    }

    @Override
    public void onBackPressed() {
        if (drawer != null && drawer.getParent() != null) {
            closeDrawer();
            return;
        }
        super.onBackPressed();
    }
}
