/*
 * Launches and hosts the profile page. Every start overload ends in the seven-argument start:
 * string ids become longs through CommonUtils.parseLongSafe, and missing options default to 0 or
 * false. That method may send an anchor to their room instead. launch writes the options into
 * extras and passes the intent to TeensPasswordActivity.start. onCreate reads the same extras back
 * into PersonalInfoFragment.newInstance, placed in a FrameLayout with id R.id.main. The page also
 * lends out a single lazily created video player and releases it in onDestroy.
 */
package com.ixvavel.sixninexiu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvavel.sixninexiu.R;

import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.common.AppConfigStore;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.fragment.PersonalInfoFragment;
import com.ixvavel.sixninexiu.view.alivideoview.ZalvoTiaVideoView;

/**
 * 个人主页：承载 PersonalInfoFragment。内容根布局是一个 FrameLayout，动态列表的视频播放层
 * （DynamicDataAdapter、AttentionUserDynamicAdapter）会加到它上面。
 */
public class PersonalInforActivity extends AppCompatActivity {

    /**
     * These keys are written by launch and read back in onCreate, so both sides must use the same
     * names.
     */
    private static final String EXTRA_UID = "uid";
    private static final String EXTRA_IS_ANCHOR = "isAnchor";
    private static final String EXTRA_IS_SHOW_HI = "isShowHi";
    private static final String EXTRA_DEFAULT_INDEX = "default_index";
    private static final String EXTRA_IS_OPTIMIZE_INDEX = "isOptimizeIndex";

    private FrameLayout contentFrame;
    private ZalvoTiaVideoView videoCoverView;

    public static void start(Context context, long uid) {
        // A bare uid opens the profile as a non-anchor.
        start(context, false, uid);
    }

    public static void start(Context context, boolean isAnchor, String uid) {
        start(context, isAnchor, CommonUtils.parseLongSafe(uid));
    }

    public static void start(Context context, boolean isAnchor, long uid) {
        start(context, false, isAnchor, uid, 0, false, false);
    }

    public static void start(Context context, boolean isAnchor, String uid, boolean isShowHi) {
        start(context, false, isAnchor, CommonUtils.parseLongSafe(uid), 0, false, isShowHi);
    }

    public static void start(Context context, boolean isFinishCurrent, boolean isAnchor, long uid, int defaultIndex) {
        start(context, isFinishCurrent, isAnchor, uid, defaultIndex, false, false);
    }

    public static void start(Context context, boolean isFinishCurrent, boolean isAnchor, long uid,
                             boolean isOptimizeIndex, boolean isShowHi) {
        start(context, isFinishCurrent, isAnchor, uid, 0, isOptimizeIndex, isShowHi);
    }

    /**
     * With the global click toggle at 2, a tap on an anchor opens the anchor's room instead of the
     * page, as the lists that check the toggle themselves do; startWithoutIntercept skips this.
     */
    public static void start(Context context, boolean isFinishCurrent, boolean isAnchor, long uid, int defaultIndex,
                             boolean isOptimizeIndex, boolean isShowHi) {
        // A null context turns every start overload into a no-op.
        if (context == null) {
            return;
        }
        // The uid fills both the uid and the room id; uid 1024 gives uid "1024" and rid "1024".
        // Non-anchors and any toggle value other than 2 go on to the profile page.
        if (isAnchor && AppConfigStore.getInstance().getGlobalToggleClick() == 2) {
            AnchorInfo anchor = new AnchorInfo();
            anchor.setUid(String.valueOf(uid));
            anchor.setRid(String.valueOf(uid));
            CommonUtils.openAnchor(context, anchor);
            return;
        }
        launch(context, isFinishCurrent, isAnchor, uid, defaultIndex, isOptimizeIndex, isShowHi);
    }

    public static void startWithoutIntercept(Context context, boolean isAnchor, long uid) {
        launch(context, false, isAnchor, uid, 0, false, false);
    }

    private static void launch(Context context, boolean isFinishCurrent, boolean isAnchor, long uid, int defaultIndex,
                               boolean isOptimizeIndex, boolean isShowHi) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, PersonalInforActivity.class);
        intent.putExtra(EXTRA_UID, uid);
        intent.putExtra(EXTRA_IS_ANCHOR, isAnchor);
        intent.putExtra(EXTRA_IS_SHOW_HI, isShowHi);
        intent.putExtra(EXTRA_DEFAULT_INDEX, defaultIndex);
        intent.putExtra(EXTRA_IS_OPTIMIZE_INDEX, isOptimizeIndex);
        // The intent goes through TeensPasswordActivity.start together with isFinishCurrent,
        // rather than straight to startActivity.
        TeensPasswordActivity.start(context, intent, isFinishCurrent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentFrame = new FrameLayout(this);
        contentFrame.setId(R.id.main);
        setContentView(contentFrame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // On recreation the fragment manager restores the fragment, so a new one is made only on
        // the first creation.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            // Absent extras fall back to false, false, 0, 0 and false. For example, a launch
            // without default_index opens index 0.
            PersonalInfoFragment fragment = PersonalInfoFragment.newInstance(
                    intent.getBooleanExtra(EXTRA_IS_ANCHOR, false),
                    intent.getBooleanExtra(EXTRA_IS_SHOW_HI, false),
                    intent.getLongExtra(EXTRA_UID, 0),
                    intent.getIntExtra(EXTRA_DEFAULT_INDEX, 0),
                    intent.getBooleanExtra(EXTRA_IS_OPTIMIZE_INDEX, false));
            getSupportFragmentManager().beginTransaction().replace(R.id.main, fragment).commit();
        }
    }

    /**
     * The player the dynamic list borrows for short videos; made on first use and kept until the
     * page closes.
     */
    public ZalvoTiaVideoView getVideoCoverView() {
        if (videoCoverView == null) {
            // Built with this activity as its context, tying the player to this page's lifetime.
            videoCoverView = new ZalvoTiaVideoView(this);
        }
        return videoCoverView;
    }

    @Override
    protected void onDestroy() {
        if (videoCoverView != null) {
            // Releasing and nulling the player means a getVideoCoverView call after this point
            // would build a fresh one.
            videoCoverView.release();
            videoCoverView = null;
        }
        super.onDestroy();
    }
}
