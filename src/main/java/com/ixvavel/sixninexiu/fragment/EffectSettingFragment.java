/*
 * Builds a settings screen with a back button, a fixed title and four toggle switches.
 * onCreateView takes the view from the base class, wires the title bar, creates a
 * PermissionChecker and finds the toggles. It then calls bindToggleListeners, which needs both the
 * checker and the toggles in place. Each toggle change is logged and passed straight to one setter
 * of that checker.
 */
package com.ixvavel.sixninexiu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.database.PermissionChecker;
import com.ixvavel.sixninexiu.view.MyToggleButton;

public class EffectSettingFragment extends BaseFragment {

    private TextView titleView;
    /**
     * A new instance is created each time onCreateView runs; the toggle listeners write through
     * it.
     */
    private PermissionChecker settingManager;
    private MyToggleButton giftToggle;
    private MyToggleButton prizeToggle;
    private MyToggleButton luckyToggle;
    private MyToggleButton extraToggle;


    /**
     * Maps mytogglebutton1 to setVipHidden, 2 to setMuteAllowed, 3 to setSuperAdmin and 4 to
     * setGhostMode, each forwarding the new boolean state unchanged.
     */
    private void bindToggleListeners(){
        giftToggle.setOnToggleStateChangeListener(new MyToggleButton.OnToggleStateChangeListener() {
            @Override
            public void onToggleStateChange(boolean b) {
                // Each state change is logged at error level through LogUtil2.
                LogUtil2.error("mGift回调=="+b);
                settingManager.setVipHidden(b);
            }
        });
        prizeToggle.setOnToggleStateChangeListener(new MyToggleButton.OnToggleStateChangeListener() {
            @Override
            public void onToggleStateChange(boolean b) {
                LogUtil2.error("mprize回调=="+b);

                settingManager.setMuteAllowed(b);
            }
        });
        luckyToggle.setOnToggleStateChangeListener(new MyToggleButton.OnToggleStateChangeListener() {
            @Override
            public void onToggleStateChange(boolean b) {
                LogUtil2.error("mprize回调=="+b);
                settingManager.setSuperAdmin(b);
            }
        });
        extraToggle.setOnToggleStateChangeListener(new MyToggleButton.OnToggleStateChangeListener() {
            @Override
            public void onToggleStateChange(boolean b) {
                LogUtil2.error("mprize回调=="+b);
                settingManager.setGhostMode(b);
            }
        });
    }

    @Override
    public String getFragmentTag() {
        return "特效设置";
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.effect_setting_layout,null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title, back button and toggles are all looked up in the view that super.onCreateView
        // returns.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        titleView = (TextView) view.findViewById(com.lib.agora.R.id.title);
        titleView.setText("特效设置");
        view.findViewById(cn.sixninexiu.tomatojy.R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getActivity() can be null once the fragment is detached; the check avoids calling finish
                // on a missing activity.
                if(getActivity()!=null){
                    getActivity().finish();
                }
            }
        });

        // Created before the listeners are bound, so any toggle change finds it set.
        settingManager = new PermissionChecker();

        giftToggle = view.findViewById(R.id.mytogglebutton1);
        prizeToggle = view.findViewById(R.id.mytogglebutton2);
        luckyToggle = view.findViewById(R.id.mytogglebutton3);
        extraToggle = view.findViewById(R.id.mytogglebutton4);

        // Must follow the four findViewById calls, since it sets a listener on each toggle field.
        bindToggleListeners();
        return view;
    }
}
