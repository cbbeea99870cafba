/*
 * Hosts a single fragment whose class arrives in the launch intent, with optional arguments and an
 * optional slide-in animation. start builds that intent and launches this activity. initViews
 * reads the class back, creates the fragment by reflection and places it in R.id.main. finish
 * cancels HTTP calls registered under the fragment class and replays the animation if one was
 * requested.
 */
package com.ixvavel.sixninexiu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.common.util.ApiHttpHelper;
import com.ixvavel.sixninexiu.common.util.BackPressUtils;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import statusbar.StatusBarHelper;
import java.io.Serializable;

public class FloatWindowActivity extends BaseActivity implements View.OnClickListener {
    private boolean needTransition = false;
    public static final String ARGMENT_KEY = "bundle";
    public static final String CLASSFRAMENT = "CLASSFRAMENT";
    public static final String NEED_TRANSITION = "needTransition";
    private boolean isLight = true;

    private Fragment fragment;
    private Class<? extends Fragment> classFrament;

    /**
     * Launches the fragment with no arguments and no animation.
     */
    public static void start(Context mContext, Serializable classFrament) {
        start(mContext, false, null, classFrament, false);
    }

    /**
     * A non-null bundle is stored twice: nested under ARGMENT_KEY, which becomes the fragment's
     * arguments, and spread into the top-level extras. isFinish closes the caller right after
     * launch, which needs an Activity context.
     */
    public static void start(Context mContext, boolean isFinish, Bundle bundle, Serializable classFrament, boolean needTransition) {
        Intent intent = new Intent(mContext, FloatWindowActivity.class);
        intent.putExtra(CLASSFRAMENT, classFrament);
        intent.putExtra(NEED_TRANSITION, needTransition);
        if (bundle != null) {
            intent.putExtra(ARGMENT_KEY, bundle);
            intent.putExtras(bundle);
        }
        mContext.startActivity(intent);
        if (mContext instanceof Activity && needTransition) {
            ((Activity) mContext).overridePendingTransition(R.anim.activity_games_bottom_in, R.anim.activity_games_bottom_out);
        }
        if (isFinish) {
            ((Activity) mContext).finish();
        }
    }

    /**
     * Launches with arguments and with the bottom slide animation.
     */
    public static void start(Context mContext, Bundle bundle, Serializable classFrament) {
        start(mContext, false, bundle, classFrament, true);
    }

    /**
     * The class needs an accessible no-argument constructor; if creating it fails, the error is
     * printed and the container is left unchanged. When added, the back-stack entry is named after
     * the class's simple name.
     */
    public void changeFragment(Class<? extends Fragment> cls, Bundle mBundle, boolean isAddBackStack) {
        try {
            fragment = cls.newInstance();
            LogUtil2.logBuffered("Fragment name  = " + cls.getSimpleName());
            fragment.setArguments(mBundle);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.act_open_enter, R.anim.act_open_exit, R.anim.act_close_enter, R.anim.act_close_exit);
            transaction.replace(R.id.main, fragment);
            if (isAddBackStack) {
                transaction.addToBackStack(cls.getSimpleName());
            }
            transaction.commit();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setContentView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ns_sub_main_transparent);
    }

    @Override
    public void finish() {
        super.finish();
        if (classFrament != null) {
            // Calls are cancelled by the fragment's class, matching the key that code uses when it
            // registers calls with addCall.
            ApiHttpHelper.HttpManager.getInstance().cancelCalls(classFrament);
        }
        if (needTransition) {
            // Calling this after super.finish() applies the same animation to the closing
            // transition.
            overridePendingTransition(R.anim.activity_games_bottom_in, R.anim.activity_games_bottom_out);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        Intent intent = getIntent();
        isLight = intent.getBooleanExtra("statusMode", true);
        setStatusBar();
        // Without a fragment class in the intent, no fragment is created and the animation flag
        // keeps its default of false.
        if (intent.getSerializableExtra(CLASSFRAMENT) != null) {
            classFrament = (Class<? extends Fragment>) intent.getSerializableExtra(CLASSFRAMENT);
            needTransition = intent.getBooleanExtra(NEED_TRANSITION, false);
            changeFragment(classFrament, getIntent().getBundleExtra(ARGMENT_KEY), false);
        }
    }

    @Override
    protected void setStatusBar() {
        StatusBarHelper.setTransparentForView(this, null);
        StatusBarHelper.setLightMode(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case cn.sixninexiu.tomatojy.R.id.left_btn:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to whichever fragment currently fills R.id.main. The share SDK only
        // receives the result when data is non-null.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main);
        fragment.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed() {
        // The default back behaviour runs only when BackPressUtils reports that it did not handle
        // the press.
        if (BackPressUtils.handleActivityBackPress(this) == false) super.onBackPressed();
    }
}
