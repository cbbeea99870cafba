/*
 * Hosts an H5 game center fragment in its own sub_fragment container once the lazy-load base
 * reports it visible. If the root view does not exist yet at that point, a Runnable retries after
 * two seconds, and onDestroyView removes that pending retry so it cannot run after the view is
 * gone. showGameCenter adds the game center fragment with isCanBack set to true and makes the back
 * icon close the activity.
 */
package com.ixvavel.sixninexiu.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.aldano.h5sdk.view.fragment.NJH5GameCenterFragment;
import com.ixvavel.sixninexiu.R;

/**
 * H5 游戏中心二级容器
 */
public class H5GameCenterHostFragment extends LazyLoadFragment {

    private Handler handler = new Handler();
    private Runnable loadGameCenterRunnable = new Runnable() {
        @Override
        public void run() {
            // The retry gives up silently if the root view is still missing.
            if (mRootView != null){
                showGameCenter();

            }
        }
    };

    @Override
    public int setLayoutId() {
        return R.layout.ns_sub_fragment;
    }

    @Override
    public void initVisible() {
        super.initVisible();
        if (mRootView != null){
            showGameCenter();
        }else if (handler != null){
            // 根布局尚未创建时延迟再加载
            handler.postDelayed(loadGameCenterRunnable, 2000);
        }
    }

    private void showGameCenter() {
        // Errors from building or committing the transaction are printed and swallowed, and the
        // back icon is wired up regardless.
        try {
            Fragment fragment = new NJH5GameCenterFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isCanBack", true);
            fragment.setArguments(bundle);

            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            fragmentManager.beginTransaction().add(R.id.sub_fragment, fragment).commit();
            transaction.show(fragment).commit();
        }catch (Exception e){
            e.printStackTrace();
        }
        mRootView.findViewById(R.id.left_back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null){
            handler.removeCallbacks(loadGameCenterRunnable);
        }
    }
}
