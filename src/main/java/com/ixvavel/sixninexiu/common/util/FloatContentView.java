/*
 * Shows one room panel at a time in a sliding overlay, picking the fragment by a type code.
 * showWithAnimation cancels any pending slide-out, inflates the ViewStub on first use, hides the
 * soft keyboard, posts hide events, slides the overlay in and replaces the fragment in
 * fl_content_float. closeFloat clears the visible flag, slides the overlay out and posts the
 * matching show events. Removing the fragment and setting GONE wait until that slide-out ends, and
 * only happen if it is still the current outAnimator. currentType and arguments record the last
 * panel requested, and -1 with null means none. The visible flag changes only through setVisible,
 * setActive and closeFloat, so showing a panel does not set it.
 */
package com.ixvavel.sixninexiu.common.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.KeyboardUtils;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.broadcast.EventBus;
import com.ixvavel.sixninexiu.fragment.MBLiveFansFragment;
import com.ixvavel.sixninexiu.fragment.MBLiveSpeciaListslFragment;
import com.ixvavel.sixninexiu.fragment.SongsFragment;
import com.ixvavel.sixninexiu.fragment.TenYearsMainFragment;
import com.ixvavel.sixninexiu.fragment.liveroom.LiveRoomUserParentFragment;
import com.ixvavel.sixninexiu.fragment.store.GuardBuyFragment;
import com.ixvavel.sixninexiu.fragment.store.GuardListFragment;
import com.ixvavel.sixninexiu.fragment.tencentim.ImChatFragment;
import com.ixvavel.sixninexiu.view.dialog.GiftRemaindDialogFragment;
import com.ixvavel.sixninexiu.view.liveroom.FrameLayoutScrollImpl;

/**
 * 房间内的浮动Fragment 管理
 */

public class FloatContentView implements View.OnClickListener {
    /**
     * Used both as a plain Context for sizes and cast to Activity to hide the keyboard, so it must
     * be an Activity.
     */
    private Context context;
    /**
     * Null until the first show inflates the stub, then reused by every later show and hide.
     */
    private FrameLayoutScrollImpl floatView;
    private ViewStub stubView;
    private boolean autoHide = false;
    private boolean visible = false;
    /**
     * Passed to the created fragments as their room callbacks.
     */
    private LiveRoomCallbacks roomPresenter;
    private FragmentManager fragmentManager;
    /**
     * Taken once at construction; TYPE_SONGS and TYPE_SPECIALIST read it without a null check.
     */
    private RoomInfo roomInfo;
    /**
     * Type codes accepted by createFragment; any other value yields no fragment.
     */
    public static final int TYPE_SONGS = 1; //点歌
    public static final int TYPE_STORE = 2;// 守护席位
    public static final int TYPE_USER_LIST = 3;// 用户列表
    public static final int TYPE_FANS = 4;
    public static final int TYPE_ROOM_CONTENT = 5;
    public static final int TYPE_SPECIALIST = 6;
    public static final int TYPE_RANK = 9;
    public static final int TYPE_GUARD = 10;
    public static final int TYPE_IM = 12; //腾讯IM 聊天
    public static final int TYPE_TEN_YEARS = 16; //十周年嘉年华
    public static final int TYPE_GIFT_REMIND = 17; //礼物提醒
    private int currentType = -1;
    private Bundle arguments = null;
    /**
     * The slide-out now running, or null; its end listener acts only while it is still this field.
     */
    private ObjectAnimator outAnimator;

    /**
     * Calls roomPresenter.getRoomInfo(), so the presenter must be non-null.
     */
    public FloatContentView(Context context, ViewStub stubView, LiveRoomCallbacks roomPresenter, FragmentManager fragmentManager) {
        this.context = context;
        this.stubView = stubView;
        this.roomPresenter = roomPresenter;
        this.fragmentManager = fragmentManager;
        this.roomInfo = roomPresenter.getRoomInfo();
    }

    public FloatContentView(Context context, ViewStub stubView, LiveRoomCallbacks roomPresenter, FragmentManager fragmentManager, boolean autoHide) {
        this.context = context;
        this.stubView = stubView;
        this.roomPresenter = roomPresenter;
        this.fragmentManager = fragmentManager;
        this.roomInfo = roomPresenter.getRoomInfo();
        this.autoHide = autoHide;
    }

    /**
     * The slide-out and events run only when the overlay exists and is visible, while clearType
     * resets the type and arguments even when nothing is showing.
     */
    private void hideContent(boolean clearType) {
        if (floatView != null && ViewUtils2.isVisible(floatView)) {
            // Screen's longer side plus 10dp puts the panel fully off-screen in either
            // orientation, e.g. 1920 px + 30 px at density 3 = 1950 px.
            animateOut(floatView, AppGlobals.getScreenMaxSide(context) + AppUtils.dp2px(context, 10.0f));
            // These undo the hide events that showWithAnimation posted.
            EventBus.getInstance().post("action_show_background_view", 1048581, null);
            EventBus.getInstance().post("action_show_mblive_close_btn", 1048581, null);
        }
        if (clearType) {
            currentType = -1;
            arguments = null;
        }
    }

    /**
     * Type and bundle are recorded even when no fragment can be built for the type.
     */
    public void showFragment(int type, Bundle bundle) {
        currentType = type;
        arguments = bundle;
        Fragment fragment = createFragment(type);
        // A non-null bundle replaces the arguments createFragment built, such as LEVEL, ROOMID and
        // NICKNAME for songs.
        if (bundle != null && fragment != null) {
            fragment.setArguments(bundle);
        }
        if (fragment != null && fragmentManager != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // replace drops whatever panel fragment was in the container, so only one is attached;
            // commit runs asynchronously.
            transaction.replace(R.id.fl_content_float, fragment);
            transaction.commit();
        }
    }

    /**
     * Drops all held references; after this removeFragment returns early.
     */
    public void release() {
        floatView = null;
        stubView = null;
        context = null;
        roomPresenter = null;
        fragmentManager = null;
        roomInfo = null;
        floatView = null;
    }

    /**
     * Builds a new fragment for the type and wires it to the presenter or to this manager. Returns
     * null for unknown types, for TYPE_ROOM_CONTENT without room info, or when reflective
     * instantiation throws.
     */
    public Fragment createFragment(int type) {
        Fragment fragment = null;
        Bundle bundle = null;
        try {
            switch (type) {
                case TYPE_FANS:
                    fragment = MBLiveFansFragment.class.newInstance();
                    ((MBLiveFansFragment) fragment).setCallback(roomPresenter, 1);
                    break;
                case TYPE_USER_LIST:
                    LiveRoomUserParentFragment companion = LiveRoomUserParentFragment.Companion.newInstance();
                    fragment = companion;
                    companion.setRoomFragment(roomPresenter);
                    break;
                case TYPE_SONGS:
                    fragment = SongsFragment.class.newInstance();
                    bundle = new Bundle();
                    bundle.putInt("LEVEL", roomInfo.getCreditlevel());
                    bundle.putString("ROOMID", roomInfo.getRid() + "");
                    bundle.putString("NICKNAME", roomInfo.getNickname());
                    fragment.setArguments(bundle);
                    break;
                case TYPE_STORE:
                    fragment = GuardListFragment.class.newInstance();
                    ((GuardListFragment) fragment).setListener(this);
                    break;
                case TYPE_SPECIALIST:
                    // Room type 10 gets the specialist list with rid and type arguments; every
                    // other room gets the activity list for its rid.
                    if (roomInfo.getRoomType() == 10) {
                        fragment = MBLiveSpeciaListslFragment.class.newInstance();
                        bundle = new Bundle();
                        bundle.putString("rid", roomInfo.getRid() + "");
                        bundle.putInt("type", roomInfo.getRoomType());
                        fragment.setArguments(bundle);
                        ((MBLiveSpeciaListslFragment) fragment).bindLiveInterfaces(roomPresenter, this);
                    } else {
                        fragment = com.ixvavel.sixninexiu.fragment.LiveActivityListFragment.newInstance(String.valueOf(roomInfo.getRid()));
                    }
                    break;
                case TYPE_GUARD:
                    fragment = GuardBuyFragment.class.newInstance();
                    ((GuardBuyFragment) fragment).setFloatManager(this);
                    break;
                case TYPE_IM:
                    //私聊
                    ImChatFragment imFragment = new ImChatFragment();
                    fragment = imFragment;
                    imFragment.applyFloatMode(true);
                    break;
                case TYPE_ROOM_CONTENT:
                    if (roomPresenter != null && roomPresenter.getRoomInfo() != null) {
                        // The panel is the user's own when the room's artist uid equals the
                        // signed-in user's uid.
                        boolean isMine = roomPresenter.getRoomInfo().getArtistuid() == AppGlobals.userInfo.getUid();
                        com.ixvavel.sixninexiu.fragment.RealLoveFansFragment realLove = com.ixvavel.sixninexiu.fragment.RealLoveFansFragment.RealLoveFragmentFactory.newInstance(roomPresenter.getRoomInfo().getRid() + "", isMine);
                        fragment = realLove;
                        realLove.bindLiveInterfaces(roomPresenter, this);
                    } else {
                        return fragment;
                    }
                    break;

                case TYPE_GIFT_REMIND:
                    fragment = GiftRemaindDialogFragment.class.newInstance();
                    break;

                case TYPE_TEN_YEARS:
                    TenYearsMainFragment.Companion companion1 = TenYearsMainFragment.Companion;
                    // Returned at once, so it skips the shared return below.
                    return companion1.createInstance();
            }
        } catch (InstantiationException e2) {
            e2.printStackTrace();
        } catch (IllegalAccessException e2) {
            e2.printStackTrace();
        }
        return fragment;
    }

    public int getType() {
        return currentType;
    }

    public void close() {
        closeFloat(true);
    }

    /**
     * With remove false, the type and arguments survive the close so getType and getArguments
     * still report the last panel.
     */
    public void closeFloat(boolean remove) {
        setVisible(false);
        hideContent(remove);
    }


    public boolean isVisible() {
        return visible;
    }

    public Bundle getArguments() {
        return arguments;
    }

    public void removeFragment() {
        if (fragmentManager == null) return;
        // The transaction is committed only when a fragment sits in the container; otherwise it is
        // left unused.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentById(R.id.fl_content_float);
        if (fragment != null) {
            transaction.remove(fragment);
            transaction.commit();
        }
    }


    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setType(int type) {
        this.currentType = type;
    }

    public void setAutoHide(boolean autoHide) {
        this.autoHide = autoHide;
    }

    public void show(int type, Bundle bundle) {
        showWithAnimation(type, bundle, true);
    }

    /** Same as setVisible. */
    public void setActive(boolean active) {
        setVisible(active);
    }

    /** Same as show: slides in the panel of the given type with these arguments. */
    public void notifyState(int type, Bundle bundle) {
        show(type, bundle);
    }

    @Override
    public void onClick(View v) {
        close();
    }

    /**
     * animated only decides whether the background-hide event is posted; the slide-in always runs.
     */
    public void showWithAnimation(int type, Bundle bundle, boolean animated) {
        ObjectAnimator pendingOut = outAnimator;
        // Cleared before cancel, because cancelling a running animator also delivers
        // onAnimationEnd. The stale listener then sees a mismatch and skips the fragment removal
        // and GONE that would undo this show.
        outAnimator = null;
        if (pendingOut != null) {
            pendingOut.cancel();
        }
        if (floatView == null) {
            stubView.setLayoutResource(R.layout.mb_live_content_float_layout);
            // A ViewStub inflates only once; the non-null floatView guards against a second call.
            floatView = (FrameLayoutScrollImpl) stubView.inflate();
            // Tapping the overlay itself closes the panel through onClick.
            floatView.setOnClickListener(this);
        }
        KeyboardUtils.hideSoftInput((Activity) context);
        floatView.setVisibility(View.VISIBLE);
        if (animated) {
            EventBus.getInstance().post("action_hide_background_view", 1048581, null);
        }
        EventBus.getInstance().post("action_hide_mblive_close_btn", 1048581, null);
        // Starts from the same off-screen offset that hideContent slides to.
        animateIn(floatView, AppGlobals.getScreenMaxSide(context) + AppUtils.dp2px(context, 10.0f), type);
        showFragment(type, bundle);
    }

    /**
     * Landscape slides in from the right along X and portrait from the bottom along Y, ending at
     * translation 0.
     */
    public void animateIn(final View view, float offset, int type) {
        ObjectAnimator objectAnimator;
        if (AppUtils.isLandscape()) {
            objectAnimator = ObjectAnimator.ofFloat(view, "translationX", new float[]{offset, 0.0f});
        } else {
            objectAnimator = ObjectAnimator.ofFloat(view, "translationY", new float[]{offset, 0.0f});
        }
        objectAnimator.addListener(new Animator.AnimatorListener() {
            public void onAnimationEnd(Animator animator) {
            }

            public void onAnimationCancel(Animator animator) {
            }

            public void onAnimationRepeat(Animator animator) {
            }

            public void onAnimationStart(Animator animator) {
                view.setVisibility(View.VISIBLE);
            }
        });
        // The user list slides in faster, in 150 ms, while other panels take 300 ms.
        if (type == TYPE_USER_LIST) {
            objectAnimator.setDuration(150);
        } else {
            objectAnimator.setDuration(300);
        }
        objectAnimator.start();
    }

    /**
     * Fragment removal and GONE wait until the 350 ms slide ends. A show within that time cancels
     * the slide, and they are skipped.
     */
    public void animateOut(final View view, float offset) {
        ObjectAnimator objectAnimator;
        if (AppUtils.isLandscape()) {
            objectAnimator = ObjectAnimator.ofFloat(view, "translationX", new float[]{0.0f, offset});
        } else {
            objectAnimator = ObjectAnimator.ofFloat(view, "translationY", new float[]{0.0f, offset});
        }
        objectAnimator.addListener(new Animator.AnimatorListener() {
            public void onAnimationEnd(Animator animator) {
                // A cancelled slide, or one replaced by a newer animateOut, is ignored here.
                if (animator != outAnimator) {
                    return;
                }
                outAnimator = null;
                removeFragment();
                view.setVisibility(View.GONE);
            }

            public void onAnimationCancel(Animator animator) {
            }

            public void onAnimationRepeat(Animator animator) {
            }

            public void onAnimationStart(Animator animator) {
            }
        });
        objectAnimator.setDuration(350);
        // Stored before start so the end listener's identity check can match it.
        outAnimator = objectAnimator;
        objectAnimator.start();
    }
}
