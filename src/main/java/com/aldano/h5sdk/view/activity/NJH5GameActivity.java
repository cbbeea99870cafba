package com.aldano.h5sdk.view.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.aldano.h5sdk.view.fragment.NJH5ExitGameDialogFragment;
import com.aldano.h5sdk.view.fragment.NJH5GameCenterFragment;
import com.aldano.h5sdk.view.fragment.NJH5GameFragment;
import com.aldano.h5sdk.view.fragment.NJH5ThirdFragment;

/**
 * Hosts one game-center page: the center (type 0), a game (1) or a third-party page (2). Back goes
 * to the page first; a running game asks through the exit dialog.
 */
public class NJH5GameActivity extends AppCompatActivity {

    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_URL = "url";
    public static final int TYPE_CENTER = 0;
    public static final int TYPE_GAME = 1;
    public static final int TYPE_THIRD = 2;

    private int pageContainerId;
    private int dialogContainerId;
    private Fragment page;
    private NJH5ExitGameDialogFragment exitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        FrameLayout pageContainer = new FrameLayout(this);
        pageContainerId = View.generateViewId();
        pageContainer.setId(pageContainerId);
        FrameLayout dialogContainer = new FrameLayout(this);
        dialogContainerId = View.generateViewId();
        dialogContainer.setId(dialogContainerId);
        root.addView(pageContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(dialogContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);

        String url = getIntent().getStringExtra(EXTRA_URL);
        switch (getIntent().getIntExtra(EXTRA_TYPE, TYPE_CENTER)) {
            case TYPE_GAME:
                page = NJH5GameFragment.newInstance(url);
                break;
            case TYPE_THIRD:
                page = NJH5ThirdFragment.newInstance(url);
                break;
            default:
                page = new NJH5GameCenterFragment();
                Bundle args = new Bundle();
                args.putBoolean("isCanBack", true);
                if (!TextUtils.isEmpty(url)) {
                    args.putString("gameCenterUrl", url);
                }
                page.setArguments(args);
                break;
        }
        getSupportFragmentManager().beginTransaction().replace(pageContainerId, page).commit();
    }

    /** The exit dialog of a game, with recommended games; a landscape game keeps its orientation. */
    public void showExitGameDialogFragment(String screenType, String gid) {
        if (exitDialog != null) {
            return;
        }
        if (TextUtils.equals(screenType, "0")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        exitDialog = NJH5ExitGameDialogFragment.newInstance(screenType, gid);
        getSupportFragmentManager().beginTransaction().add(dialogContainerId, exitDialog).commit();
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
        } else if (page instanceof NJH5ThirdFragment) {
            ((NJH5ThirdFragment) page).onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
