/*
 * Settings screen with two switches, one for the floating playback window and one for keeping it
 * shown while the app is in the background, both stored through AppCnfSpHelper. onCreateView takes
 * the content view from the base class, then initViews finds the views, initData copies the stored
 * flags into the switches and bindListeners wires the back button and both switch listeners. The
 * listeners are attached only after the switches already show the stored values.
 */
package com.ixvavel.sixninexiu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.sixninexiu.tomatojy.R;

import com.ixvavel.sixninexiu.common.AppCnfSpHelper;
import com.ixvavel.sixninexiu.view.MyToggleButton;

public class FloatingPlayWindowSettingsFragment extends BaseFragment {

    private TextView titleView;

    private MyToggleButton floatingToggle;
    private MyToggleButton backstageToggle;

    /**
     * Each toggle writes to AppCnfSpHelper as soon as it changes. There is no separate save step.
     * The two flags are independent.
     */
    private void bindListeners() {
        rootView.findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The null check covers a fragment that is no longer attached to an activity.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });

        floatingToggle.setOnToggleStateChangeListener(new MyToggleButton.OnToggleStateChangeListener() {
            @Override
            public void onToggleStateChange(boolean isChecked) {
                // The switch is set to the new state before the flag is written, so the shown
                // state and the stored value stay in step.
                if (isChecked) {
                    floatingToggle.setStatus(true);
                    AppCnfSpHelper.getInstance().setShowWindow(true);
                } else {
                    floatingToggle.setStatus(false);
                    AppCnfSpHelper.getInstance().setShowWindow(false);
                }
            }
        });

        backstageToggle.setOnToggleStateChangeListener(new MyToggleButton.OnToggleStateChangeListener() {
            @Override
            public void onToggleStateChange(boolean isChecked) {
                // Same pattern as the floating switch, writing the background flag instead.
                if (isChecked) {
                    backstageToggle.setStatus(true);
                    AppCnfSpHelper.getInstance().setBackShowWindow(true);
                } else {
                    backstageToggle.setStatus(false);
                    AppCnfSpHelper.getInstance().setBackShowWindow(false);
                }
            }
        });
    }

    private void initViews(View view) {
        titleView = view.findViewById(com.lib.agora.R.id.title);
        floatingToggle = view.findViewById(com.ixvavel.sixninexiu.R.id.toggle_button);
        backstageToggle = view.findViewById(com.ixvavel.sixninexiu.R.id.toggle_button_backstage);

        initData();
        bindListeners();
    }

    private void initData() {
        titleView.setText("悬浮播放");
        // Copies each stored flag into its switch so the screen opens showing the saved choices.
        if (AppCnfSpHelper.getInstance().isShowWindow()) {
            floatingToggle.setStatus(true);
        } else {
            floatingToggle.setStatus(false);
        }

        if (AppCnfSpHelper.getInstance().isBackShowWindow()) {
            backstageToggle.setStatus(true);
        } else {
            backstageToggle.setStatus(false);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(com.ixvavel.sixninexiu.R.layout.window_play_layout, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        // initViews runs only when the base class returned a view, since every lookup in it needs
        // that view.
        if (contentView != null) {
            initViews(contentView);
        }
        return contentView;
    }

    @Override
    public String getFragmentTag() {
        return "特效设置";
    }
}
