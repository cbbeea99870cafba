/*
 * Picks the fragment by the intent's page extra, defaulting to the game center with the url under
 * "gameCenterUrl", inside a container with a generated id; back closes the exit dialog first, then
 * defers to a game fragment.
 */
package com.aldano.h5sdk.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.aldano.h5sdk.NJH5GameCenterSDK;
import com.aldano.h5sdk.view.fragment.NJH5ExitGameDialogFragment;
import com.aldano.h5sdk.view.fragment.NJH5GameCenterFragment;
import com.aldano.h5sdk.view.fragment.NJH5GameFragment;
import com.aldano.h5sdk.view.fragment.NJH5ThirdFragment;

/**
 * Stand-in for the H5 game-center SDK's screen: hosts the game center, a game or a third-party
 * page, and the exit dialog shown over a game.
 */
public class NJH5GameActivity extends FragmentActivity {
    private int containerId;
    private Fragment page;
    private NJH5ExitGameDialogFragment exitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        containerId = View.generateViewId();
        container.setId(containerId);
        setContentView(container);
        String url = getIntent().getStringExtra(NJH5GameCenterSDK.EXTRA_URL);
        String kind = getIntent().getStringExtra(NJH5GameCenterSDK.EXTRA_PAGE);
        if (NJH5GameCenterSDK.PAGE_GAME.equals(kind)) {
            page = NJH5GameFragment.newInstance(url);
        } else if (NJH5GameCenterSDK.PAGE_THIRD.equals(kind)) {
            page = NJH5ThirdFragment.newInstance(url);
        } else {
            page = new NJH5GameCenterFragment();
            Bundle args = new Bundle();
            args.putString("gameCenterUrl", url);
            page.setArguments(args);
        }
        getSupportFragmentManager().beginTransaction().replace(containerId, page).commit();
    }

    public void showExitGameDialogFragment(String screenType, String gid) {
        exitDialog = NJH5ExitGameDialogFragment.newInstance(screenType, gid);
        getSupportFragmentManager().beginTransaction().add(containerId, exitDialog).commit();
    }

    public void hideExitGameDialogFragment() {
        if (exitDialog != null) {
            getSupportFragmentManager().beginTransaction().remove(exitDialog).commit();
            exitDialog = null;
        }
    }

    public void hideDialogFragmentAndFinish() {
        hideExitGameDialogFragment();
        finish();
    }

    @Override
    public void onBackPressed() {
        if (exitDialog != null) {
            hideExitGameDialogFragment();
        } else if (page instanceof NJH5GameFragment) {
            ((NJH5GameFragment) page).onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
