/*
 * Drives the multi-anchor PK chat-mode overlay of a live room, from incoming PK data to the result
 * countdown and cleanup. PK data and end messages arrive through postMessage and are handled on
 * the main looper by PkMessageHandler. That handler calls onPkData, which copies the timers, flags
 * and anchor list into fields, binds up to four user layouts and picks a constraint arrangement
 * for three or four anchors. Self-reposting handler messages count down remainTime and then
 * punishTime once per second. SVGA clips are played at start and at the result. When the signed-in
 * user holds rank 1 at the result, an anchor selector appears with an RxJava cooldown timer.
 * initPkChatViews must inflate the views before any bind takes effect, and release must run last
 * to drop the handler, the animator, the HTTP calls and the receiver.
 */
package com.ixvavel.sixninexiu.common.pk;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.PKAnchorInfo;
import com.ixvavel.sixninexiu.bean.PKAnchorResult;
import com.ixvavel.sixninexiu.bean.PKAttentionResult;
import com.ixvavel.sixninexiu.bean.PKData;
import com.ixvavel.sixninexiu.bean.PKResult;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserRewardBean;
import com.ixvavel.sixninexiu.broadcast.EventBus;
import com.ixvavel.sixninexiu.common.callback.PkAnchorCallback;
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.BaseReceiver;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.FontManager;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.PkAnchorView;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.common.util.ViewUtils;
import com.ixvavel.sixninexiu.fragment.LiveRoomFragment;
import com.ixvavel.sixninexiu.fragment.MbLiveChatFragment;
import com.ixvavel.sixninexiu.view.PkStartSvgManagerView;
import com.ixvavel.sixninexiu.view.ViewFitterUtilKt;
import com.ixvavel.sixninexiu.view.ViewVisibilityUtil;
import com.ixvavel.sixninexiu.view.dialog.CurrencyDialog;
import com.ixvavel.sixninexiu.view.shape.RoundConstraintLayout;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * Besides handling PK callbacks, it listens to follow broadcasts as a BaseReceiver and handles
 * taps on the anchor-selector toggle.
 */
public class PkChatModeManager extends BaseReceiver implements PkAnchorCallback, View.OnClickListener {

    private static final String TAG = PkChatModeManager.class.getSimpleName();
    /**
     * The anchors of the current PK in server order; index i is bound to the user layout in slot
     * i+1. It is replaced by onPkData and updateCenterAnchor and cleared on hide and release.
     */
    private List<PKAnchorInfo> anchorList = new ArrayList<>();
    private String pkId;
    private String centerUid;
    /**
     * Seconds left in the running phase; onPkRemainTimeTick shows it and decrements it, stopping
     * once it falls below zero.
     */
    private int remainTime;
    /**
     * Seconds left after the result; it is shown by onPunishCountdownTick and is also the gate for
     * switching the center anchor, which needs more than 20.
     */
    private int punishTime;
    /**
     * Seconds the center anchor keeps its place; it is passed to every layout and starts the
     * selector cooldown when the result state arrives.
     */
    private int centerLeftTime;
    /**
     * Only the value 1 makes onPkData fetch the follow state of the other anchors.
     */
    private int micFlag;
    /**
     * Copied into every anchor before binding; 1 is set by states "2" and "3" and by any countdown
     * tick, and 0 is set otherwise.
     */
    private int pkState;
    private PkAnchorView liveCallback;
    private View chatModeView;
    private View parentView;
    private RelativeLayout container;
    private ConstraintLayout contentLayout;
    private ImageView gifView;
    private View pkTimeLayout;
    private TextView pkTimeTv;
    private TextView pkTitleTv;

    private Disposable disposable;
    private PkStartSvgManagerView svgManagerView;

    private PkChatModeUserLayout user1Layout;
    private PkChatModeUserLayout user2Layout;
    private PkChatModeUserLayout user3Layout;
    private PkChatModeUserLayout user4Layout;

    private RecyclerView anchorRecyclerView;
    private BaseQuickAdapter<PKAnchorInfo, BaseViewHolder> anchorAdapter;
    private RoomInfo roomInfo;
    private Typeface typeface = null;
    private ImageView selectAnchorIv;
    private LinearLayout anchorListLayout;
    /**
     * True from the moment playPkSvga starts a clip until resetPkViews runs. It stops onPkData
     * from replaying the start clip and from showing the overlay while a clip covers it.
     */
    private boolean startMoviePlaying;
    private ObjectAnimator widthAnimator;
    private PkAnchorListAnimListener listAnimListener;
    /**
     * Created in the constructor and set to null only in release, so each use checks it for null.
     */
    private PkMessageHandler handler;
    private Activity activity;
    private Dialog loadingDialog;
    /**
     * Display switches from the server; each defaults to true and goes back to true on hide. They
     * are read when layouts are bound and when the result clip is chosen.
     */
    private boolean showUserRank, showPkScore, showResultMovie, showPunishRank;


    /**
     * The fragment must be a LiveRoomFragment or an MbLiveChatFragment, because the else branch
     * casts without checking and would throw ClassCastException for any other type. Views are not
     * inflated here; the first onPkData does that.
     */
    public PkChatModeManager(Activity activity, Fragment fragment, View parentView, RelativeLayout container, RoomInfo roomInfo, PkStartSvgManagerView svgManagerView) {
        this.activity = activity;
        startMoviePlaying = false;
        this.pkState = 0;
        this.micFlag = 0;
        this.showUserRank = true;
        this.showPkScore = true;
        this.showPunishRank = true;
        this.showResultMovie = true;
        if (fragment instanceof LiveRoomFragment) {
            this.liveCallback = (LiveRoomFragment) fragment;
        } else {
            this.liveCallback = (MbLiveChatFragment) fragment;
        }
        this.parentView = parentView;
        this.container = container;
        this.roomInfo = roomInfo;
        this.svgManagerView = svgManagerView;
        handler = new PkMessageHandler(PkChatModeManager.this);
    }

    /**
     * Inflates the chat-mode layout into container only once, while chatModeView is null. Every
     * call, including later ones, ends by hiding the timer, title, gif and anchor list, so callers
     * show again whatever they need.
     */
    private void initPkChatViews() {
        // The three room types listed are excluded outright. A finishing host activity also stops
        // inflation, so chatModeView and the layouts can stay null and the later null checks
        // matter.
        if (roomInfo == null || roomInfo.getRoomType() == 18 || roomInfo.getRoomType() == 19 || roomInfo.getRoomType() == 8 || activity == null || liveCallback == null || liveCallback.getActivity() == null || liveCallback.getActivity().isFinishing() || activity == null) {
            return;
        }
        if (chatModeView == null && container != null) {
            // The container is emptied before inflating so that only this overlay sits in it.
            container.removeAllViews();
            chatModeView = LayoutInflater.from(activity).inflate(R.layout.layout_pk_chat_mode, container);
            if (typeface == null) {
                typeface = FontManager.Companion.getTypeface(activity);
            }
            pkTimeLayout = chatModeView.findViewById(R.id.pk_time_layout);
            pkTimeTv = chatModeView.findViewById(R.id.pk_time_tv);
            pkTitleTv = chatModeView.findViewById(R.id.pk_title_tv);
            pkTimeTv.setTypeface(typeface);
            gifView = (ImageView) chatModeView.findViewById(R.id.gifView);
            RequestOptions options = new RequestOptions().priority(Priority.NORMAL).circleCrop();
            if (activity != null && !activity.isFinishing()) {
                Glide.with(activity).load(R.drawable.pk_prepare_gif).apply(options).into(gifView);
            }
            contentLayout = chatModeView.findViewById(R.id.contentLayout);
            // Fit handling is turned off in full screen; refreshLayoutFit repeats this check when
            // the screen mode changes.
            if (AppUtils.isFullScreen(activity)) {
                ViewFitterUtilKt.setFitEnabled(contentLayout, false);
            } else {
                ViewFitterUtilKt.setFitEnabled(contentLayout, true);
            }
            user1Layout = chatModeView.findViewById(R.id.user1);
            user2Layout = chatModeView.findViewById(R.id.user2);
            user3Layout = chatModeView.findViewById(R.id.user3);
            user4Layout = chatModeView.findViewById(R.id.user4);
            user1Layout.setTypeFace(typeface);
            user2Layout.setTypeFace(typeface);
            user3Layout.setTypeFace(typeface);
            user4Layout.setTypeFace(typeface);
            selectAnchorIv = chatModeView.findViewById(R.id.selectAnchorIv);
            anchorListLayout = chatModeView.findViewById(R.id.anchorListLayout);
            anchorRecyclerView = chatModeView.findViewById(R.id.anchorList);
            LinearLayoutManager manager = new LinearLayoutManager(activity);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            anchorRecyclerView.setLayoutManager(manager);
            // Binds each selector item. The current center anchor gets a pink gradient and the
            // others a transparent one. A positive cooling time shows a mask, so 15 renders as
            // "15s".
            anchorAdapter = new BaseQuickAdapter<PKAnchorInfo, BaseViewHolder>(R.layout.item_select_anchor_layout) {
                @Override
                protected void convert(BaseViewHolder helper, PKAnchorInfo item) {
                    RoundConstraintLayout itemRoot = (RoundConstraintLayout) helper.getView(R.id.itemRoot);
                    if (TextUtils.equals(centerUid, String.valueOf(item.getUid()))) {
                        itemRoot.getDelegate().setGradientColor(Color.parseColor("#FF89AF"), Color.parseColor("#F3477E"));
                    } else {
                        itemRoot.getDelegate().setGradientColor(Color.parseColor("#00000000"), Color.parseColor("#00000000"));
                    }
                    helper.setText(R.id.userName, item.getNickname());
                    GlideImageLoader.loadHeadImage(mContext, item.getHeadimage(), (ImageView) helper.getView(R.id.userIv));
                    TextView maskView = (TextView) helper.getView(R.id.maskView);
                    if (item.getCollingTime() > 0) {
                        maskView.setVisibility(View.VISIBLE);
                        maskView.setText(String.format("%ss", item.getCollingTime()));
                    } else {
                        maskView.setVisibility(View.GONE);
                    }
                }
            };
            anchorRecyclerView.setAdapter(anchorAdapter);
            // Item taps go through onAnchorItemClick, which applies the fast-click, time and
            // cooldown checks before asking for confirmation.
            anchorAdapter.setOnItemClickListener((adapter, view, position) -> {
                onAnchorItemClick(adapter, view, position);
            });
            selectAnchorIv.setOnClickListener(this);
        }
        // Runs on every call, so a repeated onPkData first hides the timer views and then shows
        // them again for its state.
        ViewFitterUtilKt.hideViews(pkTimeLayout, pkTitleTv, gifView, pkTimeTv, anchorRecyclerView);
    }

    /**
     * Finishes the expand or collapse animation. Only at the end does it show or hide the anchor
     * RecyclerView and swap the toggle icon, so during the 300 ms animation the list keeps its old
     * visibility.
     */
    private static class PkAnchorListAnimListener implements Animator.AnimatorListener {
        private boolean expandMode;
        /**
         * Held weakly so that a running animator does not keep the manager alive. clearViewRef in
         * release cuts the link early.
         */
        private WeakReference<PkChatModeManager> viewRef;

        public PkAnchorListAnimListener(PkChatModeManager view, boolean expandMode) {
            this.viewRef = new WeakReference<>(view);
            this.expandMode = expandMode;
        }

        public void clearViewRef() {
            if (viewRef != null) {
                viewRef.clear();
                viewRef = null;
            }
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (viewRef != null && viewRef.get() != null) {
                PkChatModeManager view = viewRef.get();
                if (view != null) {
                    if (view.anchorRecyclerView != null) {
                        view.anchorRecyclerView.setVisibility(expandMode ? View.VISIBLE : View.GONE);
                    }
                    if (view.selectAnchorIv != null) {
                        view.selectAnchorIv.setImageResource(expandMode ? R.drawable.ic_pk_select_anchor_max_mode_close : R.drawable.ic_pk_select_anchor_max_mode_expand);
                    }
                }
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    /**
     * A tap is dropped on a fast repeat, on a missing item, when 20 seconds or fewer of punishTime
     * remain (a toast is shown), or while the item is cooling down. Otherwise a confirmation
     * dialog is shown for that anchor.
     */
    private void onAnchorItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (AppUtils.isFastClick()) {
            return;
        }
        PKAnchorInfo item = anchorAdapter.getItem(position);
        if (item == null) {
            return;
        }
        if (punishTime <= 20) {
            ToastUtils2.show("\u9ad8\u5149\u65f6\u523b\u5373\u5c06\u7ed3\u675f\uff0c\u65e0\u6cd5\u5207\u6362\u4e3b\u64ad");
            return;
        }
        if (item.getCollingTime() > 0) {
            return;
        }
        // The lambda captures item, so the anchor that was tapped is the one sent once the dialog
        // answers.
        CurrencyDialog.create(activity).setTitleText("\u786e\u5b9a\u8981\u8bbe\u7f6e\u8be5\u4e3b\u64ad\u9738\u5c4f\u5417\uff1f").setOnClickCallback(result -> onPkAnchorAction(item, result));

    }

    /**
     * Only the dialog result 2 sends the request; any other result does nothing.
     */
    private void onPkAnchorAction(PKAnchorInfo item, int result) {
        if (result != 2) {
            return;
        }
        requestSetCenterAnchor(String.valueOf(item.getUid()));
    }

    /**
     * Shows the loading dialog, then posts the chosen anchor's uid as dstUid. A failure toasts the
     * message. A reply with code 200 starts a 20-second cooldown on every item, and any other code
     * toasts the data string.
     */
    private void requestSetCenterAnchor(String mUid) {
        NSRequestParams params = new NSRequestParams();
        params.put("dstUid", mUid);
        showLoadingDialog();
        ApiHttpClient.getInstance().postWithParams("https://api.live-app.example/live/anchorVideoPk/setCenterAnchor", params, new JsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onFailure(int code, String message) {
                ToastUtils2.show(message);
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(int code, String message, String data, BaseResultInfo resultInfo) {
                dismissLoadingDialog();
                if (code == 200) {
                    // 设置成功
                    startCountdown(20);
                } else {
                    ToastUtils2.show(data);
                }
            }
        });
    }

    /**
     * Creates the dialog lazily. dismissLoadingDialog sets the field to null, so each request gets
     * a fresh dialog.
     */
    private void showLoadingDialog() {
        if (activity != null) {
            if (loadingDialog == null) {
                loadingDialog = CommonUtils.createLoadingDialog(activity, "", true);
            }
            loadingDialog.show();
        }
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            // Setting the field to null after dismissing makes the next showLoadingDialog build a
            // new dialog instead of reusing a dismissed one.
            loadingDialog = null;
        }
    }

    /**
     * Any running cooldown is disposed first, so only one timer writes the cooling times at a
     * time.
     */
    private void startCountdown(int countdownTime) {
        // 冷却倒计时，倒计时结束前不能切换主播
        disposePkTimer();
        // For countdownTime 20, take(21) emits 0..20, which map turns into 20, 19, ... 0. The last
        // value, 0, hides every mask. The ticks are timed on the io scheduler and delivered on the
        // main thread for the adapter.
        Observable.interval(0L, 1L, TimeUnit.SECONDS).take(countdownTime + 1)
                .map(aLong -> countdownTime - aLong)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Every item receives the same value, because a center switch blocks all
                        // anchors for the same time.
                        if (anchorAdapter != null) {
                            for (PKAnchorInfo item : anchorAdapter.getData()) {
                                item.setCollingTime(aLong);
                            }
                            anchorAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        disposePkTimer();
                    }

                    @Override
                    public void onComplete() {
                        disposePkTimer();
                    }
                });
    }

    /**
     * Shared by a restart, by completion and by errors; setting the field to null keeps a second
     * dispose harmless.
     */
    private void disposePkTimer() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * 展开收起的动画
     */
    private void animateAnchorList(boolean expand) {
        // Example: with 3 items the expanded width is SizeUtils.dp2px(3 * 36 + 14) = SizeUtils.dp2px(122). Without an
        // adapter it is SizeUtils.dp2px(24). The collapsed width is always SizeUtils.dp2px(21).
        int minWidth = SizeUtils.dp2px(21);
        int maxWidth = SizeUtils.dp2px((null == anchorAdapter ? 10 : anchorAdapter.getItemCount() * 36) + 14);
        // Expanding animates from the collapsed width to the width computed from the item count,
        // and collapsing runs the same pair in reverse.
        widthAnimator = ObjectAnimator.ofInt(anchorListLayout, "width", expand ? minWidth : maxWidth, expand ? maxWidth : minWidth);
        // The width is applied through the update listener, which writes it into the layout params
        // on each frame.
        widthAnimator.addUpdateListener(animation -> {
            onWidthAnimationUpdate(animation);
        });
        // A new listener is made per run so that expandMode matches this direction. The field
        // keeps the latest one for release to clear.
        listAnimListener = new PkAnchorListAnimListener(PkChatModeManager.this, expand);
        widthAnimator.addListener(listAnimListener);
        widthAnimator.setInterpolator(new LinearInterpolator());
        widthAnimator.setDuration(300);
        widthAnimator.start();
    }

    private void onWidthAnimationUpdate(ValueAnimator animation) {
        int currentValue = (Integer) animation.getAnimatedValue();
        anchorListLayout.getLayoutParams().width = currentValue;
        // Changing the layout params alone does not resize the view; requestLayout makes the new
        // width take effect on the next pass.
        anchorListLayout.requestLayout();
    }

    /**
     * Returns null to satisfy the Kotlin Unit callback. It makes the overlay visible whether the
     * clip reports playing or stopped.
     */
    private Unit onSvgaPlayStateChanged(Boolean isPlay) {
        ViewVisibilityUtil.setVisible(chatModeView);
        LogUtil2.debugWithTag(TAG, "showStartPkSvga isPlay" + isPlay);
        return null;
    }


    /**
     * 获取某个主播的关注状态
     */
    private void getAnchorAttentionState(PKAnchorInfo anchorInfo, int index) {
        if (anchorInfo == null) {
            return;
        }
        // Calls are tagged with this class so that release can cancel them. index is the layout
        // slot that receives the answer.
        HttpHelper.Companion.getInstance().getFollowData(PkChatModeManager.class, anchorInfo.getRid(), (t, msg) -> onFollowStateResult(index, t, msg), null);
    }

    /**
     * A null result or a code other than 200 is ignored. Index 0 to 3 maps to user1..user4, and
     * any other index is dropped.
     */
    private Unit onFollowStateResult(int index, final PKAttentionResult t, String msg) {
        if (t == null || t.getCode() != 200) {
            return null;
        }
        int status = t.getData().getIsFollow();
        switch (index) {
            case 0:
                if (user1Layout != null) {
                    user1Layout.setFlowState(status);
                }
                break;
            case 1:
                if (user2Layout != null) {
                    user2Layout.setFlowState(status);
                }
                break;
            case 2:
                if (user3Layout != null) {
                    user3Layout.setFlowState(status);
                }
                break;
            case 3:
                if (user4Layout != null) {
                    user4Layout.setFlowState(status);
                }
                break;
            default:
                break;
        }
        return null;
    }

    /**
     * Runs on the main looper, so every PK update and countdown tick touches views on the UI
     * thread, whichever thread posted the message.
     */
    public static class PkMessageHandler extends Handler {
        static final int MSG_PK_DATA = 1;
        static final int MSG_PK_END = 2;
        static final int MSG_PK_TIME = 3;
        static final int MSG_PUNISH_TIME = 6;
        static final int MSG_DRAW_END = 7;
        /**
         * A SoftReference that clearActivityRef sets to null. Each case checks for a null manager,
         * so a message that arrives late after release does nothing.
         */
        private SoftReference<PkChatModeManager> activityRef;

        public PkMessageHandler(PkChatModeManager mainActivity) {
            super(Looper.getMainLooper());
            this.activityRef = new SoftReference<>(mainActivity);
        }

        void clearActivityRef() {
            activityRef = null;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            PkChatModeManager activity = null;
            if (activityRef != null && activityRef.get() != null) {
                activity = activityRef.get();
            }
            switch (msg.what) {
                case MSG_PK_DATA:
                    // A null payload, or is_pk 0 with any state other than "11", hides the overlay
                    // instead of binding it.
                    if (msg.obj == null || (((PKData) msg.obj).is_pk() == 0 && !TextUtils.equals(((PKData) msg.obj).getState(), "11"))) {
                        if (activity != null) {
                            activity.hidePkViews();
                        }
                        return;
                    }
                    PKData data = (PKData) msg.obj;
                    if (activity != null) {
                        activity.onPkData(data);
                    }
                    break;
                case MSG_PK_END:
                case MSG_DRAW_END:
                    if (activity != null) {
                        activity.hidePkViews();
                    }
                    break;
                case MSG_PK_TIME:
                    if (activity != null) {
                        activity.onPkRemainTimeTick();
                    }
                    break;
                case MSG_PUNISH_TIME:
                    //结果显示倒计时
                    if (activity != null) {
                        activity.onPunishCountdownTick();
                    }
                    break;
            }
        }
    }

    /**
     * Each tick shows the remaining time and decrements it, then reposts itself one second later
     * while remainTime is at least 0. For example, with remainTime 2 the ticks show 2, 1 and 0,
     * and the next tick finds -1 and stops. If the views are missing it tries to inflate them and
     * still counts down.
     */
    private void onPkRemainTimeTick() {
        pkState = 1;
        //pk剩余时间，未出现结果
        if (remainTime >= 0) {
            if (pkTimeTv != null) {
                ViewFitterUtilKt.showViews(pkTimeLayout, pkTimeTv, pkTitleTv, gifView);
                pkTitleTv.setText("\u7545\u804a\u4e2d");
                pkTimeTv.setText(CommonUtils.formatSeconds(remainTime));
            } else {
                initPkChatViews();
            }
            remainTime--;
            if (handler != null) {
                // Removing the tick before re-posting keeps a single pending tick, even when
                // startCountdown or onPkData has just posted one.
                handler.removeMessages(PkMessageHandler.MSG_PK_TIME);
                handler.sendEmptyMessageDelayed(PkMessageHandler.MSG_PK_TIME, 1000);
            }
        }
    }

    /**
     * Shows the title and gif on every tick. While punishTime is at least 0 it shows the value,
     * decrements it and reposts one second later. A tick that finds it negative ends the PK:
     * punishTime 1 shows 1, then 0, then hides.
     */
    private void onPunishCountdownTick() {
        pkState = 1;
        ViewFitterUtilKt.showViews(pkTimeLayout, pkTitleTv, gifView);
        ViewUtils.setText(pkTitleTv, "\u9ad8\u5149\u65f6\u523b");
        //结算时间剩余
        if (punishTime >= 0) {
            ViewFitterUtilKt.showViews(pkTimeTv);
            LogUtil2.debugWithTag(TAG, "punishTime-->" + punishTime);
            ViewUtils.setText(pkTimeTv, CommonUtils.formatSeconds(punishTime));
            punishTime--;
            if (handler != null) {
                handler.removeMessages(PkMessageHandler.MSG_PUNISH_TIME);
                handler.sendEmptyMessageDelayed(PkMessageHandler.MSG_PUNISH_TIME, 1000);
            }
        } else {
            hidePkViews();
        }
    }

    /**
     * Sets the follow state of the rid taken from the bundle's roomId, or the empty string when
     * there is none, on every bound user layout.
     */
    @Override
    public void onReceive(String action, int status, Bundle bundle) {
        super.onReceive(action, status, bundle);
        String rid = "";
        if (null != bundle && !TextUtils.isEmpty(bundle.getString("roomId"))) {
            rid = bundle.getString("roomId");
        }
        // Success gives true. The PK attention action reads is_follow and gives false when the
        // bundle is null. Cancel, and any other action, give false.
        boolean followState = true;
        switch (action) {
            case "action_attention_success":
                followState = true;
                break;
            case "action_is_pk_attention":
                followState = null != bundle && bundle.getBoolean("is_follow");
                break;
            case "action_attention_cancel":
            default:
                followState = false;
                break;
        }
        if (null != user1Layout) {
            user1Layout.updateFollowState(rid, followState);
        }
        if (null != user2Layout) {
            user2Layout.updateFollowState(rid, followState);
        }
        if (null != user3Layout) {
            user3Layout.updateFollowState(rid, followState);
        }
        if (null != user4Layout) {
            user4Layout.updateFollowState(rid, followState);
        }
    }

    /**
     * Registers exactly the three actions that onReceive tells apart.
     */
    @Override
    public void configureFilter(IntentFilter filter) {
        super.configureFilter(filter);
        filter.addAction("action_attention_success");
        filter.addAction("action_attention_cancel");
        filter.addAction("action_is_pk_attention");
    }

    /**
     * Only enqueues the message; it is handled later on the main thread by PkMessageHandler.
     */
    @Override
    public void postMessage(Message msg) {
        LogUtil2.debugWithTag(TAG, "setPKData" + msg);
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    /**
     * Restarts the remain-time tick at once, then stores remainTime - 1. Called on the main
     * thread, the queued tick runs after the assignment, so passing 60 first shows 59.
     */
    @Override
    public void startCountdown(int remainTime, int xTime) {
        LogUtil2.debugWithTag(TAG, "updataPKRemainTime " + remainTime + "xTime" + xTime);
        if (handler != null) {
            handler.removeMessages(PkMessageHandler.MSG_PK_TIME);
            handler.sendEmptyMessage(PkMessageHandler.MSG_PK_TIME);
        }
        this.remainTime = remainTime - 1;
    }

    /**
     * Needs all four user layouts, which exist only after initPkChatViews has inflated the
     * overlay. Anchors beyond the fourth have no case and are not bound.
     */
    private void refreshUserLayouts(boolean isPunish) {
        if (anchorList == null || user1Layout == null || user2Layout == null || user3Layout == null || user4Layout == null) {
            return;
        }
        ViewUtils.setVisibility(chatModeView, View.VISIBLE);
        int anchorNum = anchorList.size();
        LogUtil2.errorWithTag(TAG, "setUserData-->" + anchorNum);
        for (int index = 0; index < anchorNum; index++) {
            PKAnchorInfo anchorInfo = anchorList.get(index);
            anchorInfo.setPkId(pkId);
            anchorInfo.setPkState(pkState);
            // A center tip is shown only for the anchor whose uid equals centerUid, while
            // centerLeftTime is positive and the caller passes isPunish.
            boolean showCenterTip = TextUtils.equals(centerUid, String.valueOf(anchorInfo.getUid())) && centerLeftTime > 0 && isPunish;
            switch (index) {
                case 0:
                    user1Layout.setPkNum(anchorNum);
                    user1Layout.setShowPkScore(showPkScore);
                    user1Layout.setShowPunishRank(showPunishRank);
                    user1Layout.setShowUserRankPopup(showUserRank);
                    user1Layout.bind(liveCallback, roomInfo, anchorInfo, showCenterTip, centerLeftTime);
                    break;
                case 1:
                    user2Layout.setPkNum(anchorNum);
                    user2Layout.setShowPkScore(showPkScore);
                    user2Layout.setShowPunishRank(showPunishRank);
                    user2Layout.setShowUserRankPopup(showUserRank);
                    user2Layout.bind(liveCallback, roomInfo, anchorInfo, showCenterTip, centerLeftTime);
                    break;
                case 2:
                    user3Layout.setPkNum(anchorNum);
                    user3Layout.setShowPkScore(showPkScore);
                    user3Layout.setShowPunishRank(showPunishRank);
                    user3Layout.setShowUserRankPopup(showUserRank);
                    user3Layout.bind(liveCallback, roomInfo, anchorInfo, showCenterTip, centerLeftTime);
                    break;
                case 3:
                    user4Layout.setPkNum(anchorNum);
                    user4Layout.setShowPkScore(showPkScore);
                    user4Layout.setShowPunishRank(showPunishRank);
                    user4Layout.setShowUserRankPopup(showUserRank);
                    user4Layout.bind(liveCallback, roomInfo, anchorInfo, showCenterTip, centerLeftTime);
                    break;
            }
        }
        // With two anchors the current constraints are kept. Three anchors always get the split
        // layout. Four anchors get the 2x2 grid when centerUid is empty or "0", which are the
        // values set on non-center states and on hide, and the split layout otherwise.
        if (anchorNum == 3) {
            applyThreeUserLayout();
        } else if (anchorNum == 4) {
            if (TextUtils.isEmpty(centerUid) || TextUtils.equals(centerUid, "0")) {
                applyQuadrantLayout();
            } else {
                applyFourUserSplitLayout();
            }
        }
    }

    /**
     * Clears every user constraint and rebuilds an even 2x2 grid around guidelines at 50%, which
     * undoes the 62.5% split left by the other layouts.
     */
    private void applyQuadrantLayout() {
        //还原约束的改变
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(contentLayout);
        constraintSet.clear(R.id.user1);
        constraintSet.clear(R.id.user2);
        constraintSet.clear(R.id.user3);
        constraintSet.clear(R.id.user4);

        constraintSet.setGuidelinePercent(R.id.verticalLine, 0.5f);
        constraintSet.setGuidelinePercent(R.id.horizontalLine, 0.5f);

        // 设置user1
        constraintSet.connect(R.id.user1, ConstraintSet.LEFT, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.LEFT);
        constraintSet.connect(R.id.user1, ConstraintSet.TOP, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.TOP);
        constraintSet.connect(R.id.user1, ConstraintSet.BOTTOM, R.id.horizontalLine, ConstraintSet.TOP);
        constraintSet.connect(R.id.user1, ConstraintSet.RIGHT, R.id.verticalLine, ConstraintSet.LEFT);
        // 设置user2
        constraintSet.connect(R.id.user2, ConstraintSet.RIGHT, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.RIGHT);
        constraintSet.connect(R.id.user2, ConstraintSet.TOP, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.TOP);
        constraintSet.connect(R.id.user2, ConstraintSet.BOTTOM, R.id.horizontalLine, ConstraintSet.TOP);
        constraintSet.connect(R.id.user2, ConstraintSet.LEFT, R.id.verticalLine, ConstraintSet.RIGHT);
        // 设置user3
        constraintSet.connect(R.id.user3, ConstraintSet.LEFT, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.LEFT);
        constraintSet.connect(R.id.user3, ConstraintSet.TOP, R.id.horizontalLine, ConstraintSet.BOTTOM);
        constraintSet.connect(R.id.user3, ConstraintSet.BOTTOM, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.BOTTOM);
        constraintSet.connect(R.id.user3, ConstraintSet.RIGHT, R.id.verticalLine, ConstraintSet.LEFT);
        // 设置user4
        constraintSet.connect(R.id.user4, ConstraintSet.RIGHT, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.RIGHT);
        constraintSet.connect(R.id.user4, ConstraintSet.TOP, R.id.horizontalLine, ConstraintSet.BOTTOM);
        constraintSet.connect(R.id.user4, ConstraintSet.BOTTOM, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.BOTTOM);
        constraintSet.connect(R.id.user4, ConstraintSet.LEFT, R.id.verticalLine, ConstraintSet.RIGHT);

        constraintSet.applyTo(contentLayout);
        user3Layout.setMuteMicIvConstraintRule(0);
    }

    /**
     * user1 fills the left 62.5% at full height. user2 and user3 stack in the right 37.5%, split
     * at half the height, and user4 is hidden.
     */
    private void applyThreeUserLayout() {
        //调整VIEW的宽度
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(contentLayout);
        constraintSet.clear(R.id.user1);
        constraintSet.clear(R.id.user2);
        constraintSet.clear(R.id.user3);
        constraintSet.clear(R.id.user4);

        constraintSet.setGuidelinePercent(R.id.verticalLine, 0.625f);
        constraintSet.setGuidelinePercent(R.id.horizontalLine, 0.5f);

        // 设置user1
        constraintSet.connect(R.id.user1, ConstraintSet.LEFT, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.LEFT);
        constraintSet.connect(R.id.user1, ConstraintSet.TOP, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.TOP);
        constraintSet.connect(R.id.user1, ConstraintSet.BOTTOM, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.BOTTOM);
        constraintSet.connect(R.id.user1, ConstraintSet.RIGHT, R.id.verticalLine, ConstraintSet.LEFT);
        // 设置user2
        constraintSet.connect(R.id.user2, ConstraintSet.RIGHT, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.RIGHT);
        constraintSet.connect(R.id.user2, ConstraintSet.TOP, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.TOP);
        constraintSet.connect(R.id.user2, ConstraintSet.BOTTOM, R.id.horizontalLine, ConstraintSet.TOP);
        constraintSet.connect(R.id.user2, ConstraintSet.LEFT, R.id.verticalLine, ConstraintSet.RIGHT);
        // A horizontal bias of 1.0 pins the right-hand cells to the right edge when they are
        // narrower than their column.
        constraintSet.setHorizontalBias(R.id.user2, 1.0f);

        // 设置user3
        constraintSet.connect(R.id.user3, ConstraintSet.RIGHT, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.RIGHT);
        constraintSet.connect(R.id.user3, ConstraintSet.TOP, R.id.horizontalLine, ConstraintSet.BOTTOM);
        constraintSet.connect(R.id.user3, ConstraintSet.BOTTOM, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.BOTTOM);
        constraintSet.connect(R.id.user3, ConstraintSet.LEFT, R.id.verticalLine, ConstraintSet.RIGHT);
        constraintSet.setHorizontalBias(R.id.user3, 1.0f);
        constraintSet.applyTo(contentLayout);
        user3Layout.setMuteMicIvConstraintRule(1);
        user4Layout.setVisibility(View.GONE);
    }

    /**
     * 多邀PK 4人且有霸屏主播时的布局
     */
    private void applyFourUserSplitLayout() {
        //调整VIEW的宽度
        ConstraintSet constraintSet = new ConstraintSet();
        // user1 fills the left 62.5% at full height, and user2, user3 and user4 stack in the right
        // column, cut into thirds at 33.3% and 66.6%.
        constraintSet.clone(contentLayout);
        constraintSet.clear(R.id.user1);
        constraintSet.clear(R.id.user2);
        constraintSet.clear(R.id.user3);
        constraintSet.clear(R.id.user4);

        constraintSet.setGuidelinePercent(R.id.verticalLine, 0.625f);
        constraintSet.setGuidelinePercent(R.id.horizontalLine, 0.3330f);
        constraintSet.setGuidelinePercent(R.id.horizontalLine2, 0.666f);

        // 设置user1
        constraintSet.connect(R.id.user1, ConstraintSet.LEFT, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.LEFT);
        constraintSet.connect(R.id.user1, ConstraintSet.TOP, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.TOP);
        constraintSet.connect(R.id.user1, ConstraintSet.BOTTOM, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.BOTTOM);
        constraintSet.connect(R.id.user1, ConstraintSet.RIGHT, R.id.verticalLine, ConstraintSet.LEFT);
        // 设置user2
        constraintSet.connect(R.id.user2, ConstraintSet.RIGHT, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.RIGHT);
        constraintSet.connect(R.id.user2, ConstraintSet.TOP, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.TOP);
        constraintSet.connect(R.id.user2, ConstraintSet.BOTTOM, R.id.horizontalLine, ConstraintSet.TOP);
        constraintSet.connect(R.id.user2, ConstraintSet.LEFT, R.id.verticalLine, ConstraintSet.RIGHT);
        constraintSet.setHorizontalBias(R.id.user2, 1.0f);

        // 设置user3
        constraintSet.connect(R.id.user3, ConstraintSet.RIGHT, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.RIGHT);
        constraintSet.connect(R.id.user3, ConstraintSet.TOP, R.id.horizontalLine, ConstraintSet.BOTTOM);
        constraintSet.connect(R.id.user3, ConstraintSet.BOTTOM, R.id.horizontalLine2, ConstraintSet.TOP);
        constraintSet.connect(R.id.user3, ConstraintSet.LEFT, R.id.verticalLine, ConstraintSet.RIGHT);
        constraintSet.setHorizontalBias(R.id.user3, 1.0f);

        // 设置user4
        constraintSet.connect(R.id.user4, ConstraintSet.RIGHT, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.RIGHT);
        constraintSet.connect(R.id.user4, ConstraintSet.TOP, R.id.horizontalLine2, ConstraintSet.BOTTOM);
        constraintSet.connect(R.id.user4, ConstraintSet.BOTTOM, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.BOTTOM);
        constraintSet.connect(R.id.user4, ConstraintSet.LEFT, R.id.verticalLine, ConstraintSet.RIGHT);
        constraintSet.setHorizontalBias(R.id.user4, 1.0f);
        constraintSet.applyTo(contentLayout);

        user3Layout.setMuteMicIvConstraintRule(1);
    }

    /**
     * Entry point for each PK data message. It inflates the views, copies the server values into
     * fields, rebinds the layouts and then acts on the state: "3" shows the result, "1" and "11"
     * only bind, and any other state runs the timer.
     */
    @Override
    public void onPkData(PKData pkData) {
        LogUtil2.debugWithTag(TAG, "showPKAnchorInfo-->" + pkData.toString());
        initPkChatViews();
        // Fewer than two anchors is reported to the crash reporter as a caught exception, and the
        // data is ignored.
        if (pkData.getUser() == null || pkData.getUser().size() <= 1) {
            CrashReport.postCatchedException(new Exception(" pk\u6570\u636e\u5f02\u5e38" + pkData.toString()));
            return;
        }
        pkId = pkData.getPkid();
        anchorList = pkData.getUser();
        micFlag = pkData.isMic();
        remainTime = pkData.getRemaintime();
        punishTime = pkData.getPunishtime();
        centerLeftTime = pkData.getCenterLeftTime();
        showUserRank = pkData.getShowUserRank() == 1;
        showResultMovie = pkData.getShowResultMoive() == 1;
        showPkScore = (pkData.getShowPkScore() == 1);
        // showPunishRank is only refreshed in state "3"; other states keep the value from earlier
        // data or from hide.
        if (!TextUtils.isEmpty(pkData.getState()) && pkData.getState().equals("3")) {
            showPunishRank = (pkData.getShowPunishRank() == 1);
        }
        // Only states "2" and "3" keep a center anchor; any other state clears centerUid to "",
        // which picks the quadrant layout for four anchors.
        if (!TextUtils.isEmpty(pkData.getState()) && (pkData.getState().equals("2") || pkData.getState().equals("3"))) {
            centerUid = pkData.getCenterUid();
            pkState = 1;
        } else {
            pkState = 0;
            centerUid = "";
        }
        LogUtil2.debugWithTag(TAG, "showPKAnchorInfo pkState-->" + pkState);
        refreshUserLayouts(!TextUtils.isEmpty(pkData.getState()) && pkData.getState().equals("2"));
        // The anchor index is passed along so that each answer lands in the matching user layout.
        // The anchor of this room is skipped.
        if (micFlag == 1) {//多邀pk
            for (int i = 0; i < anchorList.size(); i++) {
                PKAnchorInfo anchorInfo = anchorList.get(i);
                if (null == anchorInfo) {
                    continue;
                }
                if (anchorInfo.getRid() != roomInfo.getRid()) {  //不是自己
                    //获取关注状态
                    getAnchorAttentionState(anchorInfo, i);
                }
            }
        }
        // showPkResult(true) already queues a delayed punish tick. The code below removes it and
        // sends one now, so the countdown starts at once. The remain-time tick is dropped so the
        // two timers never both run.
        if (!TextUtils.isEmpty(pkData.getState()) && pkData.getState().equals("3")) {//结果
            if (chatModeView != null) {
                showPkResult(true);
                if (centerLeftTime > 0) {
                    // The selector cooldown starts from centerLeftTime, so the items stay masked
                    // until the center slot can change again.
                    startCountdown(centerLeftTime);
                }
                ViewUtils.setVisibility(chatModeView, View.VISIBLE);
                if (null != handler) {
                    handler.removeMessages(PkMessageHandler.MSG_PK_TIME);
                    handler.removeMessages(PkMessageHandler.MSG_PUNISH_TIME);
                    handler.sendEmptyMessage(PkMessageHandler.MSG_PUNISH_TIME);
                }
                if (liveCallback != null) {
                    liveCallback.setPkEntryVisible(false);
                    liveCallback.setLiveViewsVisible(false);
                }
            }
        } else {
            // The start clip plays only once per PK, because startMoviePlaying stays true until
            // resetPkViews.
            if (!startMoviePlaying && pkData.getShowStartMoive() == 1 && !TextUtils.isEmpty(pkData.getState()) && pkData.getState().equals("2")) {
                playPkSvga("svg_happy_pk.svga");
            }
            // States "1" and "11" stop after binding and leave the timer hidden.
            if (!TextUtils.isEmpty(pkData.getState()) && (pkData.getState().equals("1") || pkData.getState().equals("11"))) {
                return;
            }
            if (pkTimeTv == null) return;
            ViewFitterUtilKt.showViews(pkTimeLayout, pkTimeTv);
            pkTimeTv.setText(CommonUtils.formatSeconds(remainTime));
            if (chatModeView != null) {
                // While a clip is playing the overlay is left to the clip callback to show.
                if (!startMoviePlaying) {
                    ViewUtils.setVisibility(chatModeView, View.VISIBLE);
                }
                if (null != handler) {
                    handler.removeMessages(PkMessageHandler.MSG_PK_TIME);
                    handler.sendEmptyMessage(PkMessageHandler.MSG_PK_TIME);
                }
                if (liveCallback != null) {
                    liveCallback.setPkEntryVisible(false);
                    liveCallback.setLiveViewsVisible(false);
                }
            }
        }
    }


    /**
     * Only empties the anchor list. Views, timers and handler messages are left as they are.
     */
    @Override
    public void hidePk() {
        LogUtil2.debugWithTag(TAG, "hidePKAnchorInfo");
        if (anchorList != null) {
            anchorList.clear();
        }
    }


    /**
     * With a winner, it plays the win or lose clip for this room's anchor, offers the selector
     * when rank 1 belongs to the signed-in user and moves from the remain timer to the punish
     * timer. Without a winner, it plays the draw clip and hides everything 5 seconds later.
     */
    private void showPkResult(boolean isMeet) {
        if (isMeet) {
            if (roomInfo == null) {
                return;
            }
            LogUtil2.errorWithTag(TAG, "switchRankShow roomInfo.uid-->" + roomInfo.getUid() + "  roomInfo.rid-->" + roomInfo.getRid());
            int pkResult = 0;
            // pkResult stays 0 when no anchor matches this room's rid, and then neither the win
            // clip nor the lose clip is played.
            if (anchorList.size() > 0) {
                for (PKAnchorInfo info : anchorList) {
                    if (info.getRid() == roomInfo.getRid()) {
                        pkResult = info.getResult();
                        break;
                    }
                }
            } else {
                if (activity != null) {
                    ToastUtils2.showWithContext(activity, "\u670d\u52a1\u5668\u8fd4\u56de\u7ed3\u679c\u6570\u636e\u5f02\u5e38\uff01");
                }
                hidePkViews();
                return;
            }
            LogUtil2.errorWithTag(TAG, "switchRankShow isMeet-->pkResult" + pkResult);
            if (showResultMovie) {
                if (pkResult == 1) {
                    playPkSvga("happy_chat_pk_result_win.svga");
                } else if (pkResult == 2) {
                    playPkSvga("happy_chat_pk_result_lose.svga");
                }
            }
            // Only the first anchor with rank 1 is checked, and the loop stops there even when it
            // is not the signed-in user.
            for (PKAnchorInfo info : anchorList) {
                if (info == null) {
                    continue;
                }
                if (info.getRankNum() == 1) {
                    if (null != AppGlobals.userInfo && AppGlobals.userInfo.getUid() == info.getUid()) {
                        showAnchorSelector();
                    }
                    break;
                }
            }
            if (null != handler) {
                handler.removeMessages(PkMessageHandler.MSG_PUNISH_TIME);
                handler.sendEmptyMessageDelayed(PkMessageHandler.MSG_PUNISH_TIME, 1000);
                handler.removeMessages(PkMessageHandler.MSG_PK_TIME);
            }
        } else {
            // 平局
            if (showResultMovie) {
                playPkSvga("happy_chat_pk_result_draw.svga");
            }
            LogUtil2.errorWithTag(TAG, "switchRankShow isMeet-->\u5e73\u5c40");

            // MSG_DRAW_END is handled like MSG_PK_END, so the overlay is hidden 5 seconds after
            // the draw clip starts.
            if (null != handler) {
                handler.removeMessages(PkMessageHandler.MSG_DRAW_END);
                handler.sendEmptyMessageDelayed(PkMessageHandler.MSG_DRAW_END, 5000);
            } else {
                hidePkViews();
            }
        }
    }

    /**
     * 显示主播选择器
     */
    private void showAnchorSelector() {
        // Starts collapsed at SizeUtils.dp2px(21) with the list gone, then animates open. The list appears
        // when the animation ends.
        if (selectAnchorIv == null || anchorListLayout == null || anchorAdapter == null || anchorRecyclerView == null) {
            return;
        }
        selectAnchorIv.setVisibility(View.VISIBLE);
        anchorListLayout.setVisibility(View.VISIBLE);
        // The selector shows the current anchorList, and its masks read the cooling times that
        // startCountdown writes into these items.
        anchorAdapter.setNewData(anchorList);
        anchorRecyclerView.setVisibility(View.GONE);
        anchorListLayout.getLayoutParams().width = SizeUtils.dp2px(21);
        animateAnchorList(true);
    }


    /**
     * Ends the PK. Display flags return to their defaults, every pending handler message is
     * removed so that no tick shows the views again, the host gets null PK data, the views are
     * reset, the live views come back and "end_the_pk" is broadcast.
     */
    @Override
    public void hidePkViews() {
        LogUtil2.debugWithTag(TAG, "handlePkViewOnEnd");
        pkId = "";
        centerUid = "0";
        showUserRank = true;
        showPkScore = true;
        showPunishRank = true;
        showResultMovie = true;
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
        if (liveCallback != null) {
            liveCallback.setPkData(null);
        }
        resetPkViews();
        if (liveCallback != null) {
            liveCallback.setLiveViewsVisible(true);
        }
        EventBus.getInstance().sendAction("end_the_pk");
    }

    /**
     * Besides hiding, it clears startMoviePlaying so the next PK can play its start clip again,
     * and it empties anchorList.
     */
    private void resetPkViews() {
        ViewFitterUtilKt.hideViews(chatModeView, pkTimeLayout, pkTitleTv, gifView, pkTimeTv, anchorRecyclerView, selectAnchorIv, anchorListLayout);
        pkState = 0;
        startMoviePlaying = false;
        anchorList.clear();
    }

    /**
     * Nothing happens without an svgManagerView. startMoviePlaying is set before the clip starts,
     * so onPkData neither replays it nor shows the overlay over it.
     */
    private void playPkSvga(String fileName) {
        if (svgManagerView != null) {
            startMoviePlaying = true;
            // The large-screen clip is chosen only on API 23 and above when the screen counts as
            // large.
            boolean isLargeMode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && CommonUtils.isLargeScreen(activity);
            svgManagerView.showHappyPkSvga(fileName, isLargeMode, isPlay -> {
                return onSvgaPlayStateChanged(isPlay);
            });
        }
    }

    /**
     * Updates only the rank and score of anchors already bound to a layout, matched by uid.
     * Anchors without a layout are skipped, and anchorList is left unchanged.
     */
    public void updateAnchorRanks(PKData data) {
        if (data.getUser() == null || data.getUser().size() <= 1) {
            return;
        }
        LogUtil2.errorWithTag(TAG, "updateAnchorValue:" + data.getUser().toString());
        showUserRank = data.getShowUserRank() == 1;
        showResultMovie = data.getShowResultMoive() == 1;
        showPkScore = (data.getShowPkScore() == 1);
        for (PKAnchorInfo info : data.getUser()) {
            if (info == null) {
                continue;
            }
            if (isSameAnchor(user1Layout, info)) {
                user1Layout.updateRank(info.getRankNum());
                user1Layout.updateScore(info.getTotalprice());
            } else if (isSameAnchor(user2Layout, info)) {
                user2Layout.updateRank(info.getRankNum());
                user2Layout.updateScore(info.getTotalprice());
            } else if (isSameAnchor(user3Layout, info)) {
                user3Layout.updateRank(info.getRankNum());
                user3Layout.updateScore(info.getTotalprice());
            } else if (isSameAnchor(user4Layout, info)) {
                user4Layout.updateRank(info.getRankNum());
                user4Layout.updateScore(info.getTotalprice());
            }
        }
    }

    /**
     * Compares uids as strings. A missing layout or a layout with no bound anchor never matches.
     */
    private boolean isSameAnchor(PkChatModeUserLayout layout, PKAnchorInfo info) {
        return layout != null && layout.getMAnchorInfo() != null && TextUtils.equals(String.valueOf(info.getUid()), String.valueOf(layout.getMAnchorInfo().getUid()));
    }

    /**
     * Replaces the anchors and timers with new data, then rebinds. The follow and quiet states are
     * copied from the old bound infos first, so the rebind keeps them.
     */
    public void updateCenterAnchor(PKData data) {
        if (data.getUser() == null || data.getUser().size() <= 1) {
            return;
        }
        this.remainTime = data.getRemaintime();
        this.punishTime = data.getPunishtime();
        this.centerUid = data.getCenterUid();
        this.centerLeftTime = data.getCenterLeftTime();
        anchorList = data.getUser();
        showUserRank = data.getShowUserRank() == 1;
        showResultMovie = data.getShowResultMoive() == 1;
        showPkScore = (data.getShowPkScore() == 1);
        LogUtil2.errorWithTag(TAG, "updateCenterAnchor:" + anchorList.toString());
        for (PKAnchorInfo info : anchorList) {
            if (info == null) {
                continue;
            }
            if (isSameAnchor(user1Layout, info)) {
                info.setFollow(user1Layout.getMAnchorInfo().isFollow());
                info.setQuietState(user1Layout.getMAnchorInfo().getQuietState());
            } else if (isSameAnchor(user2Layout, info)) {
                info.setFollow(user2Layout.getMAnchorInfo().isFollow());
                info.setQuietState(user2Layout.getMAnchorInfo().getQuietState());
            } else if (isSameAnchor(user3Layout, info)) {
                info.setFollow(user3Layout.getMAnchorInfo().isFollow());
                info.setQuietState(user3Layout.getMAnchorInfo().getQuietState());
            } else if (isSameAnchor(user4Layout, info)) {
                info.setFollow(user4Layout.getMAnchorInfo().isFollow());
                info.setQuietState(user4Layout.getMAnchorInfo().getQuietState());
            }
        }
        LogUtil2.errorWithTag(TAG, "updateCenterAnchor 2:" + anchorList.toString());
        // The center tip is shown only in state "2".
        boolean isPunish = !TextUtils.isEmpty(data.getState()) && data.getState().equals("2");
        refreshUserLayouts(isPunish);
    }

    /**
     * Needs at least two result entries. The totals, result codes and ranks are merged into
     * anchorList by uid, the layouts are rebound without center tips and then the win or draw path
     * runs.
     */
    @Override
    public void onPkResult(PKResult pkResult) {
        LogUtil2.errorWithTag(TAG, "showPKRankResult-->" + pkResult);
        if (pkResult == null) {
            return;
        }
        if (pkResult.getPkresult() == null || pkResult.getPkresult().size() < 2) {
            return;
        }
        showUserRank = pkResult.getShowUserRank() == 1;
        showResultMovie = pkResult.getShowResultMoive() == 1;
        showPunishRank = pkResult.getShowPunishRank() == 1;
        if (anchorList == null) {
            return;
        }
        for (PKAnchorResult resultItem : pkResult.getPkresult()) {
            for (PKAnchorInfo anchorInfo : anchorList) {
                if (anchorInfo.getUid() == resultItem.getUid()) {
                    anchorInfo.setTotalprice(resultItem.getTotalprice());
                    anchorInfo.setResult(resultItem.getResult());
                    anchorInfo.setRankNum(resultItem.getRankNum());
                }
            }
        }
        refreshUserLayouts(false);
        showPkResult(hasWinner(pkResult));
    }

    /**
     * Returns true when any entry has a result above 0. For example, results [0, 0] give false and
     * the draw path, while [1, 2] give true. A null list or one with fewer than two entries counts
     * as no winner.
     */
    public boolean hasWinner(PKResult pkResult) {
        List<PKAnchorResult> resultList = pkResult.getPkresult();
        if (resultList == null || resultList.size() <= 1) {
            return false;
        }
        boolean isMeet = false;
        for (PKAnchorResult resultItem : resultList) {
            if (resultItem.getResult() > 0) {
                isMeet = true;
                break;
            }
        }
        return isMeet;
    }


    /**
     * Sets the state only on the layout of the first anchor whose uid, as a string, equals rid,
     * then stops searching.
     */
    public void updateUserFlowState(String rid, int flowState) {
        for (PKAnchorInfo anchorInfo : anchorList) {
            if (!rid.equals(String.valueOf(anchorInfo.getUid()))) {
                continue;
            }
            if (isSameAnchor(user1Layout, anchorInfo)) {
                user1Layout.setFlowState(flowState);
            } else if (isSameAnchor(user2Layout, anchorInfo)) {
                user2Layout.setFlowState(flowState);
            } else if (isSameAnchor(user3Layout, anchorInfo)) {
                user3Layout.setFlowState(flowState);
            } else if (isSameAnchor(user4Layout, anchorInfo)) {
                user4Layout.setFlowState(flowState);
            }
            break;
        }
    }

    /**
     * Repeats the full-screen fit check made at inflation, for use when the screen mode changes;
     * it does nothing before the overlay is inflated.
     */
    public void refreshLayoutFit() {
        if (contentLayout != null) {
            if (AppUtils.isFullScreen(activity)) {
                ViewFitterUtilKt.setFitEnabled(contentLayout, false);
            } else {
                ViewFitterUtilKt.setFitEnabled(contentLayout, true);
            }
        }
    }

    /**
     * Empty here; these interface hooks have no effect in chat mode.
     */
    @Override
    public void resetPkView() {
    }

    @Override
    public void clearDomain() {
    }

    @Override
    public void updateAnchorPrice(String skipAnchorRid, String giftNumber, UserRewardBean rewardBean) {

    }

    /**
     * Always false in this mode.
     */
    @Override
    public boolean canShowPkTimer() {
        return false;
    }


    @Override
    public void setAttentionHidden(boolean isOpen) {

    }

    @Override
    public void pickOpponent() {

    }

    /**
     * Must run last. It cancels the tagged HTTP calls, unregisters the receiver, clears the
     * handler and its reference, stops the cooldown, dismisses the dialog and drops the views, the
     * adapter and the clip view.
     */
    @Override
    public void release() {
        HttpHelper.Companion.getInstance().cancelCalls(PkChatModeManager.class);
        // onReceiverReady unregisters the receiver here, because shouldRegister always returns
        // true.
        onReceiverReady();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.clearActivityRef();
            handler = null;
        }
        if (typeface != null) {
            typeface = null;
        }
        if (parentView != null) {
            parentView = null;
        }
        if (liveCallback != null) {
            liveCallback = null;
        }
        if (chatModeView != null) {
            chatModeView = null;
        }
        disposePkTimer();
        dismissLoadingDialog();
        anchorList.clear();
        // Listeners are removed before cancel, because cancel also fires onAnimationEnd, which
        // would otherwise change the list views during teardown.
        if (widthAnimator != null) {
            widthAnimator.removeAllListeners();
            widthAnimator.cancel();
            widthAnimator = null;
        }

        if (listAnimListener != null) {
            listAnimListener.clearViewRef();
            listAnimListener = null;
        }
        if (anchorAdapter != null) {
            anchorAdapter.setOnItemClickListener(null);
            anchorAdapter = null;
        }
        svgManagerView = null;
        typeface = null;
    }

    @Override
    public boolean shouldRegister() {
        return true;
    }

    /**
     * Used by release to unregister this receiver from the EventBus receiver manager.
     */
    @Override
    public void onReceiverReady() {
        if (shouldRegister()) {
            EventBus.getInstance().getReceiverManager().unregisterReceiver(receiver);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selectAnchorIv:
                // A gone list means the selector is collapsed, so the tap expands it. Any other
                // visibility collapses it.
                boolean isExpand = anchorRecyclerView.getVisibility() == View.GONE;
                animateAnchorList(isExpand);
                break;
        }
    }

}
